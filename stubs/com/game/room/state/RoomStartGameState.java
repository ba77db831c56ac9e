// Stand-in for the game-server framework: the host's start of a round, which an extension may replace.
package com.game.room.state;

import com.game.data.Room;
import com.game.state.StateBase;

public class RoomStartGameState extends StateBase<Room> {
	@Override
	public void enter(Room owner) {
		owner.startGame();
	}
}
