// Stand-in for the game-server framework: the extension's entry, loaded and started by the host.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;

import java.util.Map;

public abstract class MainServer {
	public void onStart() {
		Global.gameCtr = newController();
		Global.registerState(PlayerWaitState.class, new PlayerWaitState());
		Global.registerState(RoomStartGameState.class, new RoomStartGameState());
	}

	public abstract Room newRoom(String roomid, Map<String, String> redis_room_map);

	public abstract Player newPlayer(int playerid, Room room, String session_id);

	protected abstract GameController newController();
}
