// Stand-in for the game-server framework: the record of one round, stored by the host when it ends.
package com.game.data;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

public class BasePlayBack {
	public ITObject info = TObject.newInstance();
	private final ITArray cmdList = TArray.newInstance();

	public BasePlayBack(Room room) {
		info.putInt("round", room.round);
		ITArray players = TArray.newInstance();
		for (Player player : room.playerMapByPlaying.values()) {
			players.addTObject(getPlayerInfo(player));
		}
		info.putTArray("playerData", players);
	}

	protected ITObject getPlayerInfo(Player player) {
		ITObject obj = TObject.newInstance();
		obj.putInt("playerid", player.playerid);
		obj.putInt("seat", player.seat);
		return obj;
	}

	public void addCommand(String cmd, int seat, ITObject data) {
		ITObject obj = TObject.newInstance();
		obj.putTObject(cmd, data);
		obj.putInt("seat", seat);
		cmdList.addTObject(obj);
	}

	public ITObject toObject() {
		ITObject obj = TObject.newInstance();
		obj.putTObject("info", info);
		obj.putTArray("cmdList", cmdList);
		return obj;
	}
}
