/*
 * Plays each part of a round through ConsoleTable as the clients would: booting the extension,
 * opening and joining a room, readying, dealing, turns and tips, plays with their 510k pool and
 * bombs, passes, tricks and the round's end. Each test builds its own table, and constructing a
 * new one destroys the previous room on its queue.
 */
package extend.pk;

import static extend.pk.ConsoleTable.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.Global;
import com.game.room.state.RoomStartGameState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import extend.pk.player.state.EXPlayerDiscardState;
import extend.pk.room.state.EXRoomStartGameState;
import extend.pk.uitl.CardConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 1-4, 6-10 and 12, from the console as the players play them. */
class RoundJobsTest {

	@Test
	void bootMakesTheControllerAndRegistersTheStates() {
		new ConsoleTable("maxPlayers=3");
		// Console's constructor calls onStart, so building the table alone must install the
		// controller and states.
		assertInstanceOf(EXGameController.class, Global.gameCtr);
		assertSame(Global.gameCtr, EXMainServer.gameCtr);
		assertInstanceOf(EXRoomStartGameState.class, Global.getState(RoomStartGameState.class));
		assertInstanceOf(EXPlayerDiscardState.class, Global.getState(EXPlayerDiscardState.class));
	}

	@Test
	void openRoomFixesTheRulesAndFillsThe510kDefaults() {
		EXRoom room = new ConsoleTable("maxPlayers=2 piao=1 rule=1 xi_pai_score=3 score_510k_type=2").room();
		assertEquals(2, room.maxPlayers);
		// The room fills in these rule values itself, as none of them is in the options.
		assertEquals(1, room.config.getInt("demolition"));
		assertEquals(1, room.config.getInt("willBeOut"));
		assertEquals(0, room.config.getInt("threeA"));
		assertFalse(room.card_config_map.containsKey(CardConfig.SI_2.type));
		assertEquals(2, room.config.getInt("score_510k_type"));
		assertEquals(0, room.config.getInt("score_510k"));
		// xi_pai is false because the option is not given; xi_pai_score is kept apart from it.
		assertFalse(room.config.getBoolean("xi_pai"));
		assertEquals(3, room.xi_pai_score);
		assertTrue(room.isEntrust);
	}

	@Test
	void joinSeatsTheExtensionsPlayerAndSendsHisInfo() {
		ConsoleTable t = new ConsoleTable("maxPlayers=2", "", "");
		JsonObject info = t.event("-> all join");
		assertEquals(1, num(info, "seat"));
		assertEquals(0, num(info, "score"));
		assertEquals(0, num(info, "cur510kFen"));
		// Only player 1's join event is awaited; sync lets player 2's queued join finish before he
		// is read.
		t.sync();
		EXPlayer second = (EXPlayer) t.room().playerMapById.get(2);
		// With two seats the order wraps, so seat 2's next seat is 1.
		assertEquals(1, second.nextSeat);
		assertInstanceOf(EXScore.class, second.score);
		assertEquals(0, second.score.round_log.get(EXScore.WIN));
		assertEquals(0, second.settleLog.get(Config.SETTLE_WIN_COUNT));
	}

	@Test
	void everySeatReadyClearsAndStartsTheRoundAndDeals() {
		ConsoleTable t = new ConsoleTable("maxPlayers=2 piao=0", "", "");
		t.sync();
		EXPlayer p1 = (EXPlayer) t.room().playerMapById.get(1);
		// Leftovers from a round are planted on the room queue so that the start must clear them.
		t.onRoom(() -> {
			p1.ju510kFen = 40;
			p1.piao = 3;
			t.room().cur510kFen = 15;
		});
		t.send("ready 1");
		t.send("ready 2");
		t.await("-> 2 2011");
		assertEquals(0, p1.ju510kFen);
		// With piao=0 no choice is asked (assertNone on 2031 below) and piao stays -1.
		assertEquals(-1, p1.piao);
		assertEquals(0, t.room().cur510kFen);
		assertEquals(1, t.room().round);
		assertTrue(t.room().isplaying);
		t.assertNone("2031");
	}

	@Test
	void dealGivesThirtyEachAndSixRewardsAndTheLowestCardLeads() {
		ConsoleTable t = ConsoleTable.dealt(3, "rule=1");
		EXRoom room = t.room();
		List<Integer> all = new ArrayList<>();
		int lowest = 999;
		// Every deal line is in seen because dealt waited past all three of them.
		for (String deal : t.seen.stream().filter(l -> l.contains(" 2011 ")).toArray(String[]::new)) {
			JsonArray cards = ConsoleTable.data(deal).getAsJsonArray("cards");
			assertEquals(30, cards.size());
			for (int i = 0; i < cards.size(); i++) {
				int c = cards.get(i).getAsInt();
				all.add(c);
				// Keeps the lowest rank, and on a tie the larger number, that is the higher colour
				// digit: between 108 and 308 it keeps 308. Reward cards are not looked at.
				lowest = c % 100 < lowest % 100 || c % 100 == lowest % 100 && c > lowest ? c : lowest;
			}
		}
		assertEquals(90, all.size());
		assertEquals(6, room.card.jiangliCardList.size());
		room.card.jiangliCardList.forEach(c -> all.add(c.card));
		// 90 dealt plus 6 rewards give the 96-card deck once.
		assertEquals(ConsoleTable.deck(), ConsoleTable.sorted(all));
		assertEquals(lowest, room.firstCard);
		EXPlayer banker = t.turn(0);
		int first = lowest;
		assertTrue(banker.cardInhand.stream().anyMatch(c -> c.card == first));
		assertInstanceOf(EXPlayBack.class, room.playBackData);
		// Any card but firstCard as the opening play is refused with PUT_ERROR_MUST_OUT_MIN.
		t.play(banker, banker.cardInhand.stream().filter(c -> c.card != first).findFirst().get().card);
		assertEquals(Config.PUT_ERROR_MUST_OUT_MIN, num(t.event("-> " + banker.playerid + " 2111"), "error"));
	}

	@Test
	void eachTurnIsAnnouncedAndTippedAndAFittingLastHandPlaysItself() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		// The banker's first tip has play 0, as he leads.
		assertTrue(t.seen.contains("-> " + t.turn(0).playerid + " 2004 {\"play\":0}"));
		t.hands(new int[] { 108, 109 }, new int[] { 110, 111, 112 }, new int[] { 115 });
		t.play(t.turn(0), 108);
		assertEquals(t.turn(1).seat, num(t.event("-> all 2016"), "index"));
		JsonObject tip = t.event("-> " + t.turn(1).playerid + " 2004");
		assertEquals(1, num(tip, "play"));
		assertEquals(1, num(tip, "card_obj.card_size"));
		// The first 2021 awaited is this 111; the next is the third player's lone 115, played for
		// him because it beats 111 and is his whole hand, leaving remain 0.
		t.play(t.turn(1), 111);
		t.await("-> all 2021");
		JsonObject last = t.event("-> all 2021");
		assertEquals(t.turn(2).seat, num(last, "player"));
		assertEquals(0, num(last, "remain"));
		assertEquals(t.turn(2).seat, num(t.event("-> all 22122"), "player"));
	}

	@Test
	void aPlayTellsEveryoneWithThe510kPoolAndABigBombGivesXiPoints() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		t.hands(new int[] { 108, 108, 108, 208, 208, 208, 308, 110 }, new int[] { 109 }, new int[] { 109 });
		// Seven rank-8 cards make a bomb, and every seat gets its own 202022 line.
		t.play(t.turn(0), 108, 108, 108, 208, 208, 208, 308);
		for (int seat = 1; seat <= 3; seat++) {
			t.await("-> " + seat + " 202022");
		}
		// A seven-card bomb is worth 100 xi points, as in RulesTest.
		assertEquals(100, num(t.event("-> all 22120"), "gold_list.0.addXiFen"));
		JsonObject out = t.event("-> all 2021");
		assertEquals(Config.TYPE_ZHA, num(out, "card_obj.type"));
		// Seven rank-8 cards at 5 each put 35 in the pool.
		assertEquals(35, num(out, "add510k"));
		assertEquals(35, num(out, "all510k"));
		assertEquals(7, num(out, "cur5Num"));
		assertEquals(1, num(out, "remain"));
	}

	@Test
	void passIsRefusedWhileMustPlayAndWhoCannotBeatPassesAfterASecond() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		t.hands(new int[] { 108, 112 }, new int[] { 109, 110 }, new int[] { 108, 208 });
		t.play(t.turn(0), 108);
		t.await("-> " + t.turn(1).playerid + " 2004");
		// A pass (1014) from a player who has a card to beat the lead is refused and no 2030 goes
		// out.
		t.send(t.turn(1).playerid + " 1014 {}");
		t.assertNone("2030");
		long played = System.nanoTime();
		t.play(t.turn(1), 109);
		// The third player's 108 and 208 cannot beat 109, so he passes, but only after at least a
		// second.
		assertEquals(t.turn(2).seat, num(t.event("-> all 2030"), "seat"));
		assertTrue(System.nanoTime() - played >= 1_000_000_000L);
		assertTrue(t.room().playBackData.toObject().toJson().contains("{\"pass\":{},\"seat\":" + t.turn(2).seat + "}"));
	}

	@Test
	void theTrickComesBackAndItsPoolGoesToTheLastPlayer() {
		ConsoleTable t = ConsoleTable.dealt(2, "");
		t.hands(new int[] { 110, 108, 109 }, new int[] { 108, 208 });
		// The other player's rank-8 cards cannot beat 110, so the trick comes back to the banker
		// with its 10 points.
		t.play(t.turn(0), 110);
		JsonObject won = t.event("-> all 22119");
		assertEquals(10, num(won, "gold_list.0.add510kfen"));
		assertEquals(t.turn(0).playerid, num(won, "gold_list.0.aid"));
		// Play 0 in the tip means the banker leads again.
		assertEquals(0, num(t.event("-> " + t.turn(0).playerid + " 2004"), "play"));
		assertEquals(10, t.turn(0).ju510kFen);
		assertEquals(0, t.room().cur510kFen);
	}

	@Test
	void roundEndsWithRewardsAndTheResult() {
		ConsoleTable t = ConsoleTable.dealt(2, "");
		JsonObject result = t.playShortRound();
		EXPlayer winner = t.turn(0), loser = t.turn(1);
		int rewardPoints = 0;
		for (CardObj c : t.room().card.jiangliCardList) {
			// The round's reward cards are scored 5 for rank 8 and 10 for ranks 10 and 13; others
			// give nothing.
			rewardPoints += c.cardMod == 8 ? 5 : c.cardMod == 10 || c.cardMod == 13 ? 10 : 0;
		}
		assertTrue(t.seen.stream().anyMatch(l -> l.startsWith("-> all 22121")));
		assertEquals(100, winner.jiangli);
		assertEquals(rewardPoints, winner.leftCardFen);
		// The 25 trick points (108 + 110 + 113) plus the reward of 100 and the reward cards'
		// points.
		assertEquals(25 + 100 + rewardPoints, winner.cur510kFen);
		assertEquals(-100, loser.cur510kFen);
		assertEquals(0, num(result, "type"));
		assertEquals(winner.seat, num(result, "winseat"));
		assertFalse(t.room().isplaying);
	}
}
