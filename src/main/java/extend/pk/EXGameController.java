package extend.pk;

import com.game.GameController;
import com.game.Global;
import com.game.data.Player;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.routes.ActionKey;
import com.taurus.permanent.data.Session;

import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EXGameController extends GameController {
	
	
	/**
	 * 出牌
	 * @param sender
	 * @param params
	 * @param gid
	 * @param owner
	 */
	@ActionKey(EXActionEvent.EVENT_DISCARD)
	public void RouterDisCard(Session sender, ITObject params, int gid, Player owner){
		owner.stateMachine.execute(EXActionEvent.EVENT_DISCARD, 0, params);
	}
	
	/**
	 * 要不起
	 * @param sender
	 * @param params
	 * @param gid
	 * @param owner
	 */
	@ActionKey(EXActionEvent.EVENT_PASS)
	public void RouterDisPass(Session sender, ITObject params, int gid, Player owner){
		owner.stateMachine.execute(EXActionEvent.EVENT_PASS, 0, params);
	}
	
	/**
	 * 玩家选择飘分
	 * @param sender
	 * @param params
	 * @param gid
	 * @param owner
	 */
	@ActionKey(EXActionEvent.EVENT_PIAO)
	public void RouterPiao(Session sender, ITObject params, int gid, Player owner){
		owner.stateMachine.execute(EXActionEvent.EVENT_PIAO, 0, params);
	}
	
	public void changeActiveSeat(EXRoom owner, int activeSeat){
		owner.activeSeat = activeSeat;
		ITObject param = new TObject();
		param.putInt("index", activeSeat);
		owner.broadCastToClient(0, Config.GAME_EVT_CHANGE_ACTIVE_PLAYER, param);
	}
	
	public void sendPutError(EXPlayer owner, int code){
		ITObject param = new TObject();
		param.putInt("error", code);
		owner.sendEvent(Config.GAME_EVT_PUT_ERROR, param);
	}
	
	//过牌处理
	public void pass(EXPlayer owner){
		EXRoom room = owner.getRoom();
		ITObject response = new TObject();
		response.putInt("seat", owner.seat);
		if(Global.loggerDebug)
			Global.logger.info(owner + " pass!");
    	owner.pass = true;
    	owner.last_outcard = null;
    	EXPlayBack pb = (EXPlayBack)room.playBackData;
    	//过牌回放
		pb.addPassCommand(owner.seat);
		room.broadCastToClient(0, Config.GAME_EVT_PASS, response);
	}
	
	public void piaoTipEvent(EXPlayer owner,int reload){
		ITObject response = new TObject();
		response.putInt("piao", owner.room.config.getInt(Config.ROOM_CONFIG_PIAO));
		response.putInt("reload", reload);
		owner.sendEvent(Config.GAME_EVT_PIAO_TIP, response);
	}
	
	public void piaoEvent(EXPlayer owner){
		if(owner.piao == -1)
			return;
		ITObject param = new TObject();
		param.putInt("seat", owner.seat);
		param.putInt("piao", owner.piao);
		owner.room.broadCastToClient(0, Config.GAME_EVT_PIAO, param);
	}
	
	public void outCard(EXPlayer owner, CardGroup ct){
		EXRoom room = owner.getRoom();
		ITObject response = new TObject();
		response.putInt("player", owner.seat);
		
		response.putTObject("card_obj", ct.toObject(false));
		
		if(ct.config == CardConfig.ZHA){
			room.addAllBombScore(owner, ct);
		}
		
		int add510kFen = 0;
		//得510k分
		Map<Integer,List<CardObj>> cardMap = CardUtil.getCardListMap(ct.card_list);
		if(cardMap.containsKey(RoomCard.CUR_5_CARD)){
			add510kFen += cardMap.get(RoomCard.CUR_5_CARD).size() * 5;
			room.cur5Num += cardMap.get(RoomCard.CUR_5_CARD).size();
		}
		if(cardMap.containsKey(10)){
			add510kFen += cardMap.get(10).size() * 10;
			room.cur10Num += cardMap.get(10).size();
		}
		if(cardMap.containsKey(13)){
			add510kFen += cardMap.get(13).size() * 10;
			room.curkNum += cardMap.get(13).size();
		}
		room.cur510kFen += add510kFen;
		owner.outCards.addAll(ct.card_list);
		
		response.putInt("add510k", add510kFen);
		response.putInt("all510k", room.cur510kFen);
		response.putInt("cur5Num", room.cur5Num);
		response.putInt("cur10Num", room.cur10Num);
		response.putInt("curkNum", room.curkNum);
		
		room.lastDiscardSeat = owner.seat;
		room.discard = ct;
    	owner.last_outcard = ct;
    	owner.pass = false;
    	room.firstCard = 0;
    	if(Global.loggerDebug)
    		Global.logger.info(owner + " out card:" + ct);
    	EXPlayBack pb = (EXPlayBack)room.playBackData;
    	pb.addOutCardCommand(owner.seat, ct,owner,add510kFen,room);
		
		CardUtil.removeCard(owner.cardInhand, ct.card_list);
		response.putInt("remain", owner.cardInhand.size());
		room.broadCastToClient(0, Config.GAME_EVT_DISCARD, response);
	}
	
	public void dealCard(EXRoom owner) {
		
		if(owner.targetCards.size() == 0){
			owner.card.init();
		}
		
		//最大炸弹的牌及张数
		int maxZhaDan = 0;
		int maxZhaDanCardNum = 0;
        
		boolean existWhite = false;
		boolean existXingyunhao = false;
		boolean existGeneral = false;
		boolean existBlack = false;
		
		double white_rate = 0.0D;
		
		ArrayList<EXPlayer> tmpPlayerList = new ArrayList<>();
		for (Map.Entry<Integer,Player> entry : owner.playerMapBySeat.entrySet()) {
			EXPlayer player = (EXPlayer)entry.getValue();
			tmpPlayerList.add(player);
		}
		Collections.shuffle(tmpPlayerList);
		for (int i = 0; i < tmpPlayerList.size(); i++) {
			EXPlayer player = tmpPlayerList.get(i);
			//统计各类玩家是否存在
			if(player.is_white){
				existXingyunhao = true;
			}else{
				//0普通用户  1黑名单  2白名单
				if(player.black_white_status == 0){
					existGeneral = true;
				}else if(player.black_white_status == 1){
					existBlack = true;
				}else if(player.black_white_status == 2){
					existWhite = true;
				}
			}
		}
		for (int i = 0; i < tmpPlayerList.size(); i++) {
			EXPlayer player = tmpPlayerList.get(i);
			//幸运号的发牌
			if(player.is_white){
				white_rate = 100 - owner.white_value;
				Global.logger.info("dealcards playerid:" + player.playerid + " xingyuhao:" + player.is_white + " white_value:" + owner.white_value);
				player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
						player.black_white_status,player.black_white_rate,player.black_white_rate,0,0);
		        //标记是否持有红桃10
		        if((owner.config.getInt(Config.ROOM_CONFIG_WILL_BE_OUT)==1)&&(owner.config.getInt(Config.ROOM_CONFIG_HEARTTEN)==1)){
		        	CardObj cardTemp = CardUtil.getCard1(RoomCard.HEART_TEN,player.cardInhand);
		        	if(cardTemp!=null){
		        		player.isHaveRedTen = true;
		        	}
		        }
				//排序
				Collections.sort(player.cardInhand);
		    	//将玩家的牌以value 为key, 数量为value放入map
		    	Map<Integer, Integer> playermap = CardUtil.getCardNumMap(player.cardInhand);
		    	//记录最大炸弹
		    	for(Map.Entry<Integer, Integer> card_entry : playermap.entrySet()){
		    		int card = card_entry.getKey();
		    		int num = card_entry.getValue();
		    		if(num==maxZhaDanCardNum){
		    			if(card>maxZhaDan){
		    				maxZhaDan= card;
		    			}
		    		}else if(num>maxZhaDanCardNum){
		    			maxZhaDan= card;
		    			maxZhaDanCardNum= num;
		    		}
				}
			}
		}
		
		for (int i = 0; i < tmpPlayerList.size(); i++) {
			EXPlayer player = tmpPlayerList.get(i);
			//白名单用户的发牌
			if(!player.is_white){
				if(player.black_white_status == 2){
					white_rate = player.black_white_rate;
					Global.logger.info("dealcards playerid:" + player.playerid + " white player:" + player.black_white_rate);
					
					if(!existXingyunhao){
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,player.black_white_rate,player.black_white_rate,0,0);
					}else{
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,player.black_white_rate,player.black_white_rate,maxZhaDan,maxZhaDanCardNum);
					}
			        //标记是否持有红桃10
			        if(owner.config.getInt(Config.ROOM_CONFIG_WILL_BE_OUT)==1&&(owner.config.getInt(Config.ROOM_CONFIG_HEARTTEN)==1)){
			        	CardObj cardTemp = CardUtil.getCard1(RoomCard.HEART_TEN,player.cardInhand);
			        	if(cardTemp!=null){
			        		player.isHaveRedTen = true;
			        	}
			        }
					//排序
					Collections.sort(player.cardInhand);
					if(!existXingyunhao && (existGeneral || existBlack)){
						//将玩家的牌以value 为key, 数量为value放入map
				    	Map<Integer, Integer> playermap = CardUtil.getCardNumMap(player.cardInhand);
				    	//记录最大炸弹
				    	for(Map.Entry<Integer, Integer> card_entry : playermap.entrySet()){
				    		int card = card_entry.getKey();
				    		int num = card_entry.getValue();
				    		if(num==maxZhaDanCardNum){
				    			if(card>maxZhaDan){
				    				maxZhaDan= card;
				    			}
				    		}else if(num>maxZhaDanCardNum){
				    			maxZhaDan= card;
				    			maxZhaDanCardNum= num;
				    		}
						}
					}
				}
			}
		}
		
		for (int i = 0; i < tmpPlayerList.size(); i++) {
			EXPlayer player = tmpPlayerList.get(i);
			//普通用户发牌
			if(!player.is_white){
				if(player.black_white_status == 0){
					Global.logger.info("dealcards playerid:" + player.playerid + " general player:" + player.black_white_rate);
					if(!existXingyunhao && !existWhite){
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,white_rate,white_rate,0,0);
					}else{
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,white_rate,white_rate,maxZhaDan,maxZhaDanCardNum);
					}
			        //标记是否持有红桃10
			        if(owner.config.getInt(Config.ROOM_CONFIG_WILL_BE_OUT)==1&&(owner.config.getInt(Config.ROOM_CONFIG_HEARTTEN)==1)){
			        	CardObj cardTemp = CardUtil.getCard1(RoomCard.HEART_TEN,player.cardInhand);
			        	if(cardTemp!=null){
			        		player.isHaveRedTen = true;
			        	}
			        }
					//排序
					Collections.sort(player.cardInhand);
					if(!existXingyunhao && !existWhite &&  existBlack){
						//将玩家的牌以value 为key, 数量为value放入map
				    	Map<Integer, Integer> playermap = CardUtil.getCardNumMap(player.cardInhand);
				    	//记录最大炸弹
				    	for(Map.Entry<Integer, Integer> card_entry : playermap.entrySet()){
				    		int card = card_entry.getKey();
				    		int num = card_entry.getValue();
				    		if(num==maxZhaDanCardNum){
				    			if(card>maxZhaDan){
				    				maxZhaDan= card;
				    			}
				    		}else if(num>maxZhaDanCardNum){
				    			maxZhaDan= card;
				    			maxZhaDanCardNum= num;
				    		}
						}
					}
				}
			}
		}
		
		for (int i = 0; i < tmpPlayerList.size(); i++) {
			EXPlayer player = tmpPlayerList.get(i);
			//黑名单用户发牌
			if(!player.is_white){
				if(player.black_white_status == 1){
					Global.logger.info("dealcards playerid:" + player.playerid + " black player:" + (player.black_white_rate+white_rate));
					if(!existXingyunhao && !existWhite && !existGeneral){
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,player.black_white_rate+white_rate,player.black_white_rate+white_rate,0,0);
					}else{
						player.cardInhand = owner.card.deal(owner.while_list,player.is_white,owner.white_value,
								player.black_white_status,player.black_white_rate+white_rate,player.black_white_rate+white_rate,maxZhaDan,maxZhaDanCardNum);
					}
			        //标记是否持有红桃10
			        if((owner.config.getInt(Config.ROOM_CONFIG_WILL_BE_OUT)==1)&&(owner.config.getInt(Config.ROOM_CONFIG_HEARTTEN)==1)){
			        	CardObj cardTemp = CardUtil.getCard1(RoomCard.HEART_TEN,player.cardInhand);
			        	if(cardTemp!=null){
			        		player.isHaveRedTen = true;
			        	}
			        }
					//排序
					Collections.sort(player.cardInhand);
				}
			}
		}

		Global.logger.info("sssss==>" + owner.supCards.size());
		//使用后台配牌
		if(owner.targetCards.size() > 0 && owner.adminSeat > 0 && owner.supCards.size() > 0){
			owner.card.cardList = owner.supCards.get(0);
		}
		
		if(owner.bankerSeat == 0){
			
			int rule = Config.RULE_RANDOM;
            if(owner.config.containsKey(Config.ROOM_CONFIG_RULE))
                rule = owner.config.getInt(Config.ROOM_CONFIG_RULE);
			
			owner.bankerSeat = getBankerSeat(owner);
			sendPlayerDeal(owner);
			if(rule==Config.RULE_RANDOM){
				EXPlayer player = (EXPlayer)owner.playerMapBySeat.get(owner.bankerSeat);
				if(player!=null){
					int len = player.cardInhand.size();
					if(len>0){
						Random random = new Random();
						random.nextInt(len);
					}
				}	
			}
		}else{
			sendPlayerDeal(owner);
		}
		
		//奖励牌
		for (int i = 0; i < 6; i++) {
			owner.card.jiangliCardList.add(owner.card.pop());
		}
	}
	
	
	private void sendMingPai(EXRoom owner, int card){
		ITObject param = new TObject();
		param.putInt("mingpai", card);
		for (Map.Entry<Integer, Player> entry : owner.playerMapBySeat.entrySet()) {
			EXPlayer exPlayer = (EXPlayer)entry.getValue();
			exPlayer.sendEvent(Config.GAME_EVT_MING_PAI, param);
		}
	}
	
	/**
	 * 发送玩家牌
	 * @param owner
	 */
	private void sendPlayerDeal(EXRoom owner) {
		for (Map.Entry<Integer, Player> entry : owner.playerMapBySeat.entrySet()) {
			EXPlayer exPlayer = (EXPlayer)entry.getValue();
			ITObject param = new TObject();
		
			param.putTArray("cards", CardUtil.toTArray(exPlayer.cardInhand));
				
			param.putInt("bank_seat", exPlayer.room.bankerSeat);
			
			param.putInt("round", owner.round);
			param.putInt("cur510kFen", exPlayer.cur510kFen);
			if(Global.loggerDebug)
				Global.logger.info(owner + " deal card:" + exPlayer.cardInhand);
			exPlayer.sendEvent(Config.GAME_EVT_PLAYER_DEAL, param);
		}
	}
	
	private int getBankerSeatByCard(EXRoom owner){
		for(int index = 3; index <= 13; index++){
			for(int color = 4; color >= 1; color--){
				for (Map.Entry<Integer,Player> entry : owner.playerMapBySeat.entrySet()) {
					EXPlayer player = (EXPlayer)entry.getValue();
					for(CardObj card : player.cardInhand){
						if(card.card==(color*100+index)){
							owner.firstCard = card.card;
							return player.seat;
						}
					}
				}
			}
		}
		return 0;
	}
	
	private int getBankerSeat(EXRoom owner){
		
		int seat = 0;
		
		int rule = Config.RULE_RANDOM;
        if(owner.config.containsKey(Config.ROOM_CONFIG_RULE))
            rule = owner.config.getInt(Config.ROOM_CONFIG_RULE);

		if (owner.maxPlayers == 2)
		{
			if(rule==Config.RULE_RANDOM){
				Random random = new Random();
				seat = random.nextInt(2) + 1;
			}else{			
				seat = getBankerSeatByCard(owner);
				if(seat == 0){
					Random random = new Random();
					seat = random.nextInt(2) + 1;
				}
			}
		}
		else {
			
			if(rule==Config.RULE_RANDOM){
				Random random = new Random();
				seat = random.nextInt(3) + 1;	
			}else{								
				seat = getBankerSeatByCard(owner);
			}
		}
		return seat;
	}
	
	
	/**
	 * 出牌提示，告知玩家是否需要跟上一手牌
	 */
	public void discardTipEvent(EXPlayer owner){
		ITObject param = new TObject();
		
		boolean gen;
		if(owner.getRoom().lastDiscardSeat == 0 || owner.getRoom().lastDiscardSeat == owner.seat){
			gen = false;
		}else{
			gen = true;
		}
		
		param.putInt("play", gen ? 1 : 0);
		if(gen)
			param.putTObject("card_obj", owner.getRoom().discard.toObject(true));	
		owner.sendEvent(Config.GAME_EVT_DISCARD_TIP, param);
	}
	
	private ITObject getRoomResultData(EXRoom owner, boolean total){
    	ITObject mp = TObject.newInstance();
    	EXPlayer win = owner.win;
    	if(total){
    		int max = RoomCard.MAX_510K_SCORE;
    		for(Map.Entry<Integer,Player> entry : owner.playerMapByPlaying.entrySet()){
    			EXPlayer fromPlayer = (EXPlayer)entry.getValue();
    			if(fromPlayer.cur510kFen + fromPlayer.curXiFen >= max){
    				max = fromPlayer.cur510kFen + fromPlayer.curXiFen;
    				win = fromPlayer;
    			}
    		}
    		
    	}
    	
    	ITArray info = new TArray();
    	for(Map.Entry<Integer,Player> entry : owner.playerMapById.entrySet()){
    		EXPlayer player = (EXPlayer)entry.getValue();
    		ITObject obj =  TObject.newInstance();
    		obj.putInt("seat", player.seat);
    		obj.putInt("score", player.score.total_score);
    		obj.putInt("winscore", player.score.round_score);
    		
    		player.hp_info(obj);
    		obj.putInt("thisboomnum", player.boomnum);  //炸弹数
    		
    		
    		obj.putInt("piao", player.piao);
    		obj.putTArray("cards",CardUtil.toTArray(player.cardInhand));
    		
			obj.putBoolean("chuntian", player.chuntian);  //是否春天
    		
    		obj.putTArray("handCards",CardUtil.toTArray(player.cardInhand));
    		//出掉的牌
    		obj.putTArray("outCards",CardUtil.toTArray(player.outCards));
    		//510k分
    		obj.putInt("cur510kFen",player.cur510kFen);
    		obj.putInt("ju510kFen",player.ju510kFen);
    		//本局喜分
    		obj.putInt("juXiFen",player.juXiFen);
    		//喜分
    		obj.putInt("curXiFen",player.curXiFen);
    		//奖励
    		obj.putInt("jiangli",player.jiangli);
    		//玩家的炸弹数
    		obj.putInt("boomnum",player.boomnum);
    		//剩余分
    		obj.putInt("leftCardFen",player.leftCardFen);
    		//累计510k分
    		obj.putInt("allJu510kFen",player.allJu510kFen);
    		//累计奖励
    		obj.putInt("allJiangLi",player.allJiangLi);
    		//累计剩余牌分
    		obj.putInt("allLeftCardFen",player.allLeftCardFen);
    		//结算奖励
        	obj.putInt("jieSuanJiangLi",player.jieSuanJiangLi);
    		
    		
    		if(total){
    			obj.putInt("daniao", player.daniaoScore);
    			obj.putInt("award", player.bonusScore);
    			if(owner.endType==2){
    				obj.putInt("entrust", player.entrust ? 1 : 0);
    			}
    			
    			
    			obj.putTObject("settle_log", player.settleLog.toTObject());
    			
    			//总得分
    			obj.putInt("total_score",player.score.total_score);
    		}    		
    		info.addTObject(obj);
    	}
    	
    	if(win!=null){
    		mp.putInt("winseat", win.seat);
    	}
    	else{
    		mp.putInt("winseat", 0);
    	}
    	mp.putTArray("remaincards",CardUtil.toTArray(owner.card.jiangliCardList));
    	mp.putTArray("info", info);
    	mp.putInt("xipai_score", owner.xi_pai_score);
    	return mp;
	}
	
	public void roomResult(EXRoom owner){
		ITObject result = getRoomResultData(owner, false);
		result.putInt("type", 0);
		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, result);
	}
	
	public void roomTotalResult(EXRoom owner, boolean dissmiss){
		ITObject result = getRoomResultData(owner, true);
		result.putLong("time", System.currentTimeMillis() / 1000);
		result.putInt("type", dissmiss ? 2 : 1);
		owner.broadCastToClient(0, Config.GAME_EVT_RESULT1, result);
	}
	
	
}
