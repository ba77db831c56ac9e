/*
 * Static helpers over lists of CardObj. They convert to and from ITArray, find cards by cardMod or
 * exact card value, and count copies of a cardMod. They also probe around one cardMod for runs,
 * paired runs, planes and triples of 13 to 15, build count or list maps, and remove cards by
 * value. The run and plane probes are built on checkGoodCard, and only removeCard changes a card
 * list.
 */
package extend.pk.uitl;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import extend.pk.CardObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardUtil {
	//牌转Array
	public static final ITArray toTArray(List<CardObj> list) {
		ITArray result = new TArray();
		for (CardObj card : list) {
			result.addInt(card.card);
		}
		return result;
	}
	
	//按cardMod查找牌
	public static final  CardObj getCard(int eventCard, List<CardObj> cardList) {
		// Returns the first match in list order, or null when nothing matches or the list is
		// empty.
		for (CardObj card : cardList) {
			if(card.cardMod == eventCard) {
				return card;
			}
		}
		return null;
	}
	
	//按card查找牌
	public static final  CardObj getCard1(int eventCard, List<CardObj> cardList) {
		for (CardObj card : cardList) {
			if(card.card == eventCard) {
				return card;
			}
		}
		return null;
	}
	
	//检查N张某种牌
	public static final boolean checkCard(int eventCard, List<CardObj> cardList, int num) {
		// Returns true as soon as the count reaches num, so extra copies still pass; a num of 0 or
		// below always gives false because the check only follows an increment.
		int result = 0;
		for (CardObj card : cardList) {
			if(card.cardMod == eventCard) {
				result++;
				if(result == num) {
					return true;
				}
			}
		}
		return false;
	}
	
	//检查至少N张某种牌
	public static final boolean checkGoodCard(int eventCard, List<CardObj> cardList, int num) {
		// With num of 0 or below any single match returns true, but a hand without the card still
		// returns false.
		int result = 0;
		for (CardObj card : cardList) {
			if(card.cardMod == eventCard) {
				result++;
				if(result >= num) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否有顺子,最短的顺子是5
	 */
	public static final boolean checkShunZi(int eventCard, List<CardObj> cardList) {
		// Counts consecutive cardMods held above eventCard, up to five, then below, up to five,
		// each side stopping at its first gap; eventCard itself is not looked up. For eventCard 7
		// with 5, 6, 8, 9 held, the count is 2 + 2 = 4 and passes.
		int result = 0;
		if(checkGoodCard(eventCard + 1, cardList, 1)) {
			result++;
			if(checkGoodCard(eventCard + 2, cardList, 1)) {
				result++;
				if(checkGoodCard(eventCard + 3, cardList, 1)) {
					result++;
					if(checkGoodCard(eventCard + 4, cardList, 1)) {
						result++;
						if(checkGoodCard(eventCard + 5, cardList, 1)) {
							result++;
						}
					}
				}
			}
		}
		
		if(checkGoodCard(eventCard - 1, cardList, 1)) {
			result++;
			if(checkGoodCard(eventCard - 2, cardList, 1)) {
				result++;
				if(checkGoodCard(eventCard - 3, cardList, 1)) {
					result++;
					if(checkGoodCard(eventCard - 4, cardList, 1)) {
						result++;
						if(checkGoodCard(eventCard - 5, cardList, 1)) {
							result++;
						}
					}
				}
			}
		}
		
		if(result >= 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否有顺子,最短的顺子是7
	 */
	public static final boolean checkSevenShunzi(int eventCard, List<CardObj> cardList) {
		// Same walk as checkShunZi but up to seven each side with a threshold of six; eventCard 3
		// with 4 through 9 held counts 6 and passes.
		int result = 0;
		if(checkGoodCard(eventCard + 1, cardList, 1)) {
			result++;
			if(checkGoodCard(eventCard + 2, cardList, 1)) {
				result++;
				if(checkGoodCard(eventCard + 3, cardList, 1)) {
					result++;
					if(checkGoodCard(eventCard + 4, cardList, 1)) {
						result++;
						if(checkGoodCard(eventCard + 5, cardList, 1)) {
							result++;
							if(checkGoodCard(eventCard + 6, cardList, 1)) {
								result++;
								if(checkGoodCard(eventCard + 7, cardList, 1)) {
									result++;
								}
							}
						}
					}
				}
			}
		}
		
		if(checkGoodCard(eventCard - 1, cardList, 1)) {
			result++;
			if(checkGoodCard(eventCard - 2, cardList, 1)) {
				result++;
				if(checkGoodCard(eventCard - 3, cardList, 1)) {
					result++;
					if(checkGoodCard(eventCard - 4, cardList, 1)) {
						result++;
						if(checkGoodCard(eventCard - 5, cardList, 1)) {
							result++;
							if(checkGoodCard(eventCard - 6, cardList, 1)) {
								result++;
								if(checkGoodCard(eventCard - 7, cardList, 1)) {
									result++;
								}
							}
						}
					}
				}
			}
		}
		if(result >= 6) {
			return true;
		}
		return false;
	}
	
	/**
	 * 该牌(至少两张)与相邻的牌(至少三张)能否组成飞机
	 */
	public static final boolean checkFeiJi(int eventCard, List<CardObj> cardList) {
		// Needs at least two of eventCard, then scores each neighbour at eventCard ± 1 holding
		// three or more. For 8, 8 with 9, 9, 9 the score is 1 + 1 = 2 and passes; without the pair
		// nothing is scored.
		int result = 0;
		if(checkGoodCard(eventCard, cardList, 2)) {
			result++;
			if(checkGoodCard(eventCard + 1, cardList, 3)) {
				result++;
			}
			if(checkGoodCard(eventCard - 1, cardList, 3)) {
				result++;
			}			
		}
		if(result >= 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否有连对
	 */
	public static final boolean checkFourDui(int eventCard, List<CardObj> cardList) {
		// Scores one for holding eventCard, then one per consecutive neighbour holding a pair, up
		// to four each way, stopping at the first gap. A single 6 with pairs of 5, 7 and 8 gives 1
		// + 2 + 1 = 4, and pairs of 7 to 10 pass even without a 6.
		int result = 0;
		if(checkGoodCard(eventCard, cardList, 1)) {
			result++;
		}
		
		if(checkGoodCard(eventCard + 1, cardList, 2)) {
			result++;
			if(checkGoodCard(eventCard + 2, cardList, 2)) {
				result++;
				if(checkGoodCard(eventCard + 3, cardList, 2)) {
					result++;
					if(checkGoodCard(eventCard + 4, cardList, 2)) {
						result++;
					}
				}
			}
		}
		
		if(checkGoodCard(eventCard - 1, cardList, 2)) {
			result++;
			if(checkGoodCard(eventCard - 2, cardList, 2)) {
				result++;
				if(checkGoodCard(eventCard - 3, cardList, 2)) {
					result++;
					if(checkGoodCard(eventCard - 4, cardList, 2)) {
						result++;
					}
				}
			}
		}			
		if(result >= 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counting only happens when eventCard is 13 or more; below that every count stays 0 and the
	 * result is false. Any one of 13, 14 or 15 held three or more times returns true.
	 */
	public static final boolean checkQPai(int eventCard, List<CardObj> cardList) {
		int kNum = 0;
		int aNum = 0;
		int a2Num = 0;
		// 统计K、A、2的数量
		if (eventCard >= 13) {
			for (CardObj card : cardList) {
				if (card.cardMod == 13) {
					kNum++;
					continue;
				}
				if(card.cardMod == 14) {
					aNum++;
					continue;
				}
				if(card.cardMod == 15) {
					a2Num++;
					continue;
				}
			}
		}
		
		if(kNum >= 3 || aNum >= 3 ||a2Num >= 3) {
			return true;
		}
		return false;
	}
	
	public static final List<CardObj> toList(ITArray list) {
		List<CardObj> tem = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			tem.add(new CardObj(list.getInt(i)));
		}
		return tem;
	}

	/**
	 * 手排转化 cardMod-num
	 */
	public static final Map<Integer, Integer> getCardNumMap(List<CardObj> cardList) {
		// Each cardMod maps to the number of cards in the list with that cardMod.
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		for (CardObj card : cardList) {
			if (!result.containsKey(card.cardMod)) {
				result.put(card.cardMod, 1);
			} else {
				int num = result.get(card.cardMod);
				result.put(card.cardMod, num + 1);
			}
		}
		return result;
	}
	
	/**
	 * 手排转化 cardMod-num
	 */
	public static final void getCardNumMap(Map<Integer, Integer> result, List<CardObj> cardList) {
		// Clears the caller's map first so one map can be reused across calls.
		result.clear();
		for (CardObj card : cardList) {
			if(!result.containsKey(card.cardMod)) {
				result.put(card.cardMod, 1);
			} else {
				int num = result.get(card.cardMod);
				result.put(card.cardMod, num + 1);
			}
		}
	}
	
	/**
	 * 手排转化 cardMod-num,先计入tempCard
	 */
	public static final void getCardNumMap(Map<Integer, Integer> result, List<CardObj> cardList, CardObj tempCard) {
		result.clear();
		// tempCard is counted once up front and a matching cardMod in cardList adds to it, so a
		// tempCard of 9 with two 9s in hand maps 9 to 3.
		result.put(tempCard.cardMod, 1);
		for (CardObj card : cardList) {
			if(!result.containsKey(card.cardMod)) {
				result.put(card.cardMod, 1);
			} else {
				int num = result.get(card.cardMod);
				result.put(card.cardMod, num + 1);
			}
		}
	}
	
	/**
	 * 手排转化 cardMod-list
	 */
	public static final Map<Integer, List<CardObj>> getCardListMap(List<CardObj> cardList) {
		// Lists hold the same CardObj instances as cardList, in their original order.
		Map<Integer, List<CardObj>> result = new HashMap<Integer, List<CardObj>>();
		for (CardObj card : cardList) {
			if (!result.containsKey(card.cardMod)) {
				List<CardObj> list = new ArrayList<CardObj>();
				list.add(card);
				result.put(card.cardMod, list);
			} else {
				List<CardObj> list = result.get(card.cardMod);
				list.add(card);
			}
		}
		return result;
	}
	
	
	/**
	 * 去除指定的牌
	 * 
	 * @param cardList
	 *            大
	 * @param cards
	 *            小
	 */
	public static void removeCard(List<CardObj> cardList, List<CardObj> cards) {
		// For each entry in cards, removes only the first entry in cardList with the same card
		// value. An absent card is skipped, and two equal entries in cards remove two.
		for (int i = 0; i < cards.size(); i++) {
			for (int j = 0; j < cardList.size(); j++) {
				if(cardList.get(j).card == cards.get(i).card) {
					cardList.remove(j);
					break;
				}
			}
		}
	}
}
