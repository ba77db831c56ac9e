package extend.pk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Console;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taurus.permanent.TPServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** One room driven through the stand-in host's console, as a client drives it; players 1..n sit in seats 1..n. */
class ConsoleTable {
	/**
	 * Only one table is live at a time: the room of the one made before is destroyed before this
	 * table takes over the shared client sink.
	 */
	private static ConsoleTable last;

	final Console console = new Console(new EXMainServer());
	final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
	/** the lines read so far */
	final List<String> seen = new ArrayList<>();

	ConsoleTable(String roomOptions, String... joins) {
		// The destroy runs on that room's own queue, and onRoom waits for it, so it cannot
		// interleave with the room's work.
		if (last != null && last.console.room != null) {
			last.onRoom(last.room()::destroy);
		}
		last = this;
		// Every event line goes through this one TPServer sink, so from here on only this table's
		// queue receives lines.
		TPServer.me().clients = lines::add;
		send("room r " + roomOptions);
		for (int i = 0; i < joins.length; i++) {
			// Players are numbered 1..n in join order; joins[i] is player i+1's data, such as
			// "hp=30".
			send("join " + (i + 1) + " " + joins[i]);
		}
	}

	/** a room of the given size and options, every seat ready, dealt; waits for the banker's tip */
	static ConsoleTable dealt(int players, String options, String... joins) {
		// With no join data given, every player joins with empty data.
		ConsoleTable t = new ConsoleTable("maxPlayers=" + players + " " + options, joins.length == 0 ? alike(players, "") : joins);
		for (int i = 1; i <= players; i++) {
			t.send("ready " + i);
		}
		// The lines read while waiting, such as the 2011 deal lines, stay in seen for the tests
		// that inspect the deal.
		t.await("-> all 2016");
		t.await(" 2004 ");
		return t;
	}

	/** the join data of players who all join alike */
	static String[] alike(int players, String join) {
		String[] joins = new String[players];
		Arrays.fill(joins, join);
		return joins;
	}

	void send(String line) {
		console.line(line);
	}

	/** the next line holding the text; the lines before it are kept in seen */
	String await(String text) {
		while (true) {
			String line;
			try {
				// Each wait gives up after 10 seconds without a line, and the assertion then fails
				// with everything seen, so a missing line fails the test instead of hanging it.
				line = lines.poll(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			assertNotNull(line, "no line with " + text + " after " + seen);
			seen.add(line);
			// The matching line is also kept in seen, so later checks of seen include it.
			if (line.contains(text)) {
				return line;
			}
		}
	}

	/** the data of the next event line holding the text */
	JsonObject event(String text) {
		return data(await(text));
	}

	static JsonObject data(String line) {
		// An event line is "-> <who> <event> <json>"; the limit of 4 keeps any spaces inside the
		// JSON in the fourth part.
		return JsonParser.parseString(line.split(" ", 4)[3]).getAsJsonObject();
	}

	/** the number at a path such as "gold_list.0.aid" */
	static int num(JsonObject data, String path) {
		JsonElement e = data;
		for (String key : path.split("\\.")) {
			// A key on an array is an index: "gold_list.0.aid" takes gold_list, then its first
			// element, then aid.
			e = e.isJsonArray() ? e.getAsJsonArray().get(Integer.parseInt(key)) : e.getAsJsonObject().get(key);
		}
		return e.getAsInt();
	}

	/** after the room ran what was sent, no new line holds the text */
	void assertNone(String text) {
		// Syncing first puts the lines from what was already sent into the queue; only lines not
		// yet awaited are checked.
		sync();
		List<String> more = new ArrayList<>();
		lines.drainTo(more);
		seen.addAll(more);
		assertTrue(more.stream().noneMatch(l -> l.contains(text)), text + " in " + more);
	}

	void sync() {
		try {
			console.sync();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	void onRoom(Runnable task) {
		// The task runs on the room's queue like the room's own work, and sync waits for it, so
		// state read afterwards reflects it.
		room().enqueueRunnable(task);
		sync();
	}

	EXRoom room() {
		return (EXRoom) console.room;
	}

	/** the k-th player from the banker (0: the banker) */
	EXPlayer turn(int k) {
		// Counting follows nextSeat from bankerSeat; seats wrap, as in a 2-player room seat 2's
		// nextSeat is 1.
		EXPlayer p = (EXPlayer) room().playerMapBySeat.get(room().bankerSeat);
		for (int i = 0; i < k; i++) {
			p = (EXPlayer) room().playerMapBySeat.get(p.nextSeat);
		}
		return p;
	}

	/** gives the players, from the banker on, these hands */
	void hands(int[]... cards) {
		// The hands are swapped on the room's queue after the deal; players beyond the given
		// arrays keep their cards.
		onRoom(() -> {
			for (int k = 0; k < cards.length; k++) {
				turn(k).cardInhand = cards(cards[k]);
			}
		});
	}

	void play(EXPlayer p, int... cards) {
		StringBuilder list = new StringBuilder();
		for (int c : cards) {
			// Cards 108 and 110 give the action line "<id> 1013 {\"card\":[108,110]}".
			list.append(list.length() == 0 ? "" : ",").append(c);
		}
		send(p.playerid + " 1013 {\"card\":[" + list + "]}");
	}

	/**
	 * plays a 2-player round to its end: the banker leads 108, the other plays 110, the banker's last card 113
	 * goes by itself, the other cannot beat it with 109 and passes, the trick (25) and the round go to the banker
	 */
	JsonObject playShortRound() {
		// The first 2021 line is the banker's own play, so the other plays only after it has been
		// announced.
		hands(new int[] { 108, 113 }, new int[] { 109, 110 });
		play(turn(0), 108);
		await("-> all 2021");
		play(turn(1), 110);
		// This returns the first 2007 line, the round's result; a match end follows with a second
		// one.
		return event("-> all 2007");
	}

	/** each player holds 30 cards, 6 are rewards, and with the undealt ones they are the 96 cards once */
	void assertDealtFromOneDeck(String what) {
		List<Integer> all = new ArrayList<>(), sizes = new ArrayList<>();
		// Both lists are filled on the room's queue: sizes holds one entry per player, then the
		// reward count.
		onRoom(() -> {
			room().playerMapById.values().forEach(p -> sizes.add(((EXPlayer) p).cardInhand.size()));
			room().playerMapById.values().forEach(p -> ((EXPlayer) p).cardInhand.forEach(c -> all.add(c.card)));
			sizes.add(room().card.jiangliCardList.size());
			room().card.jiangliCardList.forEach(c -> all.add(c.card));
			room().card.cardList.forEach(c -> all.add(c.card));
		});
		// The sizes are compared as text, such as "[30, 30, 6]" for 2 players.
		assertEquals(room().maxPlayers == 2 ? "[30, 30, 6]" : "[30, 30, 30, 6]", sizes.toString(), what);
		assertEquals(deck(), sorted(all), what);
	}

	static List<Integer> deck() {
		List<Integer> deck = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Three copies of ranks 8..15 in colours 1..4 make 3 * 8 * 4 = 96 cards, each valued
			// colour * 100 + rank; 213 is colour 2, rank 13.
			for (int rank = 8; rank <= 15; rank++) {
				for (int color = 1; color <= 4; color++) {
					deck.add(color * 100 + rank);
				}
			}
		}
		return sorted(deck);
	}

	static List<Integer> sorted(List<Integer> list) {
		// This sorts in place and returns the same list, so the comparison ignores deal order.
		Collections.sort(list);
		return list;
	}

	static List<CardObj> cards(int... cards) {
		List<CardObj> list = new ArrayList<>();
		for (int c : cards) {
			list.add(new CardObj(c));
		}
		return list;
	}
}
