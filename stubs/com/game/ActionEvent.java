// Stand-in for the game-server framework: the base of an extension's action keys.
package com.game;

public class ActionEvent {
}
