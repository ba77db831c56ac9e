// Stand-in for the game-server framework: a seated player who is not asked for anything.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerWaitState extends StateBase<Player> {
}
