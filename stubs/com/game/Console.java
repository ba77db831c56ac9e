// Stand-in for the game-server framework: a console start doing the host's part for one extension.
// It loads the extension named as its argument, starts it, reads client lines from standard input and
// prints each event a client gets: "-> <playerid> <event> <json>", or "-> all <event> <json>" for a broadcast.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class Console {
	private final MainServer server;
	public Room room;

	public Console(MainServer server) {
		this.server = server;
		server.onStart();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console((MainServer) Class.forName(args[0]).getDeclaredConstructor().newInstance());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			console.line(line);
		}
		console.sync();
	}

	/**
	 * room &lt;roomid&gt; maxPlayers=3 key=value ...   opens the room
	 * join &lt;playerid&gt; [hp=.. is_white=.. black_white_status=.. black_white_rate=..]
	 * ready|entrust|offline|reload|xipai &lt;playerid&gt;
	 * &lt;playerid&gt; &lt;actionKey&gt; &lt;json&gt;   a client action
	 * dismiss
	 */
	public void line(String line) {
		String[] words = line.trim().split("\\s+", 3);
		try {
			if (words[0].isEmpty()) {
				return;
			}
			if (words[0].equals("room")) {
				openRoom(words);
				return;
			}
			if (room == null) {
				throw new IllegalStateException("no room is open");
			}
			Room r = room;
			r.enqueueRunnable(() -> {
				try {
					roomLine(r, words);
				} catch (Throwable e) {
					answer(line, e);
				}
			});
		} catch (RuntimeException e) {
			answer(line, e);
		}
	}

	/** waits until the room's queue has run what was handed to it */
	public void sync() throws InterruptedException {
		if (room != null) {
			CountDownLatch done = new CountDownLatch(1);
			room.enqueueRunnable(done::countDown);
			done.await();
		}
	}

	private void openRoom(String[] words) {
		if (room != null && !room.isDestroy) {
			throw new IllegalStateException("a room is open");
		}
		Map<String, String> options = pairs(words.length > 2 ? words[2] : "");
		if (!"2".equals(options.get("maxPlayers")) && !"3".equals(options.get("maxPlayers"))) {
			throw new IllegalArgumentException("maxPlayers must be 2 or 3");
		}
		room = server.newRoom(words[1], options);
	}

	private void roomLine(Room r, String[] words) throws Throwable {
		if (r.isDestroy) {
			throw new IllegalStateException("the room is closed");
		}
		if (words[0].equals("dismiss")) {
			r.saveMilitaryTotal(true);
			r.destroy();
			return;
		}
		if (words.length < 2) {
			throw new IllegalArgumentException("unknown line");
		}
		boolean action = Character.isDigit(words[0].charAt(0));
		int playerid = Integer.parseInt(words[action ? 0 : 1]);
		if (words[0].equals("join")) {
			join(r, playerid, words.length > 2 ? words[2] : "");
			return;
		}
		Player player = r.playerMapById.get(playerid);
		if (player == null) {
			throw new IllegalArgumentException("no player " + playerid + " in the room");
		}
		if (action) {
			ITObject params = words.length > 2 ? TObject.newFromJsonData(words[2]) : TObject.newInstance();
			if (!Global.gameCtr.handle(words[1], params, player)) {
				throw new IllegalArgumentException("no action " + words[1]);
			}
			return;
		}
		switch (words[0]) {
		case "ready":
			if (r.isplaying) {
				throw new IllegalStateException("a round is being played");
			}
			r.ready(player);
			break;
		case "entrust":
			player.entrust = true;
			player.stateMachine.execute("entrust", 0, null);
			break;
		case "offline":
			player.stateMachine.execute("offline", 0, null);
			break;
		case "reload":
			player.sendEvent("reload", r.getReloadInfo(player));
			player.stateMachine.reload();
			break;
		case "xipai":
			if (!r.config.getBoolean("xi_pai")) {
				throw new IllegalStateException("the room has no shuffle (xi_pai)");
			}
			player.xi_pai = true;
			break;
		default:
			throw new IllegalArgumentException("unknown line");
		}
	}

	private void join(Room r, int playerid, String data) {
		if (r.playerMapById.containsKey(playerid)) {
			throw new IllegalStateException("player " + playerid + " is seated");
		}
		if (r.playerMapBySeat.size() >= r.maxPlayers) {
			throw new IllegalStateException("the room is full");
		}
		Player player = server.newPlayer(playerid, r, "session" + playerid);
		for (Map.Entry<String, String> e : pairs(data).entrySet()) {
			switch (e.getKey()) {
			case "hp":
				player.hp.cur_hp = Long.parseLong(e.getValue());
				break;
			case "is_white":
				player.is_white = Boolean.parseBoolean(e.getValue());
				break;
			case "black_white_status":
				player.black_white_status = Integer.parseInt(e.getValue());
				break;
			case "black_white_rate":
				player.black_white_rate = Integer.parseInt(e.getValue());
				break;
			default:
				throw new IllegalArgumentException("unknown player data " + e.getKey());
			}
		}
		r.addPlayer(player);
	}

	private static Map<String, String> pairs(String text) {
		Map<String, String> pairs = new LinkedHashMap<>();
		for (String pair : text.split("\\s+")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				throw new IllegalArgumentException("not key=value: " + pair);
			}
			pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return pairs;
	}

	private static void answer(String line, Throwable e) {
		TPServer.me().clients.accept("! " + line.trim() + ": " + (e.getMessage() != null ? e.getMessage() : e));
	}
}
