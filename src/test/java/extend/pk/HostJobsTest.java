/*
 * Plays whole rounds through ConsoleTable, sending console lines and awaiting the event lines the
 * room prints. It checks the piao choice, a bought shuffle, dealing under list settings, entrusted
 * play, the match end at 1000 points, dismissal, reload and the playback. Most checks read numbers
 * from an event's JSON with ConsoleTable.num, and a few read the room's players after onRoom or
 * sync has run the queued work.
 */
package extend.pk;

import static extend.pk.ConsoleTable.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

/** Jobs 5, 6 (shuffle and dealing control), 11, 13, 14 and 15, from the console. */
class HostJobsTest {

	@Test
	void piaoAsksEachPlayerAndDealsOnceAllChose() {
		ConsoleTable t = new ConsoleTable("maxPlayers=3 piao=2", "", "", "");
		// Player 3 is entrusted before anyone is ready, so the room settles his choice and the
		// test never answers for him.
		t.send("entrust 3");
		for (int i = 1; i <= 3; i++) {
			t.send("ready " + i);
		}
		assertEquals(2, num(t.event("-> 1 2031"), "piao"));
		t.await("-> 2 2031");
		// A reload sends the ask to player 2 again, now with reload 1.
		t.send("reload 2");
		assertEquals(1, num(t.event("-> 2 2031"), "reload"));
		t.send("1 1015 {\"id\":1}");
		// The id 3 line draws no 2032 of its own: the 2032 after player 1's carries piao 2, from
		// the id 2 line that follows.
		t.send("2 1015 {\"id\":3}");
		t.send("2 1015 {\"id\":2}");
		JsonObject chose = t.event("-> all 2032");
		assertEquals(1, num(chose, "seat"));
		assertEquals(1, num(chose, "piao"));
		assertEquals(2, num(t.event("-> all 2032"), "piao"));
		JsonObject timedOut = t.event("-> all 2032");
		assertEquals(3, num(timedOut, "seat"));
		assertEquals(0, num(timedOut, "piao"));
		// Player 3's cards come only after all three choices.
		t.await("-> 3 2011");
		assertFalse(t.seen.contains("-> 3 2031 {\"piao\":2,\"reload\":0}"));
		assertEquals(2, ((EXPlayer) t.room().playerMapById.get(2)).piao);
	}

	@Test
	void aBoughtShuffleIsShownAndTheDealWaitsThreeSeconds() {
		ConsoleTable t = new ConsoleTable("maxPlayers=2 xi_pai=true", "", "");
		t.send("xipai 1");
		t.send("ready 1");
		// The clock starts just before the last ready, so the three seconds count from the moment
		// every seat is ready.
		long ready = System.nanoTime();
		t.send("ready 2");
		assertEquals(1, num(t.event("-> all xipai"), "players.0"));
		t.await("-> 1 2011");
		assertTrue(System.nanoTime() - ready >= 3_000_000_000L);
		assertFalse(t.room().playerMapById.get(1).xi_pai);
	}

	@Test
	void listedAndLuckyPlayersStillGetThirtyCardsFromOneDeck() {
		// Player 1 is white-listed and players 2 and 3 carry status 2 and 1 at rate 100, yet the
		// deal must still be whole and disjoint.
		ConsoleTable t = new ConsoleTable("maxPlayers=3 while_list=true white_value=30", "is_white=true",
				"black_white_status=2 black_white_rate=100", "black_white_status=1 black_white_rate=100");
		for (int i = 1; i <= 3; i++) {
			t.send("ready " + i);
		}
		t.await("-> 3 2011");
		t.assertDealtFromOneDeck("lucky, white and black list");
	}

	@Test
	void anEntrustedPlayerPlaysTheSmallestThatBeatsOrABombOrPassesAndLeadsOneCard() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		EXPlayer auto = t.turn(1);
		t.hands(new int[] { 108, 115, 110 }, new int[] { 109, 211, 211, 211, 211, 112 }, new int[] { 108, 208 });
		t.send("entrust " + auto.playerid);
		t.send("entrust " + t.turn(2).playerid);
		// The first 2021 is the banker's own play, and the next is the entrusted answer: the
		// smallest single above 108, so the four 211s stay whole.
		t.play(t.turn(0), 108);
		t.await("-> all 2021");
		assertEquals("[109]", t.event("-> all 2021").getAsJsonObject("card_obj").get("card_list").toString());
		assertEquals(t.turn(2).seat, num(t.event("-> all 2030"), "seat"));
		// No single in the entrusted hand beats 115, so it answers with the 211 bomb; nobody beats
		// that, and its owner leads his last card, 112.
		t.play(t.turn(0), 115);
		t.await("-> all 2021");
		JsonObject bomb = t.event("-> all 2021");
		assertEquals(Config.TYPE_ZHA, num(bomb, "card_obj.type"));
		assertEquals(4, bomb.getAsJsonObject("card_obj").getAsJsonArray("card_list").size());
		JsonObject lead = t.event("-> all 2021");
		assertEquals(auto.seat, num(lead, "player"));
		assertEquals("[112]", lead.getAsJsonObject("card_obj").get("card_list").toString());
	}

	@Test
	void reaching1000PointsEndsTheMatchMovingTheGapWithinTheLosersHp() {
		ConsoleTable t = ConsoleTable.dealt(2, "", "hp=30", "hp=30");
		// With 900 points already, the banker passes 1000 by winning the short round (trick 25
		// plus reward 100).
		t.onRoom(() -> t.turn(0).cur510kFen = 900);
		t.playShortRound();
		EXPlayer winner = t.turn(0), loser = t.turn(1);
		assertEquals(100, winner.jieSuanJiangLi);
		JsonObject total = t.event("-> all 2007");
		// A second 2007 follows the round's result: type 1 here, type 0 for a round result and
		// type 2 for a dismissal.
		assertEquals(1, num(total, "type"));
		assertEquals(30, winner.score.total_score);
		assertEquals(-30, loser.score.total_score);
		assertEquals(-30, num(total, "info." + (loser.playerid - 1) + ".total_score"));
		t.sync();
		assertTrue(t.room().isDestroy);
	}

	@Test
	void aDismissedRoomGivesTheTotalResult() {
		ConsoleTable t = ConsoleTable.dealt(2, "");
		t.send("dismiss");
		assertEquals(2, num(t.event("-> all 2007"), "type"));
	}

	@Test
	void aReturningPlayerGetsTheRoomAgainAndHisTip() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		EXPlayer back = t.turn(1);
		t.hands(new int[] { 108 }, new int[] { 109, 110 }, new int[] { 208 });
		t.play(t.turn(0), 108);
		// Waiting for back's tip makes the reload happen on his turn.
		t.await("-> " + back.playerid + " 2004");
		t.send("reload " + back.playerid);
		JsonObject info = t.event("-> " + back.playerid + " reload");
		assertEquals("[109,110]", info.get("hand_card").toString());
		// The pool holds 5 from the banker's 108.
		assertEquals(5, num(info, "cur510kFen"));
		assertEquals(t.turn(0).seat, num(info, "last_outcard_seat"));
		assertEquals(1, num(t.event("-> " + back.playerid + " 2004"), "play"));
		t.play(back, 110);
		// The third player's 208 cannot beat 110, so the lead comes back and back ends the round
		// with 109.
		t.await("-> " + back.playerid + " 2004");
		t.play(back, 109);
		t.await("-> all 2007");
		t.send("reload " + back.playerid);
		info = t.event("-> " + back.playerid + " reload");
		assertEquals(6, info.getAsJsonArray("remaincards").size());
		assertEquals(t.turn(0).seat, num(info, "winseat"));
	}

	@Test
	void theRoundsPlaybackHoldsTheHandsAndEveryPlayPassAwardAndResult() {
		ConsoleTable t = ConsoleTable.dealt(2, "");
		t.playShortRound();
		JsonObject playback = playback(t.await("playback "));
		// The playback keeps the 30 dealt cards, not the two-card hands set later by hands().
		assertEquals(30, playback.getAsJsonObject("info").getAsJsonArray("playerData").get(0).getAsJsonObject()
				.getAsJsonArray("hand_card").size());
		StringBuilder order = new StringBuilder();
		playback.getAsJsonArray("cmdList").forEach(c -> order.append(c.getAsJsonObject().keySet().iterator().next()).append(' '));
		// Plays 108, 110 and the banker's 113 going by itself, then the other's pass, the trick's
		// points, the result and the next index.
		assertEquals("OutCard OutCard OutCard pass 510kFen result newindex ", order.toString());
	}

	private static JsonObject playback(String line) {
		return JsonParser.parseString(line.substring("playback ".length())).getAsJsonObject();
	}
}
