/*
 * Picks, classifies, validates and ranks card plays for a shedding-style card game. A hand is
 * first grouped by rank through CardUtil, either as rank to card list or as rank to count.
 * genOutCard and tryBig search a hand for a group that beats a previous play. autoOutLastHand and
 * getType decide whether a set of cards forms one legal play, tryType checks a declared group's
 * shape, and tryCompete ranks two groups. Room options read from the ITObject change which counts
 * act as bombs, whether bombs may be split, and how many attached cards a three-with or airplane
 * needs.
 */
package extend.pk.uitl;

import com.taurus.core.entity.ITObject;

import extend.pk.CardGroup;
import extend.pk.CardObj;
import extend.pk.Config;
import extend.pk.RoomCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CardCheck {

	/**
	 * Chooses an automatic answer to out. A bomb from selectZha is returned at once only when it
	 * uses up the whole hand. Otherwise, for single, pair, straight, consecutive-pair, three-with
	 * and airplane plays, a same-type group replaces the bomb whenever one is found, so the bomb
	 * is only the fallback. Any other type of out keeps the selectZha result. Null means nothing
	 * in hand beats out.
	 */
	public static CardGroup genOutCard(List<CardObj> cardInhand, CardGroup out, ITObject roomConfig, boolean nextBaodan) {
		// 记录一个玩家所有手牌的情况
		CardGroup cg = null;
		Map<Integer, List<CardObj>> cardMap = CardUtil.getCardListMap(cardInhand);
		int handCardSize = cardInhand.size();

		// Example: a hand of exactly four 7s facing a single gives a four-card bomb, its size
		// equals handCardSize, and it is returned before any single is considered.
		cg = selectZha(cardMap, out, roomConfig);
		if (cg != null && cg.card_list.size() == handCardSize) {
			cg.card_list_mp = CardUtil.toTArray(cg.card_list);
			return cg;
		}

		if (out.config.type == Config.TYPE_DANPAI) {
			CardGroup tempCg = selectDanpai(cardMap, out, roomConfig, nextBaodan);
			if (tempCg != null)
				cg = tempCg;
		} else if (out.config.type == Config.TYPE_DUIZI || out.config.type == Config.TYPE_SHUNZI || out.config.type == Config.TYPE_LIANDUI) {
			CardGroup tempCg = selectWithoutCardType(handCardSize, cardMap, out, roomConfig);
			if (tempCg != null)
				cg = tempCg;
		} else if (out.config.type == Config.TYPE_3_2) {
			boolean bLack = false;
			// threelack lets selectWithCardType accept a three-with that is short of attached
			// cards; planelack below does the same for airplanes.
			if (roomConfig.getInt("threelack").intValue() == 1)
				bLack = true;
			CardGroup tempCg = selectWithCardType(cardInhand, cardMap, out, roomConfig, bLack);
			if (tempCg != null)
				cg = tempCg;
		} else if (out.config.type == Config.TYPE_FEIJI) {
			boolean bLack = false;
			if (roomConfig.getInt("planelack").intValue() == 1)
				bLack = true;
			CardGroup tempCg = selectWithCardType(cardInhand, cardMap, out, roomConfig, bLack);
			if (tempCg != null)
				cg = tempCg;
		}
		// The select helpers leave card_list_mp unset, so it is filled here only for a non-null
		// result.
		if (cg != null)
			cg.card_list_mp = CardUtil.toTArray(cg.card_list);
		return cg;
	}

	/**
	 * For a bomb out, the first entry in the map's iteration order wins if it holds more cards
	 * than out, or the same count at a higher rank. For any other out, minValue stays 0, so the
	 * first rank with four or more cards qualifies, as do three As when threeA is on. Every card
	 * of the chosen rank goes into the group.
	 */
	@SuppressWarnings("unused")
	private static CardGroup selectZha(Map<Integer, List<CardObj>> cardMap, CardGroup out, ITObject roomConfig) {
		CardGroup cg = null;

		boolean bThreeA = false;
		if (roomConfig != null && roomConfig.getInt("threeA").intValue() == 1)
			bThreeA = true;

		int minValue = 0;
		if (out.config.type == Config.TYPE_ZHA)
			minValue = out.min_card;

		// 从小到大遍历手牌
		for (Entry<Integer, List<CardObj>> entry : cardMap.entrySet()) {
			if (out.config.type == Config.TYPE_ZHA) {
				if (entry.getValue().size() > out.card_list.size()) {
					cg = new CardGroup();
					cg.config = CardConfig.ZHA;
					cg.min_card = entry.getKey().intValue();
					cg.len = 1;
					cg.card_list = new ArrayList<>();
					for (CardObj cardObj : entry.getValue())
						cg.card_list.add(cardObj);
					break;
				}
				if (entry.getValue().size() == out.card_list.size()) {
					if (entry.getKey().intValue() > minValue) {
						cg = new CardGroup();
						cg.config = CardConfig.ZHA;
						cg.min_card = entry.getKey().intValue();
						cg.len = 1;
						cg.card_list = new ArrayList<>();
						for (CardObj cardObj : entry.getValue())
							cg.card_list.add(cardObj);
						break;
					}
				}
			} else {
				if (entry.getValue().size() >= 4 || (entry.getKey() == RoomCard.CARD_A && bThreeA && entry.getValue().size() == 3)) {
					if (entry.getKey().intValue() > minValue) {
						cg = new CardGroup();
						cg.config = CardConfig.ZHA;
						cg.min_card = entry.getKey().intValue();
						cg.len = 1;
						cg.card_list = new ArrayList<>();
						for (CardObj cardObj : entry.getValue())
							cg.card_list.add(cardObj);
						break;
					}
				}
			}
		}
		return cg;
	}

	/**
	 * minValue is one above out's rank, so only strictly higher singles qualify. With nextBaodan
	 * the scan runs from 15 downward and yields the highest single; otherwise it yields the
	 * lowest. With demolition on, a rank that forms a bomb is skipped rather than split. Example:
	 * out rank 10, hand holds one 11 and four 13s, demolition on: both directions return the 11.
	 */
	public static CardGroup selectDanpai(Map<Integer, List<CardObj>> cardMap, CardGroup out, ITObject roomConfig,
			boolean nextBaodan) {
		CardGroup cg = null;
		int minValue = out.min_card + 1;

		boolean bDemolition = false;
		if (roomConfig.getInt("demolition") == 1)
			bDemolition = true;
		boolean bThreeA = false;
		if (roomConfig.getInt("threeA") == 1)
			bThreeA = true;

		if (nextBaodan) {
			// 从大到小遍历手牌
			for (int i = 15; i >= minValue; i--) {
				List<CardObj> listCard = cardMap.get(i);
				if (listCard != null && listCard.size() >= 1) {
					if (bDemolition) {
						if (listCard.size() >= 4 || (i == RoomCard.CARD_A && bThreeA && listCard.size() == 3))
							continue;
					}
					cg = new CardGroup();
					cg.config = CardConfig.DAN;
					cg.min_card = i;
					cg.len = 1;
					cg.card_list = new ArrayList<>();
					cg.card_list.add(listCard.get(0));
					break;
				}
			}
		} else {
			// 从小到大遍历手牌
			for (int i = minValue; i <= 15; i++) {
				List<CardObj> listCard = cardMap.get(i);
				if (listCard != null && listCard.size() >= 1) {
					if (bDemolition) {
						if (listCard.size() >= 4 || (i == RoomCard.CARD_A && bThreeA && listCard.size() == 3))
							continue;
					}
					cg = new CardGroup();
					cg.config = CardConfig.DAN;
					cg.min_card = i;
					cg.len = 1;
					cg.card_list = new ArrayList<>();
					cg.card_list.add(listCard.get(0));
					break;
				}
			}
		}
		return cg;
	}

	/**
	 * Builds pairs, straights and consecutive pairs. The scan climbs from one rank above out,
	 * taking repeat_num cards per rank. A missing rank, a rank too short or, with demolition, a
	 * bomb rank clears the run and restarts the count. The group is returned as soon as len
	 * adjacent ranks are collected.
	 */
	private static CardGroup selectWithoutCardType(int handCardSize, Map<Integer, List<CardObj>> cardMap, CardGroup out,
			ITObject roomConfig) {
		CardGroup cg = null;
		boolean bDemolition = false;
		if (roomConfig.getInt("demolition") == 1)
			bDemolition = true;
		boolean bThreeA = false;
		if (roomConfig.getInt("threeA") == 1)
			bThreeA = true;
		int len = out.len;
		// The hand must hold at least len times repeat_num cards, or no run can be built.
		if (handCardSize >= len * out.config.repeat_num) {
			List<CardObj> card_list = new ArrayList<>();
			int min_card = out.min_card + 1;
			int max_card = min_card + len - 1;
			// A run of several ranks that would end above 15 cannot exist. Example: out is a
			// five-card straight from 11, so min_card is 12, max_card is 16, and null is returned.
			if (len > 1 && max_card > 15)
				return cg;
			int count = 0;
			for (int i = min_card; i <= 15; i++) {
				List<CardObj> list = cardMap.get(i);

				if (list != null) {
					if (bDemolition) {
						if (list.size() >= 4 || (i == RoomCard.CARD_A && bThreeA && list.size() == 3)) {
							count = 0;
							card_list.clear();
							continue;
						}
					}
					if (list.size() >= out.config.repeat_num) {
						for (int k = 0; k < out.config.repeat_num; k++) {
							card_list.add(list.get(k));
						}
						count++;
						if (count == len) {
							// 创建牌组
							cg = new CardGroup();
							cg.config = out.config;
							cg.card_list = card_list;
							cg.len = len;
							// card_list is cleared on every break, so its first card is the lowest
							// rank of the finished run.
							cg.min_card = card_list.get(0).cardMod;
							return cg;
						}
					} else {
						count = 0;
						card_list.clear();
					}
				} else {
					count = 0;
					card_list.clear();
				}

			}
		}
		return cg;
	}

	/**
	 * Finds three-with and airplane answers. The main run is gathered like selectWithoutCardType,
	 * then attached cards are drawn from what remains of the hand. bLack allows fewer attachments
	 * than the full count.
	 */
	private static CardGroup selectWithCardType(List<CardObj> cardInhand, Map<Integer, List<CardObj>> cardMap,
			CardGroup out, ITObject roomConfig, boolean bLack) {
		CardGroup cg = null;
		int handCardSize = cardInhand.size();
		boolean bDemolition = false;
		if (roomConfig.getInt("demolition") == 1)
			bDemolition = true;
		boolean bThreeA = false;
		if (roomConfig.getInt("threeA") == 1)
			bThreeA = true;
		int len = out.len;
		if (handCardSize >= len * out.config.repeat_num) {
			List<CardObj> card_list = new ArrayList<>();
			int min_card = out.min_card + 1;
			int max_card = min_card + len - 1;
			if (len > 1 && max_card > 15)
				return cg;
			for (int i = min_card, count = 0; i <= 15; i++) {
				List<CardObj> list = cardMap.get(i);
				if (list != null) {
					if (bDemolition) {
						if (list.size() >= 4 || (i == RoomCard.CARD_A && bThreeA && list.size() == 3)) {
							count = 0;
							card_list.clear();
							continue;
						}
					}
					if (list.size() >= out.config.repeat_num) {
						for (int k = 0; k < out.config.repeat_num; k++) {
							card_list.add(list.get(k));
						}
						count++;

						if (count == len) {
							// sd is the full size of a complete group. Example: len 2 with
							// repeat_num 3 and with_card_num 2 gives 6 + 4 = 10 cards.
							int sd = out.config.repeat_num * len + out.config.with_card_num * len;
							// 主牌凑齐后，再从剩余牌中取带牌
							boolean sandaidan = roomConfig.containsKey("sandaidan")
									&& roomConfig.getInt("sandaidan") == 1;
							if (sandaidan) {
								// Under sandaidan, the hand only has to hold as many cards as out
								// itself.
								if (handCardSize < out.card_list.size())
									return cg;
							} else {
								// Without sandaidan and without bLack, a hand too small for a full
								// group cannot answer.
								if (!bLack && handCardSize < sd)
									return cg;
							}
							// Working copy of the hand minus the main run; attachments are taken
							// only from this copy.
							List<CardObj> tem_list = new ArrayList<>();
							tem_list.addAll(cardInhand);
							CardUtil.removeCard(tem_list, card_list); // 移除原始牌组

							Map<Integer, List<CardObj>> reservedCardMap = CardUtil.getCardListMap(tem_list);

							// Bomb ranks are removed from tem_list so they are never spent as
							// attachments. duiNum counts the other ranks holding two or three
							// cards.
							int duiNum = 0;
							for (Entry<Integer, List<CardObj>> e : reservedCardMap.entrySet()) {
								int num = e.getValue().size();
								if (num >= 4 || (e.getKey() == RoomCard.CARD_A && bThreeA && num == 3)) {
									CardUtil.removeCard(tem_list, e.getValue());// 去掉炸弹
								} else if (num >= 2)
									duiNum++;
							}
							if (sandaidan) {
								// When out already has the full sd size, it carried pairs, so len
								// whole pairs are required. Pairs are added until card_list
								// reaches sd, skipping bomb ranks and three As under threeA.
								// Otherwise the first len leftover cards are attached one by one.
								boolean isDui = sd == out.card_list.size();
								if (isDui) {
									if (duiNum < len)
										return cg;
									for (Entry<Integer, List<CardObj>> e : reservedCardMap.entrySet()) {
										int num = e.getValue().size();
										if (num >= 2 && num < 4 && !(e.getKey() == RoomCard.CARD_A && bThreeA) && card_list.size() < sd) {
											card_list.add(e.getValue().get(0));
											card_list.add(e.getValue().get(1));
										}
									}
								} else {
									for (int m = 0; m < len; m++) {
										card_list.add(tem_list.get(m));
									}
								}
							} else {
								// A hand that can make a full group attaches exactly with_card_num
								// times len leftovers. A smaller hand reaches the else branch only
								// when bLack is set, and then attaches every leftover card.
								if (handCardSize >= sd) {
									if (tem_list.size() < out.config.with_card_num * len)
										return cg;
									for (int m = 0; m < out.config.with_card_num * len; m++) {
										card_list.add(tem_list.get(m));
									}
								} else {
									card_list.addAll(tem_list);
								}
							}
							// 创建牌组
							cg = new CardGroup();
							cg.config = out.config;
							cg.card_list = card_list;
							cg.len = len;
							// The main run was added first, so card 0 carries the lowest main
							// rank.
							cg.min_card = card_list.get(0).cardMod;
							return cg;
						}
					} else {
						count = 0;
						card_list.clear();
					}
				} else {
					count = 0;
					card_list.clear();
				}
			}
		}
		return cg;
	}

	/**
	 * Classifies a set of played cards. It is first tried as a complete last hand with the special
	 * four-with checks enabled. Failing that, six cards with fourBeltThree 2, or seven cards with
	 * fourBeltThree 3, form a four-with group when one rank appears four times. All played cards
	 * are copied into the group and card_list_mp is filled.
	 */
	public static CardGroup getType(List<CardObj> cardOut, ITObject roomConfig) {
		CardGroup cg = autoOutLastHand(cardOut, roomConfig, true);
		if (cg != null) // 如果是最后手牌情况
			return cg;

		int len = cardOut.size();
		int sidai = roomConfig.getInt("fourBeltThree");
		// 判断是不是四带二或四带三
		if ((len == 6 && sidai == 2) || (len == 7 && sidai == 3)) {
			Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(cardOut);
			for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
				if (entry.getValue().intValue() == 4) { // 如果有4个相同的牌
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					if (len == 6)
						cg.config = CardConfig.SI_2;
					else
						cg.config = CardConfig.SI_3;
					cg.min_card = entry.getKey().intValue();
					cg.len = 1;
					for (CardObj cardObj : cardOut) {
						cg.card_list.add(cardObj);
					}
					cg.card_list_mp = CardUtil.toTArray(cg.card_list);
				} // if
			} // for
		} // if
		return cg; // 返回 null说明这些牌既不是一手完整的牌，也不是"四带二"或"四带三"
	} // getType

	/**
	 * 判断剩余手牌是否恰好构成一手牌<br>
	 * 如果是最后手牌，自动打出，不用选择出牌
	 * @param cardInhand 手上剩余牌
	 * @param roomConfig  房间设置
	 * @return CardGroup, null则表示不是最后手牌
	 */
	public static CardGroup autoOutLastHand(List<CardObj> cardInhand, ITObject roomConfig, boolean bSpecial) {
		CardGroup cg = null;
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(cardInhand);
		int len = cardInhand.size();
		// A single card is always a valid last hand; its rank comes from cardMod.
		if (len == 1) {
			cg = new CardGroup();
			cg.card_list = new ArrayList<>();
			cg.config = CardConfig.DAN;
			cg.min_card = cardInhand.get(0).cardMod;
			cg.len = 1;
		} else if (len == 2) {
			cg = checkTwo(cardMap);
		} else if (len == 3) {
			cg = checkThree(cardMap, roomConfig);
		} else if (len == 4) {
			cg = checkFour(cardMap, roomConfig);
		} else if (len == 5) {
			// With either four-with option enabled, five cards containing four of one rank are
			// refused outright, so four-plus-one is never a last hand.
			if (isConfig4_2_and_4_3(roomConfig) && getMaxCardNum(cardMap) == 4)
				return null;
			cg = checkFive(cardMap, roomConfig, bSpecial);
		} else {
			// The six- and seven-card four-with checks run only when bSpecial is set; getType
			// passes true.
			if (bSpecial) {
				if (len == 6)
					cg = checkSiWithTwo(cardMap, roomConfig);
				if (len == 7)
					cg = checkSiWithThree(cardMap, roomConfig);
			}

			// Bomb, then straight, then consecutive pairs, then airplane; the first non-null
			// result wins. An empty hand also lands here, and every checker returns null for an
			// empty map.
			if (cg == null) {
				cg = checkZhaDan(len, cardMap, roomConfig);
				if (cg == null) {
					cg = checkShunzi(len, cardMap, roomConfig);
					if (cg == null) {
						cg = checkLiandui(len, cardMap, roomConfig);
						if (cg == null) {
							cg = checkFeiji(len, cardMap, roomConfig, bSpecial);
						}
					}
				}
			}
		}

		// The checkers return an empty card_list, so the whole input is appended here and the
		// result always holds every given card.
		if (cg != null) {
			for (CardObj cardObj : cardInhand) {
				cg.card_list.add(cardObj);
			}
			cg.card_list_mp = CardUtil.toTArray(cg.card_list);
		}
		return cg;
	}

	/**
	 * Highest count of any single rank; 0 for an empty map.
	 */
	private static int getMaxCardNum(Map<Integer, Integer> cardMap) {
		int maxNum = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() > maxNum)
				maxNum = entry.getValue().intValue();
		}
		return maxNum;
	}

	/**
	 * True when fourDaiTwo or fourDaiThree is present and set to true; a missing key counts as
	 * off.
	 */
	public static boolean isConfig4_2_and_4_3(ITObject roomConfig) {
		if ((roomConfig.containsKey("fourDaiTwo") && roomConfig.getBoolean("fourDaiTwo") == true)
				|| (roomConfig.containsKey("fourDaiThree") && roomConfig.getBoolean("fourDaiThree") == true))
			return true;
		return false;
	}

	/**
	 * Two cards form a pair only when both share a rank; two different ranks return null.
	 */
	private static CardGroup checkTwo(Map<Integer, Integer> cardMap) {
		CardGroup cg = null;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 2) {
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.DUIZI;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
			} // if
		} // for
		return cg;
	}

	/**
	 * Three of a kind becomes a bomb if the rank is A and threeA is on, otherwise a len-1 SAN_2
	 * group with no attached cards. Three different ranks return null.
	 */
	private static CardGroup checkThree(Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 3) {
				boolean bThreeA = false;
				if (roomConfig.getInt("threeA") == 1)
					bThreeA = true;
				if (entry.getKey().intValue() == RoomCard.CARD_A && bThreeA) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.ZHA;
					cg.min_card = entry.getKey().intValue();
					cg.len = 1;
					continue;
				}
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.SAN_2;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
			} // if
		} // for
		return cg;
	}

	/**
	 * Four of one rank is a bomb. Three plus one is SAN_2, except three As under threeA, where the
	 * break leaves null. Two pairs count only when adjacent. Example: 7,7,8,8 sets min 7 and then
	 * max 8; 7 + 1 == 8 gives LIANDUI from 7 with len 2. Pairs of 7 and 9 give null.
	 */
	private static CardGroup checkFour(Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 4) {
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.ZHA;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
				continue;
			} else if (entry.getValue().intValue() == 3) {
				boolean bThreeA = false;
				if (roomConfig.getInt("threeA") == 1)
					bThreeA = true;
				if (entry.getKey().intValue() == RoomCard.CARD_A && bThreeA)
					break;

				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.SAN_2;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
				continue;
			} else if (entry.getValue().intValue() == 2) {
				if (minCard == 0 || entry.getKey().intValue() < minCard)
					minCard = entry.getKey().intValue();
				if (maxCard == 0 || entry.getKey().intValue() > maxCard)
					maxCard = entry.getKey().intValue();
				if (minCard != 0 && maxCard != 0 && minCard + 1 == maxCard) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.LIANDUI;
					cg.min_card = minCard;
					cg.len = 2;
				}
			}
		} // for
		return cg;
	}

	/**
	 * Five of one rank is a bomb, and five adjacent single ranks form a straight. Example: 3 to 7
	 * gives minCard 3 and maxCard 7, and 3 + 4 == 7 gives SHUNZI len 5. A three of a kind decides
	 * the result at once: under sandaidan it must come with a pair, meaning only two ranks are in
	 * the map; otherwise any two extra cards are accepted. Three As under threeA give null.
	 */
	@SuppressWarnings("unused")
	private static CardGroup checkFive(Map<Integer, Integer> cardMap, ITObject roomConfig, boolean bSpecial) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		int count = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 5) {
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.ZHA;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
				continue;
			} else if (entry.getValue().intValue() == 3) {
				boolean bThreeA = false;
				if (roomConfig.getInt("threeA") == 1)
					bThreeA = true;
				if (entry.getKey().intValue() == RoomCard.CARD_A && bThreeA)
					break;

				if (roomConfig.containsKey("sandaidan") && roomConfig.getInt("sandaidan") != 0) {
					int num = entry.getValue().intValue();
					if (num == 4)
						continue;

					if (cardMap.size() == 2) {
						cg = new CardGroup();
						cg.card_list = new ArrayList<>();
						cg.config = CardConfig.SAN_2;
						cg.min_card = entry.getKey().intValue();
						cg.len = 1;
					}
					break;
				}
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.SAN_2;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
				break;
			} else if (entry.getValue().intValue() == 1) {
				if (minCard == 0 || entry.getKey().intValue() < minCard)
					minCard = entry.getKey().intValue();
				if (maxCard == 0 || entry.getKey().intValue() > maxCard)
					maxCard = entry.getKey().intValue();
				count++;
				if (count == 5 && minCard != 0 && maxCard != 0 && minCard + 4 == maxCard) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.SHUNZI;
					cg.min_card = minCard;
					cg.len = 5;
				}
			}
		} // for
		return cg;
	}

	/**
	 * Returns SI_2 only when some rank appears four times and fourDaiTwo is on. The scan stops at
	 * the first four-count rank either way.
	 */
	public static CardGroup checkSiWithTwo(Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		int count = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 4) {
				if (roomConfig.containsKey("fourDaiTwo") && roomConfig.getBoolean("fourDaiTwo")) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.SI_2;
					cg.min_card = entry.getKey().intValue();
					cg.len = 1;
				}
				break;
			} // if
		} // for
		return cg;
	}

	/**
	 * Same as checkSiWithTwo, but for seven cards and the fourDaiThree option, giving SI_3.
	 */
	public static CardGroup checkSiWithThree(Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		int count = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 4) {
				if (roomConfig.containsKey("fourDaiThree") && roomConfig.getBoolean("fourDaiThree")) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.SI_3;
					cg.min_card = entry.getKey().intValue();
					cg.len = 1;
				}
				break;
			} // if
		} // for
		return cg;
	}

	/**
	 * len is the whole hand size, so a match means the hand is one rank. Example: six 9s give a
	 * bomb at rank 9. Any other first entry breaks the loop and returns null.
	 */
	private static CardGroup checkZhaDan(int len, Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == len) {
				cg = new CardGroup();
				cg.card_list = new ArrayList<>();
				cg.config = CardConfig.ZHA;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
			} else {
				break;
			}
		} // for
		return cg;
	}

	/**
	 * Every rank must appear once, and len distinct ranks must span exactly len values. Example: 3
	 * to 8 with len 6 gives 3 + 6 - 1 == 8, a straight from 3. Any rank seen twice or more stops
	 * the scan.
	 */
	private static CardGroup checkShunzi(int len, Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		int count = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 1) {
				if (minCard == 0 || entry.getKey().intValue() < minCard)
					minCard = entry.getKey().intValue();
				if (maxCard == 0 || entry.getKey().intValue() > maxCard)
					maxCard = entry.getKey().intValue();

				count++;
				if (count == len && minCard != 0 && maxCard != 0 && minCard + len - 1 == maxCard) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.SHUNZI;
					cg.min_card = minCard;
					cg.len = count;
				}
			} else {
				break;
			}
		}
		return cg;
	}

	/**
	 * An odd size cannot be all pairs. len then becomes the number of pairs, and each rank must
	 * appear exactly twice across adjacent values. Example: 44 55 66 gives len 3, min 4 and max 6.
	 */
	private static CardGroup checkLiandui(int len, Map<Integer, Integer> cardMap, ITObject roomConfig) {
		CardGroup cg = null;
		int minCard = 0;
		int maxCard = 0;
		int count = 0;
		if (len % 2 != 0)
			return cg;
		len = len / 2;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue().intValue() == 2) {
				if (minCard == 0 || entry.getKey().intValue() < minCard)
					minCard = entry.getKey().intValue();
				if (maxCard == 0 || entry.getKey().intValue() > maxCard)
					maxCard = entry.getKey().intValue();
				count++;
				if (count == len && minCard != 0 && maxCard != 0 && minCard + len - 1 == maxCard) {
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.LIANDUI;
					cg.min_card = minCard;
					cg.len = count;
				}
			} else {
				break;
			}
		}
		return cg;
	}

	private static CardGroup checkFeiji(int len, Map<Integer, Integer> cardMap, ITObject roomConfig, boolean bSpecial) {
		CardGroup cg = null;
		// Indexed by rank; a slot is set to 1 when that rank holds three or more cards.
		int cardThreeCount[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		boolean bThreeA = false;
		if (roomConfig.getInt("threeA") == 1)
			bThreeA = true;
		int num2 = 0;
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {

			// In a normal play, any four-count rank, or three As under threeA, rules the hand out
			// as an airplane.
			if (!bSpecial) {
				if (entry.getValue().intValue() == 4)
					return cg;
				if (entry.getKey().intValue() == RoomCard.CARD_A && entry.getValue().intValue() == 3 && bThreeA)
					return cg;
			}
			if (entry.getValue().intValue() >= 3) {
				cardThreeCount[entry.getKey().intValue()] = 1;
			} else if (entry.getValue().intValue() == 2) {
				num2++;
			}
		} // for
		int left = 0;
		int right = 0;
		// Adjacent marked slots open a run from left to right, a further adjacent slot extends it,
		// and a gap resets it.
		int i = 4; // 从4开始，每次与前一张比较是否相连
		for (; i < cardThreeCount.length; i++) {
			if (left == 0) {
				if (cardThreeCount[i] == 1 && cardThreeCount[i - 1] == 1) {
					left = i - 1;
					right = i;
				}
			} else {
				if (cardThreeCount[i] == 1 && right + 1 == i) {
					right = i;
				} else {
					left = 0;
					right = 0;
				}
			} // if

			if (left != 0 && right != 0) {
				int threeCount = right - left + 1;
				int sl = threeCount * 5;
				if (roomConfig.containsKey("sandaidan") && roomConfig.getInt("sandaidan") != 0) {
					// When the next rank also holds a triple, a two-rank run is dropped so it can
					// be rebuilt one rank higher, and a three-rank run gives up its lowest rank.
					// The window keeps sliding upward.
					if (i + 1 < cardThreeCount.length && cardThreeCount[i + 1] == 1) {
						if (threeCount == 2) {
							left = 0;
							right = 0;
							continue;
						} else if (threeCount == 3) {
							left++;
							continue;
						}
					}
					int withMin = threeCount * 4;
					// Under sandaidan, the hand is accepted if it is exactly the triples, the
					// triples with one extra card each, or the number of pair ranks equals the
					// number of triples.
					if (len == withMin || num2 == threeCount || len == threeCount * 3) {
						cg = new CardGroup();
						cg.card_list = new ArrayList<>();
						cg.config = CardConfig.FEIJI;
						cg.min_card = left;
						cg.len = threeCount;
						break;
					}
				} else {
					// Without sandaidan, the hand may hold at most five cards per triple. Example:
					// 666 777 plus four singles is 10 cards, threeCount 2 and sl 10, so with rank
					// 8 unmarked it gives FEIJI from 6 with len 2.
					if (len > sl) {
						continue;
					}
					if (i + 1 < cardThreeCount.length && cardThreeCount[i + 1] == 1) {
						if (threeCount == 2) {
							left = 0;
							right = 0;
							continue;
						} else if (threeCount == 3) {
							left++;
							continue;
						}
					}
					cg = new CardGroup();
					cg.card_list = new ArrayList<>();
					cg.config = CardConfig.FEIJI;
					cg.min_card = left;
					cg.len = threeCount;
					break;
				}
			} // if
		} // for
		return cg;
	}

	/**
	 * Finds a bomb to play: a rank with four or more cards, or three As under threeA. Each
	 * qualifying rank overwrites the previous one, so the last in iteration order is returned with
	 * every hand card of that rank. Null if none.
	 */
	public static CardGroup autoOut(List<CardObj> cardInhand, ITObject roomConfig) {
		CardGroup cg = null;
		boolean bThreeA = false;
		if (roomConfig.getInt("threeA") == 1)
			bThreeA = true;
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(cardInhand);
		for (Entry<Integer, Integer> entry : cardMap.entrySet()) {
			if (entry.getValue() >= 4 || (entry.getKey() == RoomCard.CARD_A && bThreeA && entry.getValue() == 3)) {
				cg = new CardGroup();
				List<CardObj> out_list = new ArrayList<>();
				cg.card_list = out_list;
				cg.config = CardConfig.ZHA;
				cg.min_card = entry.getKey().intValue();
				cg.len = 1;
				for (CardObj cardObj : cardInhand) {
					if (cardObj.cardMod == entry.getKey().intValue()) {
						out_list.add(cardObj);
					}
				} // cardObj
			} // if
		} // entry
		return cg;
	}

	public static boolean tryType(CardGroup ct, int left_count, ITObject roomConfig) {
		List<CardObj> cardInhand = ct.card_list;
		int size = cardInhand.size();
		CardConfig config = ct.config;

		// Size and run length must fit the bounds declared by the group's config.
		if (size < config.min_card_num || size > config.max_card_num)
			return false;
		int len = ct.len;
		if (len < config.min_len)
			return false;
		// tem_size is the full expected card count; a bomb just uses its own size.
		int tem_size = len * config.repeat_num + len * config.with_card_num;
		if (config.type == Config.TYPE_ZHA)
			tem_size = ct.card_list.size();

		if (roomConfig.containsKey("sandaidan") && roomConfig.getInt("sandaidan") != 0
				&& (ct.config.type == Config.TYPE_3_2 || ct.config.type == Config.TYPE_FEIJI)) {
			// 三带单规则下不校验带牌数量
		} else {
			// Attached cards may fall short only when the group is the player's entire remaining
			// hand. Even then the size must lie between the main cards and tem_size, and the
			// shortfall needs threelack or planelack. Example: repeat_num 3, with_card_num 2, len
			// 2, an 8-card last hand and planelack 0 returns false.
			if (config.with_card_num > 0 && size == left_count) {
				if (size < len * config.repeat_num || size > tem_size)
					return false;

				if (size < tem_size) {
					if (ct.config.type == Config.TYPE_3_2) {
						if (roomConfig.getInt("threelack") == 0)
							return false;
					} else if (ct.config.type == Config.TYPE_FEIJI) {
						if (roomConfig.getInt("planelack") == 0)
							return false;
					}
				}
			} else if (tem_size != size) {
				return false;
			}
		}
		int min_card = ct.min_card;
		int max_card = min_card + len - 1;
		if (len > 1 && max_card > 15)
			return false;
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(cardInhand);
		// Every rank in the run must exist in the group with at least repeat_num cards.
		for (int i = min_card; i <= max_card; i++) {
			if (!cardMap.containsKey(i))
				return false;
			if (cardMap.get(i).intValue() < config.repeat_num)
				return false;
		}
		return true;
	}

	/**
	 * 
	 * @param banker 庄家的牌
	 * @param other  闲家的牌
	 * @return other比banker大吗? true表示other比banker大, false表示other比banker小或相等
	 */
	public static final boolean tryCompete(CardGroup banker, CardGroup other, ITObject roomConfig) {
		int bankerCardType = banker.config.type;
		int otherCardType = other.config.type;
		// A bomb beats any non-bomb play.
		if (bankerCardType != Config.TYPE_ZHA && otherCardType == Config.TYPE_ZHA) {
			return true;
		}

		if (bankerCardType != otherCardType)
			return false;

		// Between bombs, more cards win. At equal size the higher rank wins; otherwise the check
		// below also returns false.
		if (bankerCardType == Config.TYPE_ZHA && otherCardType == Config.TYPE_ZHA) {
			if (other.card_list.size() > banker.card_list.size())
				return true;
			if (other.card_list.size() != banker.card_list.size())
				return false;
			if (other.min_card > banker.min_card)
				return true;
		}

		if (other.min_card > banker.min_card) {
			if (otherCardType == Config.TYPE_ZHA)
				return true;

			// Non-bombs need the same run length and a higher starting rank. Example: straight 3
			// to 7 loses to 4 to 8 but not to 4 to 9, which has len 6.
			if (other.len == banker.len) {
				// 三带单规则下，带牌的牌型张数必须一致
				if (otherCardType == Config.TYPE_3_2 || otherCardType == Config.TYPE_FEIJI) {
					boolean sandaidan = roomConfig.containsKey("sandaidan") && roomConfig.getInt("sandaidan") == 1;
					if (sandaidan && other.card_list.size() != banker.card_list.size())
						return false;
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 取出比other大的最小牌组或者炸弹
	 * 
	 * @param cardInhand : 手牌
	 * @param other      : 要压的牌组
	 * @return 找到的牌组, null表示没有
	 */
	public static final CardGroup tryBig(List<CardObj> cardInhand, CardGroup other) {
		List<CardObj> card_list = new ArrayList<>();
		int size = cardInhand.size();
		CardConfig config = other.config;
		Map<Integer, List<CardObj>> cardMap = null;
		int len = other.len;

		if (other.config.type == Config.TYPE_ZHA) {
			// The bomb search starts at rank 8. A rank at or below other's needs strictly more
			// cards, and a higher rank needs at least as many. All cards of the rank are taken.
			if (size >= other.card_list.size()) {
				int min_card = 8;
				cardMap = CardUtil.getCardListMap(cardInhand);
				for (int i = min_card; i <= 15; i++) {
					List<CardObj> list = cardMap.get(i);
					if (cardMap.containsKey(i)) {
						if (i <= other.min_card) {
							if (list.size() > other.card_list.size()) {
								for (int k = 0; k < list.size(); k++) {
									card_list.add(list.get(k));
								}
								CardGroup ct = new CardGroup();
								ct.config = other.config;
								ct.card_list = card_list;
								ct.len = len;
								ct.min_card = card_list.get(0).cardMod;
								return ct;
							}
						} else {
							if (list.size() >= other.card_list.size()) {
								for (int k = 0; k < list.size(); k++) {
									card_list.add(list.get(k));
								}
								CardGroup ct = new CardGroup();
								ct.config = other.config;
								ct.card_list = card_list;
								ct.len = len;
								ct.min_card = card_list.get(0).cardMod;
								return ct;
							}
						}
					} else {
						card_list.clear();
					}
				}
			} else {
				card_list.clear();
			}
		} else if (size >= len * config.repeat_num) {
			int min_card = other.min_card + 1;
			int max_card = min_card + len - 1;
			// Runs of several ranks must end below 15, and their scan stops at 14. Singles may
			// still use rank 15.
			if (len <= 1 || max_card < 15) {

				int count = 0;
				cardMap = CardUtil.getCardListMap(cardInhand);

				int max = 15;
				if (len > 1) {
					max = 14;
				}
				for (int i = min_card; i <= max; i++) {
					List<CardObj> list = cardMap.get(i);
					if (cardMap.containsKey(i)) {
						if (list.size() >= config.repeat_num) {

							if (other.config.type != Config.TYPE_ZHA) { // 如果other
															// 不是炸弹，则不能拆炸弹来压他
								if (list.size() >= 4) {
									count = 0;
									card_list.clear();
									continue;
								}
							}

							for (int k = 0; k < config.repeat_num; k++) {
								card_list.add(list.get(k));
							}
							count++;
							if (count == len) {
								CardGroup ct = new CardGroup();
								ct.config = other.config;
								ct.card_list = card_list;
								ct.len = len;
								ct.min_card = card_list.get(0).cardMod;

								if (config.with_card_num > 0) {
									List<CardObj> tem_list = new ArrayList<>();
									tem_list.addAll(cardInhand);
									CardUtil.removeCard(tem_list, card_list); // 移除原始牌组
									// 去掉剩余牌中的一个炸弹
									int rcard_size = 0;
									for (int k = 0; k < tem_list.size(); k++) {
										int card = tem_list.get(k).cardMod;
										list = cardMap.get(card);
										if (list.size() >= 4) {
											CardUtil.removeCard(tem_list, list);
											rcard_size += 4;
											break;
										}
									}
									int with_card_size = config.with_card_num * len;
									// Without a removed bomb, the attachment count is capped by
									// what is left. With one removed, a shortfall breaks out to
									// the bomb search below.
									if (rcard_size == 0) {
										with_card_size = tem_list.size() < with_card_size ? tem_list.size()
												: with_card_size;
									}
									if (tem_list.size() < with_card_size)
										break;
									for (int k = 0; k < with_card_size; k++) {
										card_list.add(tem_list.get(k));
									}
									return ct;
								}
								return ct;
							}
						} else {
							count = 0;
							card_list.clear();
						}
					} else {
						count = 0;
						card_list.clear();
					}
				}
			}
		}

		// 没有找到
		if (other.config.type != Config.TYPE_ZHA) { // 如果other
										// 不是炸弹，则找一个炸弹
			if (cardInhand.size() >= 4) {
				if (cardMap == null) {
					cardMap = CardUtil.getCardListMap(cardInhand);
				}
				for (Entry<Integer, List<CardObj>> entry : cardMap.entrySet()) {
					int card = entry.getKey();
					List<CardObj> list = entry.getValue();
					if (list.size() >= 4) {
						CardGroup ct = new CardGroup();
						ct.config = CardConfig.ZHA;
						ct.card_list = list;
						ct.len = 1;
						ct.min_card = card;
						return ct;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 是不是四个3，或者三个14加一个15
	 * 
	 * @param cardInhand 手牌
	 */
	public static boolean checkStartSpring(List<CardObj> cardInhand) {
		int startCard = RoomCard.CARD_3;
		boolean bRet = false;
		Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(cardInhand);
		if (cardMap.getOrDefault(startCard, 0) == 4) {
			bRet = true;
		} else if (cardMap.getOrDefault(RoomCard.CARD_2, 0) == 1 && cardMap.getOrDefault(RoomCard.CARD_A, 0) == 3) {
			bRet = true;
		}
		return bRet;
	}

	public static void main(String[] args) {
	}
}
