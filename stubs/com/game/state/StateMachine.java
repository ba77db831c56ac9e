// Stand-in for the game-server framework: the state machine of a room or a player.
package com.game.state;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StateMachine {
	private final Object owner;
	private StateBase current;

	public StateMachine(Object owner) {
		this.owner = owner;
	}

	/** exits the current state and enters the given one, even when it is the same state again */
	public void changeState(StateBase state) {
		if (current != null) {
			current.exit(owner);
		}
		current = state;
		state.enter(owner);
	}

	public void execute(String cmd, int gid, Object param) {
		current.execute(owner, cmd, gid, param);
	}

	public void toNextState() {
		current.toNextState(owner);
	}

	public void reload() {
		current.reload(owner);
	}
}
