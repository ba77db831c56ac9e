// Stand-in for the game-server framework: a table, its options, its seated players and its one work queue.
package com.game.data;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.room.state.RoomStartGameState;
import com.game.state.StateMachine;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class Room {
	public final String roomid;
	public int maxPlayers;
	/** the room's options: true/false as booleans, the rest as numbers */
	public ITObject config = TObject.newInstance();
	/** the hp multiple (times), when the room has one */
	public ITObject hpData;
	public boolean while_list;
	public int white_value;
	public int xi_pai_score;
	public boolean isEntrust;
	public boolean isplaying;
	public boolean isDestroy;
	public int round;
	public int activeSeat;
	public int bankerSeat;
	public int endType;
	public BasePlayBack playBackData;
	public StateMachine stateMachine = new StateMachine(this);
	public Map<Integer, Player> playerMapBySeat = new HashMap<>();
	public Map<Integer, Player> playerMapById = new LinkedHashMap<>();
	public Map<Integer, Player> playerMapByPlaying = new HashMap<>();

	private final ScheduledExecutorService queue = Executors.newSingleThreadScheduledExecutor(TPServer::daemon);

	public Room(String roomid, Map<String, String> redis_room_map) {
		this.roomid = roomid;
		for (Map.Entry<String, String> option : redis_room_map.entrySet()) {
			String value = option.getValue();
			if (value.equals("true") || value.equals("false")) {
				config.putBoolean(option.getKey(), Boolean.parseBoolean(value));
			} else {
				config.putInt(option.getKey(), Integer.parseInt(value));
			}
		}
		maxPlayers = config.getInt("maxPlayers");
		while_list = config.getBoolean("while_list");
		if (config.containsKey("white_value")) {
			white_value = config.getInt("white_value");
		}
		if (config.containsKey("times")) {
			hpData = TObject.newInstance();
			hpData.putInt("times", config.getInt("times"));
		}
	}

	/** seats the player in the first free seat and tells everyone */
	public void addPlayer(Player player) {
		int seat = 1;
		while (playerMapBySeat.containsKey(seat)) {
			seat++;
		}
		player.seat = seat;
		player.nextSeat = seat % maxPlayers + 1;
		playerMapBySeat.put(seat, player);
		playerMapById.put(player.playerid, player);
		player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		broadCastToClient(0, "join", player.getInfo());
	}

	/** the round starts when every seat is ready */
	public void ready(Player player) {
		player.ready = true;
		broadCastToClient(0, "ready", player.getInfo());
		if (playerMapBySeat.size() < maxPlayers) {
			return;
		}
		for (Player p : playerMapBySeat.values()) {
			if (!p.ready) {
				return;
			}
		}
		stateMachine.changeState(Global.getState(RoomStartGameState.class));
	}

	public void startGame() {
		isplaying = true;
		round++;
		playerMapByPlaying.clear();
		playerMapByPlaying.putAll(playerMapBySeat);
	}

	public void endGame() {
		for (Player player : playerMapByPlaying.values()) {
			player.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		}
		isplaying = false;
		clear();
		roomResult();
		TPServer.me().clients.accept("playback " + playBackData.toObject().toJson());
		if (totalType()) {
			saveMilitaryTotal(false);
			destroy();
		}
	}

	public void clear() {
		for (Player player : playerMapBySeat.values()) {
			player.clear();
		}
	}

	/** whether the match is over after this round */
	protected abstract boolean totalType();

	/** sends the round's result */
	protected abstract void roomResult();

	/** whether a match whose players are all entrusted ends; the stand-in ends matches by totalType or dismiss only */
	public abstract boolean entrustTotal();

	/** where the host stores the match, at its end or when the room is dismissed; the stand-in keeps nothing */
	public void saveMilitaryTotal(boolean dismiss) {
	}

	/** the room takes no more rounds and runs no more timers */
	public void destroy() {
		isDestroy = true;
		for (Player player : playerMapById.values()) {
			player.stopActionTimer();
		}
	}

	public int multipleScore(int score) {
		return hpData != null && hpData.containsKey("times") ? score * hpData.getInt("times") : score;
	}

	public ITObject getReloadInfo(Player player) {
		ITObject data = TObject.newInstance();
		data.putInt("active_seat", activeSeat);
		data.putInt("banker_seat", bankerSeat);
		data.putInt("round", round);
		data.putBoolean("playing", isplaying);
		ITArray info = TArray.newInstance();
		for (Player p : playerMapById.values()) {
			info.addTObject(p.getReloadInfo());
		}
		data.putTArray("info", info);
		return data;
	}

	/** shows every client the shuffle that players bought */
	public void notifyXiPai() {
		ITArray buyers = TArray.newInstance();
		for (Player player : playerMapById.values()) {
			if (player.xi_pai) {
				buyers.addInt(player.playerid);
				player.xi_pai = false;
			}
		}
		ITObject param = TObject.newInstance();
		param.putTArray("players", buyers);
		broadCastToClient(0, "xipai", param);
	}

	/** to every player but the one whose id is given (0: to all) */
	public void broadCastToClient(int skipPlayerid, String cmd, ITObject param) {
		if (skipPlayerid == 0) {
			TPServer.me().clients.accept("-> all " + cmd + " " + param.toJson());
			return;
		}
		for (Player player : playerMapById.values()) {
			if (player.playerid != skipPlayerid) {
				player.sendEvent(cmd, param);
			}
		}
	}

	public void enqueueRunnable(Runnable task) {
		queue.execute(() -> run(task));
	}

	public void addTimer(Timer timer) {
		schedule(() -> timer.handler.doTask(timer), timer.delay);
	}

	/** runs the task on the room's queue after the delay, unless the room is destroyed by then */
	ScheduledFuture<?> schedule(Runnable task, long delay) {
		return queue.schedule(() -> {
			if (!isDestroy) {
				run(task);
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	private void run(Runnable task) {
		try {
			task.run();
		} catch (RuntimeException e) {
			Global.logger.error("room " + roomid, e);
		}
	}
}
