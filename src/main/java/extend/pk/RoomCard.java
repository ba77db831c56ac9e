package extend.pk;

import com.game.Global;

import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 牌
 */
public class RoomCard {
	public static final int HEART_TEN = 310;
	public static final int CARD_A = 14;
	public static final int CARD_2 = 15;
	public static final int CARD_3 = 3;
	public static final int MAX_510K_SCORE = 1000;
	
	public static final int CUR_5_CARD = 8;
	
	public List<CardObj> cardList;
	public List<CardObj> cardListTemp;
	public List<CardObj> jiangliCardList;

	EXRoom room;

	int num;
	int maxPlayer;
	Random rand = new Random();
	
	int boomNumLimit = rand.nextInt(2) + 2;
	int sanZhangNumLimit = rand.nextInt(5) + 10;
	
	int totalBoomNum = 0;
	int totalSanZhangNum = 0;

	public RoomCard(EXRoom table, int num, int maxplayer) {
		cardList = new ArrayList<CardObj>();
		cardListTemp = new ArrayList<CardObj>();
		jiangliCardList = new ArrayList<CardObj>();
		room = table;
		this.num = num;
		this.maxPlayer = maxplayer;
		
	}

	public void init() {
		boomNumLimit = rand.nextInt(2) + 5;
		sanZhangNumLimit = rand.nextInt(5) + 10;
		
		totalBoomNum = 0;
		totalSanZhangNum = 0;
		
		cardList.clear();
		jiangliCardList.clear();
		initCard();
		
		int currentBoomNum = 0;
		int currentSanZhangNum = 0;
		Map<Integer, Integer> result = new HashMap<>();
		
		do {
			currentBoomNum = 0;
			currentSanZhangNum = 0;
			shuffle();
			
			for (int i = 0; i < maxPlayer; i++) {
				cardListTemp.clear();
				for (int j = 0; j < num; j++) {
					cardListTemp.add(cardList.get(i * num + j));
					
					CardUtil.getCardNumMap(result, cardListTemp);
				}
			}
			
			for (Map.Entry<Integer, Integer> entry : result.entrySet()) {
	            if (entry.getValue() >= 4 ) {
	            	currentBoomNum++;
	            } else if (entry.getValue() == 3) {
	            	currentSanZhangNum++;
	            }
	        }
		} while (currentBoomNum + totalBoomNum > boomNumLimit || currentSanZhangNum + totalSanZhangNum > sanZhangNumLimit);
	}

	private void initCard() {

		for (int i = 0; i < 3; i++) {
			for (int index = 8; index <= 15; index++) {
				cardList.add(new CardObj(100 + index));
				cardList.add(new CardObj(200 + index));
				cardList.add(new CardObj(300 + index));
				cardList.add(new CardObj(400 + index));
			}
		}

		rand.setSeed(System.currentTimeMillis());
		int len = cardList.size();

		for (int i = 0; i < len; i++) {
			int randpos = rand.nextInt(1000000000) % len;

			CardObj cotemp = cardList.get(i);
			cardList.set(i, cardList.get(randpos));
			cardList.set(randpos, cotemp);
		}
		Global.logger.info("RoomCard  initCard(): " + cardList);

	}

	private void shuffle() {
		for (int i = 0; i < 100; i++) {
			Collections.shuffle(cardList);
		}

		Random rand = new Random();
		int len = cardList.size();
		for (int i = 0; i < 10000; i++) {
			rand.setSeed(System.currentTimeMillis());
			int start = rand.nextInt(len);
			int end = rand.nextInt(len);
			CardObj co = cardList.get(start);
			cardList.set(start, cardList.get(end));
			cardList.set(end, co);
		}
		
	}

	public CardObj pop() {
		return cardList.remove(0);
	}

	public int getCount() {
		return cardList.size();
	}
	
	public List<CardObj> deal(boolean room_white, boolean is_white, double room_rate, int white_black_status, double black_white_rate, double black_black_rate, int maxZhaDan, int cardNum) {
		List<CardObj> dealCards = new ArrayList<>();
		double rand1 = (Math.random()%100)*100;
		for (int index = 0; index < num; index++) {
			CardObj tempCard;
			if(room_white && is_white){
				if(rand1 > room_rate){
					if(index == 0){
						if(maxZhaDan == 0){
							Global.logger.info("dealcards rand card");
						}else{					
							Global.logger.info("dealcards xingyun card");
						}
					}
						ArrayList<CardObj> tempCardList = new ArrayList<>();
						int count = 0;
						while (true) {
							tempCard = pop();
							if(isGoodCard(tempCard.cardMod, dealCards, false, true, maxZhaDan, cardNum)){
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
										continue;
									}
								}else{
									break;
								}
							}
							double smallCardRand = (Math.random()%100)*100;
							if(tempCard.cardMod > 11){
								break;
							}else{
								if(smallCardRand >= 10){
									break;
								}else{
									if(cardList.size() > 0){
										if(count++ > cardList.size()){
											break;
										}else{
											tempCardList.add(tempCard);
										}
									}else{
										break;
									}
								}
							}
						}
						dealCards.add(tempCard);
						cardList.addAll(tempCardList);
				}else{
					if(index == 0){
						Global.logger.info("dealcards rand card");
					}
					ArrayList<CardObj> tempCardList = new ArrayList<>();
					int count = 0;
					while (true) {
						tempCard = pop();
						if(isGoodCard2(tempCard.cardMod, dealCards, false, true, 0, 0)){
							if(cardList.size() > 0){
								if(count++ > cardList.size()){
									break;
								}else{
									tempCardList.add(tempCard);
									continue;
								}
							}else{
								break;
							}
						}
						double smallCardRand = (Math.random()%100)*100;
						if(tempCard.cardMod > 11){
							break;
						}else{
							if(smallCardRand > 10){
								break;
							}else{
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
									}
								}else{
									break;
								}
							}
						}
					}
					dealCards.add(tempCard);
					cardList.addAll(tempCardList);
				}
			}else{
				if(white_black_status == 2){
					if(rand1 < black_white_rate){
						if(index == 0){
							if(maxZhaDan == 0){
								Global.logger.info("dealcards rand card");
							}else{
								Global.logger.info("dealcards white card");
								
							}
						}
						ArrayList<CardObj> tempCardList = new ArrayList<>();
						int count = 0;
						while (true) {
							tempCard = pop();
							if(isGoodCard(tempCard.cardMod, dealCards, false, true, maxZhaDan, cardNum)){
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
										continue;
									}
								}else{
									break;
								}
							}else{
								break;
							}
						}
						dealCards.add(tempCard);
						cardList.addAll(tempCardList);
					}else{
						if(index == 0){
							Global.logger.info("dealcards rand card");
						}
						ArrayList<CardObj> tempCardList = new ArrayList<>();
						int count = 0;
						while (true) {
							tempCard = pop();
							if(isGoodCard2(tempCard.cardMod, dealCards, false, true, 0, 0)){
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
										continue;
									}
								}else{
									break;
								}
							}else{
								break;
							}
						}
						dealCards.add(tempCard);
						cardList.addAll(tempCardList);
					}
				}else if(white_black_status == 1){
					if(rand1 < black_black_rate){
						if(index == 0){
							if(maxZhaDan == 0){
								Global.logger.info("dealcards rand card");
							}else{
								Global.logger.info("dealcards black card");
							}
						}
						ArrayList<CardObj> tempCardList = new ArrayList<>();
						int count = 0;
						while (true) {
							tempCard = pop();
							if(isGoodCard(tempCard.cardMod, dealCards, true, false, maxZhaDan, cardNum)){
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
										continue;
									}
								}else{
									break;
								}
							}else{
								break;
							}
						}
						dealCards.add(tempCard);
						cardList.addAll(tempCardList);
					}else{
						if(index == 0){
							Global.logger.info("dealcards rand card");
						}
						ArrayList<CardObj> tempCardList = new ArrayList<>();
						int count = 0;
						while (true) {
							tempCard = pop();
							if(isGoodCard2(tempCard.cardMod, dealCards, true, false, 0, 0)){
								if(cardList.size() > 0){
									if(count++ > cardList.size()){
										break;
									}else{
										tempCardList.add(tempCard);
										continue;
									}
								}else{
									break;
								}
							}else{
								break;
							}
						}
						dealCards.add(tempCard);
						cardList.addAll(tempCardList);
					}
				}else{
					if(room_white){
						if(rand1 > room_rate){
							if(index == 0){
								if(maxZhaDan == 0){
									Global.logger.info("dealcards rand card");
								}else{
									Global.logger.info("dealcards general cha card");
								}
							}
							ArrayList<CardObj> tempCardList = new ArrayList<>();
							int count = 0;
							while (true) {
								tempCard = pop();
								if(isGoodCard(tempCard.cardMod, dealCards, false, false, maxZhaDan, cardNum)){
									if(cardList.size() > 0){
										if(count++ > cardList.size()){
											break;
										}else{
											tempCardList.add(tempCard);
											continue;
										}
									}else{
										break;
									}
								}else{
									break;
								}
							}
							dealCards.add(tempCard);
							cardList.addAll(tempCardList);
							continue;
						}
					}
						if(rand1 < black_white_rate){
							if(index == 0){
								if(maxZhaDan == 0){
									Global.logger.info("dealcards rand card");
								}else{
									Global.logger.info("dealcards general cha card");
								}
							}
							ArrayList<CardObj> tempCardList = new ArrayList<>();
							int count = 0;
							while (true) {
								tempCard = pop();
								if(isGoodCard(tempCard.cardMod, dealCards, false, false, maxZhaDan, cardNum)){
									if(cardList.size() > 0){
										if(count++ > cardList.size()){
											break;
										}else{
											tempCardList.add(tempCard);
											continue;
										}
									}else{
										break;
									}
								}else{
									break;
								}
							}
							dealCards.add(tempCard);
							cardList.addAll(tempCardList);
							continue;
						}else{
							if(index == 0){
								Global.logger.info("dealcards rand card");
							}
							ArrayList<CardObj> tempCardList = new ArrayList<>();
							int count = 0;
							while (true) {
								tempCard = pop();
								if(isGoodCard2(tempCard.cardMod, dealCards, false, true, 0, 0)){
									if(cardList.size() > 0){
										if(count++ > cardList.size()){
											break;
										}else{
											tempCardList.add(tempCard);
											continue;
										}
									}else{
										break;
									}
								}else{
									break;
								}
							}
							dealCards.add(tempCard);
							cardList.addAll(tempCardList);
							continue;
						}
					
				}
					}
				}
		
		Map<Integer, Integer> result = new HashMap<>();
		CardUtil.getCardNumMap(result, dealCards);
		for (Map.Entry<Integer, Integer> entry : result.entrySet()) {
            if (entry.getValue() >= 4 ) {
            	totalBoomNum++;
            } else if (entry.getValue() == 3) {
            	totalSanZhangNum++;
            }
        }

		return dealCards;
	}
	boolean isGoodCard(int card, List<CardObj> dealCards,boolean black,boolean white, int maxZhaDan, int cardNum){
		if(isGoodCard2(card, dealCards, black, white, maxZhaDan, cardNum)){
			return true;
		}
		if(maxZhaDan > 0){
			if(cardNum > 0){
				if(CardUtil.checkCard(card, dealCards, (cardNum-1))){
					if(card >= maxZhaDan){
						return true;
					}
				}else if(CardUtil.checkGoodCard(card, dealCards, (cardNum-1))){
					return true;
				}
			}else if(CardUtil.checkGoodCard(card, dealCards, 6)){
				if(card >= maxZhaDan){
					return true;
				}
			}
		}
		return false;
	}
	boolean isGoodCard2(int card, List<CardObj> dealCards,boolean black,boolean white, int maxZhaDan, int cardNum){
			double rand = (Math.random()%100)*100;
			if(black){
				if (CardUtil.checkQPai(card, dealCards)) {
					if(rand < 70){
						Global.logger.info("remove checkQPai");
						return true;
					}
				}
			}else if(!white){
				if (CardUtil.checkQPai(card, dealCards)) {
					if(rand < 50){
						Global.logger.info("remove checkQPai");
						return true;
					}
				}
				if (CardUtil.checkGoodCard(card, dealCards, 6)) {
					if(rand < 80){
						Global.logger.info("remove seven zha dan");
						return true;
					}else{
						Global.logger.info("remove seven zha dan fail");
					}
				}
			}

			if (CardUtil.checkGoodCard(card, dealCards, 6)) {
				if(rand < 60){
					Global.logger.info("remove seven zha dan");
					return true;
				}else{
					Global.logger.info("remove seven zha dan fail");
				}
			}
		return false;
	}
	public List<CardObj> deal() {
		List<CardObj> dealCards = new ArrayList<>();

		for (int index = 0; index < num; index++) {

			dealCards.add(pop());

		}
		
		Map<Integer, Integer> result = new HashMap<>();
		CardUtil.getCardNumMap(result, dealCards);
		for (Map.Entry<Integer, Integer> entry : result.entrySet()) {
            if (entry.getValue() >= 4 ) {
            	totalBoomNum++;
            } else if (entry.getValue() == 3) {
            	totalSanZhangNum++;
            }
        }
		
		return dealCards;
	}	
}
