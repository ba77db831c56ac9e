/*
 * Checks the rules under the jobs by calling CardCheck and the room's scoring directly: card
 * types, which play beats which, the play found for a hand, the deal, rewards, bombs and the
 * refusals of a play. Cards are colour times 100 plus rank, as in ConsoleTable.deck, so 211 is
 * colour 2, rank 11.
 */
package extend.pk;

import static extend.pk.ConsoleTable.cards;
import static extend.pk.ConsoleTable.num;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taurus.core.entity.ITObject;

import extend.pk.uitl.CardCheck;
import extend.pk.uitl.CardConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: card types, beating, dealing, scoring and the errors of a play. */
class RulesTest {
	/**
	 * Each test gets a new instance under JUnit's default lifecycle, so the options put into
	 * config at 613 stay within that test.
	 */
	private final ITObject config = new EXRoom("r", Map.of("maxPlayers", "3")).config;

	private CardGroup type(int... cards) {
		return CardCheck.getType(cards(cards), config);
	}

	/**
	 * Builds the play to beat by hand, bypassing getType.
	 */
	private static CardGroup group(CardConfig config, int min, int len, int... cards) {
		CardGroup g = new CardGroup();
		g.config = config;
		g.min_card = min;
		g.len = len;
		g.card_list = cards(cards);
		return g;
	}

	/**
	 * Prints the type, min card, length and cards, or null when no type was found.
	 */
	private static String names(CardGroup g) {
		return g == null ? null : g.config + " " + g.min_card + " " + g.len + " " + g.card_list;
	}

	@Test
	void getTypeNamesEachTypeTheRoomAllows() {
		assertEquals("单牌 8 1 [108]", names(type(108)));
		assertEquals("对子 9 1 [109, 209]", names(type(109, 209)));
		assertEquals(CardConfig.SHUNZI, type(108, 109, 110, 111, 112).config);
		// Only the type, min card and length are compared; substring drops the card order.
		assertEquals("连对 9 2", names(type(109, 209, 110, 210)).substring(0, 6));
		assertEquals("三带二 11 1", names(type(111, 211, 311, 108, 109)).substring(0, 8));
		assertEquals("飞机 9 2", names(type(109, 209, 309, 110, 210, 310, 108, 208, 112, 113)).substring(0, 6));
		assertEquals("炸弹 14 1", names(type(114, 214, 314, 414)).substring(0, 7));
		// A bomb may be longer than four cards: three decks allow seven copies of rank 9.
		assertEquals(CardConfig.ZHA, type(109, 209, 309, 409, 109, 209, 309).config);
		assertNull(type(108, 109));
		assertNull(type(108, 108, 109, 110));
		assertNull(type(108, 110, 111, 112, 113));
		// Four of a kind with one more card has no type.
		assertNull(type(111, 211, 311, 411, 108));
	}

	@Test
	void tryTypeHoldsTheLengthsAndTheShortWingsOnlyWhereTheRoomAllowsThem() {
		// The second argument is compared with the group's card count: a three with one wing is
		// refused at 10 both before and after the lack options are set.
		assertTrue(CardCheck.tryType(type(111, 211, 311, 108, 109), 10, config));
		assertFalse(CardCheck.tryType(type(111, 211, 311, 108), 10, config));
		assertFalse(CardCheck.tryType(type(111, 211, 311), 3, config));
		CardGroup plane = type(109, 209, 309, 110, 210, 310, 108);
		assertFalse(CardCheck.tryType(plane, 7, config));
		config.putInt(Config.ROOM_CONFIG_THREE_LACK, 1);
		config.putInt(Config.ROOM_CONFIG_PLANE_LACK, 1);
		// With both lack options on, a short three or plane passes only where the count given
		// equals its size (3, 4, 7).
		assertTrue(CardCheck.tryType(type(111, 211, 311), 3, config));
		assertTrue(CardCheck.tryType(type(111, 211, 311, 108), 4, config));
		assertFalse(CardCheck.tryType(type(111, 211, 311, 108), 10, config));
		assertTrue(CardCheck.tryType(plane, 7, config));
	}

	@Test
	void tryCompeteLetsBombsBeatAndOnlyTheSameTypeAndLengthHigher() {
		CardGroup bomb4 = type(114, 214, 314, 414), bomb5 = type(109, 209, 309, 409, 109);
		// tryCompete is true when its second group beats the first: any bomb beats a pair.
		assertTrue(CardCheck.tryCompete(type(115, 215), bomb4, config));
		assertFalse(CardCheck.tryCompete(bomb4, type(115, 215), config));
		// A longer bomb beats a shorter one whatever its rank, and between equal lengths the
		// higher rank wins.
		assertTrue(CardCheck.tryCompete(bomb4, bomb5, config));
		assertFalse(CardCheck.tryCompete(bomb5, bomb4, config));
		assertTrue(CardCheck.tryCompete(type(113, 213, 313, 413), bomb4, config));
		assertFalse(CardCheck.tryCompete(bomb4, type(114, 214, 314, 114), config));
		assertTrue(CardCheck.tryCompete(type(109), type(110), config));
		// Only rank counts: 210 does not beat 110.
		assertFalse(CardCheck.tryCompete(type(110), type(210), config));
		assertFalse(CardCheck.tryCompete(type(110), type(109), config));
		assertFalse(CardCheck.tryCompete(type(110), type(111, 211), config));
		// A straight beats only one of the same length.
		assertFalse(CardCheck.tryCompete(type(108, 109, 110, 111, 112), type(109, 110, 111, 112, 113, 114), config));
	}

	@Test
	void theSmallestBeatingPlayIsFoundWithoutBreakingABomb() {
		List<CardObj> hand = cards(108, 111, 211, 311, 411, 112, 113);
		CardGroup ten = group(CardConfig.DAN, 10, 1, 110);
		// 112 is the smallest single above 10 outside the 11 bomb; with the last argument true
		// genOutCard gives 113 instead.
		assertEquals("[112]", CardCheck.genOutCard(hand, ten, config, false).card_list.toString());
		assertEquals("[113]", CardCheck.genOutCard(hand, ten, config, true).card_list.toString());
		assertEquals("[112]", CardCheck.tryBig(hand, ten).card_list.toString());
		CardGroup two = group(CardConfig.DAN, 15, 1, 115);
		// No single beats 15, so the bomb is the answer.
		assertEquals("[111, 211, 311, 411]", CardCheck.genOutCard(hand, two, config, false).card_list.toString());
		assertEquals(CardConfig.ZHA, CardCheck.tryBig(hand, two).config);
		List<CardObj> pairs = cards(109, 209, 112, 212, 113);
		assertEquals("[112, 212]", CardCheck.genOutCard(pairs, group(CardConfig.DUIZI, 10, 1, 110, 210), config, false).card_list.toString());
		// Nothing in the hand beats a pair of 12s, and no bomb is held, so the result is null.
		assertNull(CardCheck.genOutCard(pairs, group(CardConfig.DUIZI, 12, 1, 112, 212), config, false));
		List<CardObj> three = cards(108, 109, 112, 212, 312, 113);
		CardGroup san = CardCheck.genOutCard(three, type(111, 211, 311, 108, 109), config, false);
		// The three 12s beat the three 11s, and 108 and 109 fill the two wings.
		assertEquals("[112, 212, 312, 108, 109]", san.card_list.toString());
		CardGroup five = CardCheck.tryBig(cards(109, 209, 309, 409, 109, 110), type(114, 214, 314, 414));
		// Five 9s beat four 14s.
		assertEquals(5, five.card_list.size());
		assertNull(CardCheck.tryBig(cards(109, 209, 309, 409), type(110, 210, 310, 410)));
		assertEquals(13, CardCheck.autoOut(cards(108, 113, 213, 313, 413), config).min_card);
		// 108 with four 13s gives the bomb, with min 13; 108 with three 13s gives null.
		assertNull(CardCheck.autoOut(cards(108, 113, 213, 313), config));
	}

	@Test
	void everyDealGivesThirtyEachAndSixRewardsFromOneDeck() {
		for (int players = 2; players <= 3; players++) {
			for (String list : new String[] { "", "black_white_status=1 black_white_rate=100",
					"black_white_status=2 black_white_rate=100", "is_white=true" }) {
				ConsoleTable t = new ConsoleTable("maxPlayers=" + players + " while_list=true white_value=50", ConsoleTable.alike(players, list));
				// Deals straight away on the room queue, without ready.
				t.onRoom(() -> EXMainServer.gameCtr.dealCard(t.room()));
				t.assertDealtFromOneDeck(players + " players " + list);
			}
		}
	}

	/** each player's reward after a round won by player 1 (player 2 out second), by score_510k_type */
	@Test
	void rewardsGoByPlayerCountAndScoreType() {
		// Indexed [players - 2][score_510k_type][player]; for example, three players with type 1
		// get 100, -30 and -70.
		int[][][] rewards = { { { 100, -100 }, { 100, -100 }, { 40, -40 } }, { { 100, -40, -60 }, { 100, -30, -70 }, { 40, 0, -40 } } };
		for (int players = 2; players <= 3; players++) {
			for (int type = 0; type <= 2; type++) {
				EXPlayer[] p = scoredRound(players, "score_510k_type=" + type, 0);
				for (int i = 0; i < players; i++) {
					assertEquals(rewards[players - 2][type][i], p[i].jiangli, players + " players, type " + type);
				}
				// The reward cards are 108, 110 and 113 at 5, 10 and 10, and the others give
				// nothing: 25.
				assertEquals(25, p[0].leftCardFen);
				assertEquals(20 + 25 + rewards[players - 2][type][0], p[0].cur510kFen);
			}
		}
	}

	@Test
	void reaching1000GivesTheBonusAndMovesTheGapWithinTheHpAtTheRoomsMultiple() {
		EXPlayer[] p = scoredRound(2, "times=2", 950);
		// Points given, tricks 20, reward cards 25, reward 100 and the bonus of 100 for reaching
		// 1000.
		assertEquals(950 + 20 + 25 + 100 + 100, p[0].cur510kFen);
		assertEquals(50, p[0].score.total_score);
		assertEquals(-50, p[1].score.total_score);
		assertEquals(50, p[0].score.round_log.get(EXScore.WIN));
	}

	/** players 1..n seated, player 1 then 2 out, player 1 with 20 from tricks; rewards worth 25; addAllScore(1) */
	private static EXPlayer[] scoredRound(int players, String options, int points) {
		ConsoleTable t = new ConsoleTable("maxPlayers=" + players + " " + options, ConsoleTable.alike(players, "hp=100"));
		EXPlayer[] p = new EXPlayer[players];
		t.onRoom(() -> {
			EXRoom room = t.room();
			room.startGame();
			for (int i = 0; i < players; i++) {
				p[i] = (EXPlayer) room.playerMapById.get(i + 1);
			}
			p[0].ju510kFen = 20;
			p[0].cur510kFen = points;
			p[players - 1].cardInhand = cards(109);
			// Order matters: player 1 is out first and player 2 second.
			room.winPlayerList.add(p[0]);
			room.winPlayerList.add(p[1]);
			room.card.jiangliCardList.addAll(cards(108, 110, 113, 109, 111, 112));
			room.addAllScore(p[0]);
		});
		return p;
	}

	@Test
	void bombsGiveXiPointsBySizeAndThePoolGoesToTheTricksWinner() {
		ConsoleTable t = new ConsoleTable("maxPlayers=2", "", "");
		int[] xi = new int[7];
		t.onRoom(() -> {
			EXRoom room = t.room();
			room.startGame();
			room.playBackData = new EXPlayBack(room);
			EXPlayer p = (EXPlayer) room.playerMapById.get(1);
			for (int size = 6; size <= 12; size++) {
				int before = p.curXiFen;
				int[] bomb = new int[size];
				Arrays.fill(bomb, 109);
				room.addAllBombScore(p, group(CardConfig.ZHA, 9, 1, bomb));
				// Each size's xi points are read as the difference from the size before.
				xi[size - 6] = p.curXiFen - before;
			}
			room.cur510kFen = 25;
			room.add510kScore(p);
			// A second call finds the pool empty: no second 22119 and nothing more added to
			// ju510kFen.
			room.add510kScore(p);
		});
		// Six cards give nothing; from seven cards on, each card more doubles the 100.
		assertEquals("[0, 100, 200, 400, 800, 1600, 3200]", Arrays.toString(xi));
		assertEquals(25, num(t.event("-> all 22119"), "gold_list.0.add510kfen"));
		t.assertNone("22119");
		assertEquals(25, ((EXPlayer) t.room().playerMapById.get(1)).ju510kFen);
		assertEquals(0, t.room().cur510kFen);
	}

	@Test
	void aPlayIsRefusedWithTheReasonAndLeavesTheTurn() {
		ConsoleTable t = ConsoleTable.dealt(3, "");
		EXPlayer b = t.turn(0), next = t.turn(1);
		t.hands(new int[] { 108, 109, 209, 309, 409, 109, 110, 113 }, new int[] { 111, 108 }, new int[] { 108 });
		// Each pair is a play and the reply the banker alone gets.
		String[][] refused = { { "{\"card\":[108],\"all_card\":[108,110]}", "3005" }, { "{\"card\":[111]}", "3005" },
				{ "{\"card\":[113,113]}", "3005" },
				{ "{\"card\":[]}", "2111 {\"error\":1}" }, { "{\"card\":[108,110]}", "2111 {\"error\":1}" },
				{ "{\"card\":[109]}", "2111 {\"error\":3}" }, { "{\"card\":[109,209,309,409]}", "2111 {\"error\":3}" } };
		for (String[] r : refused) {
			t.send(b.playerid + " 1013 " + r[0]);
			t.await("-> " + b.playerid + " " + r[1]);
		}
		// None of the refused plays went out as a 2021, so the turn stays with the banker.
		t.assertNone("2021");
		t.play(b, 110);
		t.await("-> " + next.playerid + " 2004");
		t.play(next, 108);
		// 108 cannot beat the banker's 110 and is refused with error 1; 111 is then accepted.
		assertEquals(1, num(t.event("-> " + next.playerid + " 2111"), "error"));
		t.play(next, 111);
		assertEquals(next.seat, num(t.event("-> all 2021"), "player"));
	}
}
