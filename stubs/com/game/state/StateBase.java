// Stand-in for the game-server framework: a state of a room's or a player's state machine.
package com.game.state;

public abstract class StateBase<T> {
	public void enter(T owner) {
	}

	public void exit(T owner) {
	}

	public void execute(T owner, String cmd, int gid, Object param) {
	}

	public void reload(T owner) {
	}

	public void toNextState(T owner) {
	}
}
