/*
 * Extends the base room with a card game scored by points from 5, 10 and K cards. It seeds default
 * rule options, tracks the points on the table for the current trick, and at each round's end
 * settles those points plus fixed rewards into each playing player's totals. add510kScore hands
 * the pending table points to a player and zeroes the room counters, and addXiScore adds bonus
 * points for bombs. addAllScore is called first from endGame: it adds leftover-card points and
 * placement rewards, and once any player reaches RoomCard.MAX_510K_SCORE it picks a winner and
 * transfers score through addScore. Each award is broadcast to clients and recorded in playback,
 * and clearEx resets the per-round state.
 */
package extend.pk;

import com.game.data.Player;
import com.game.data.Room;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;

import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EXRoom extends Room {

	/**
	 * Points from 5, 10 and K cards pending on the table; add510kScore and clearEx reset this
	 * together with the three count fields below.
	 */
	public int cur510kFen ;
	public int cur5Num ;
	public int cur10Num ;
	public int curkNum ;
	public RoomCard card ;
	public int lastDiscardSeat ;
	public CardGroup discard ;
	public EXPlayer win ;
	public int firstCard = 0 ;
	
	/**
	 * Card-pattern types this room accepts, keyed by each CardConfig's type; the four-with-two and
	 * four-with-three patterns are added only when their options are on.
	 */
	public Map<Integer , CardConfig> card_config_map ;
	
	public int adminSeat ;
	public int chooseover ;
	public EXRoom(String roomid , Map<String, String> redis_room_map) {
		super(roomid , redis_room_map);
		card = new RoomCard(this ,30, maxPlayers) ;
		
		card_config_map = new HashMap<Integer, CardConfig>() ;
		card_config_map.put(CardConfig.DAN.type, CardConfig.DAN) ;
		card_config_map.put(CardConfig.DUIZI.type, CardConfig.DUIZI) ;
		card_config_map.put(CardConfig.LIANDUI.type, CardConfig.LIANDUI) ;
		card_config_map.put(CardConfig.SHUNZI.type, CardConfig.SHUNZI) ;
		card_config_map.put(CardConfig.ZHA.type, CardConfig.ZHA) ;
		card_config_map.put(CardConfig.FEIJI.type, CardConfig.FEIJI) ;
		card_config_map.put(CardConfig.SAN_2.type, CardConfig.SAN_2) ;
		
		// These defaults are written unconditionally, replacing any value already in config.
		config.putInt("threeA", 0);//444A 按照3A计算还是按照炸弹计算
		config.putBoolean("fourDaiTwo", false) ;//是否有4带2
		config.putBoolean("fourDaiThree", false) ;//是否有4带3
		config.putInt("demolition", 1) ;//拆炸包
		config.putInt("threelack", 0) ;//少一张3
		config.putInt("planelack", 0) ;//飞机少带
		config.putInt("minboom", 0) ;//最少几个炸弹
		config.putInt("sandaidan", 0) ;//三带是否可以带单
		config.putInt("heartten", 0) ;
		config.putInt("willBeOut", 1) ;//要不要提醒
		config.putInt("fourBeltThree", 0) ;
	
		boolean sidai_2 = config.getBoolean("fourDaiTwo") ;
		boolean sidai_3 = config.getBoolean("fourDaiThree") ;
		if(sidai_2){
			card_config_map.put(CardConfig.SI_2.type, CardConfig.SI_2) ;	
		}
		
		if(sidai_3){
			card_config_map.put(CardConfig.SI_3.type, CardConfig.SI_3) ;
		}
		
		// From here on, keys are filled in only when absent, so values already present in config
		// are kept.
		if (!config.containsKey("xi_pai_score")) {
			config.putInt("xi_pai_score", 0);//洗牌的成绩
			xi_pai_score =1;
		}else{
			xi_pai_score = config.getInt("xi_pai_score");
		}
		
		
		if (!config.containsKey("xi_pai")) {
			config.putBoolean("xi_pai", false);//是否洗牌
		}
		
		if (!config.containsKey("score_510k")) {
			config.putInt("score_510k", 0);//510k的总成绩
		}
		
		
		if (!config.containsKey("score_510k_type")) {
			config.putInt("score_510k_type", 0);//510k计分类型
		}
		
		
		isEntrust = true;
		supCards = new ArrayList<List<CardObj>>();
		targetCards = new ArrayList<CardObj>();
		// These lists start empty; clearEx empties winPlayerList each round, and addAllScore reads
		// its index 1 as the second finisher.
		winPlayerList = new ArrayList<EXPlayer>();
		adminSeat = 0;
		chooseover = 0;
		cur510kFen = 0;
	}

	public List<List<CardObj>> supCards ;
	public List<CardObj> targetCards ;
	@Override
	public void clear() {
		super.clear() ;
	}
	
	/**
	 * Resets per-round play and table state, including the pending 5/10/K counters and the finish
	 * order, but leaves each player's own point totals untouched.
	 */
	public void clearEx(){
		activeSeat = 0 ;
		discard = null ;
		lastDiscardSeat = 0 ;
		win = null ;
		firstCard =0 ;
		cur510kFen = 0;
		cur5Num = 0;
		cur10Num = 0;
		curkNum = 0;
		winPlayerList.clear();
	}
	

	@Override
	public ITObject getReloadInfo(Player player) {
		ITObject data = super.getReloadInfo(player) ;
		EXPlayer p = (EXPlayer) player ;
		data.putTArray("hand_card", CardUtil.toTArray(p.cardInhand)) ;
		data.putTArray("handCards", CardUtil.toTArray(p.cardInhand)) ;
		
		data.putTArray("outCards", CardUtil.toTArray(p.outCards)) ;
		data.putInt("cur510kFen", cur510kFen);
		data.putInt("cur5Num", cur5Num);
		data.putInt("cur10Num", cur10Num);
		data.putInt("curkNum", curkNum);
		data.putInt("open", p.open);
		
		data.putInt("last_outcard_seat", lastDiscardSeat) ;
		if(!isplaying){
			if(win!=null){
				data.putInt("winseat", win.seat) ;
			}else{
				data.putInt("winseat", 0) ;
			}
			
			
			if(card.jiangliCardList.size()>0){
				data.putTArray("remaincards", CardUtil.toTArray(card.jiangliCardList)) ;
			}	
		}
		return data ;
	}
	public int piaoCount = 0 ;
	@Override
	protected boolean totalType() {
		
		for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if(player.cur510kFen >= RoomCard.MAX_510K_SCORE){
				return true ;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean entrustTotal() {
		return false;
	}
	
	/**
	 * Undoes the hp multiplier when a times value exists; the int division truncates before
	 * Math.round sees it, e.g. 250 with times 100 gives 2, and a times of 0 throws
	 * ArithmeticException.
	 */
	private int reMultipleScore(int score){
		if(hpData != null && hpData.containsKey("times")){
			return  Math.round(score/hpData.getInt("times")) ;
		}
		return score ;
	}
	
	/**
	 * Moves score from fromPlayer to destPlayer in the round log and in round and total scores, so
	 * both change by the same amount; when multipleScore(score) exceeds the payer's cur_hp, the
	 * amount is capped to that hp converted back through reMultipleScore. type needs an existing
	 * round_log entry, or the null from get cannot be unboxed.
	 */
	public void addScore(Player destPlayer , Player fromPlayer , int score ,int type){
		if(multipleScore(score) > fromPlayer.hp.cur_hp){
			score = reMultipleScore((int)fromPlayer.hp.cur_hp) ;
		}
		destPlayer.score.round_log.put(type, destPlayer.score.round_log.get(type)+score) ;
		fromPlayer.score.round_log.put(type, fromPlayer.score.round_log.get(type)-score) ;
		
		destPlayer.score.round_score += score ;
		destPlayer.score.total_score += score ;
		
		fromPlayer.score.round_score -= score ;
		fromPlayer.score.total_score -= score ;
	}

	// 炸弹按张数加喜分
	public void addAllBombScore(EXPlayer destPlayer, CardGroup card) {
		// Bombs of 7 to 12 cards add a bonus that doubles per extra card from 100, e.g. 9 cards
		// gives 400; any other size adds nothing.
		if (card.card_list.size() == 7) {
			addXiScore(destPlayer, 100);
		}

		if (card.card_list.size() == 8) {
			addXiScore(destPlayer, 200);
			
		}

		
		if (card.card_list.size() == 9) {
			addXiScore(destPlayer, 400);
			
		}

		
		if (card.card_list.size() == 10) {
			addXiScore(destPlayer, 800);
		

		}

		if (card.card_list.size() == 11) {
			addXiScore(destPlayer, 1600);
		}

		if (card.card_list.size() == 12) {
			addXiScore(destPlayer, 3200);
		}
	}

	// 510k加分，
	public void add510kScore(EXPlayer destPlayer) {
		// Acts only when points are pending: credits them to the taker's ju510kFen, and all510kfen
		// reports cur510kFen, which this method leaves unchanged.
		if (cur510kFen > 0) {

			destPlayer.ju510kFen += cur510kFen;
			TArray seatData = TArray.newInstance();
			ITObject seatListData = TObject.newInstance();

			seatListData.putInt("add510kfen", cur510kFen);
			seatListData.putInt("ju510kfen", destPlayer.ju510kFen);
			seatListData.putInt("all510kfen", destPlayer.cur510kFen);

			seatListData.putInt("aid", destPlayer.playerid);

			seatData.addTObject(seatListData);

			TObject allData = TObject.newInstance();

			allData.putTArray("gold_list", seatData);

			// Zeroing here and sending zeros in the same broadcast keeps clients and any later
			// reload showing a cleared table.
			cur510kFen = 0;
			cur5Num = 0;
			cur10Num = 0;
			curkNum = 0;
			allData.putInt("cur510kFen", 0);
			allData.putInt("cur5Num", 0);
			allData.putInt("cur10Num", 0);
			allData.putInt("curkNum", 0);

			broadCastToClient(0, Config.GAME_EVT_UPDATE_510K_SCORE,
					allData);

			// Playback records this with the same add510KFenCommand that addXiScore uses.
			EXPlayBack pb = (EXPlayBack) destPlayer.getRoom().playBackData;
			pb.add510KFenCommand(destPlayer.seat, destPlayer);

		}
	}

	public void addXiScore(EXPlayer destPlayer, int score) {

		// The bonus goes into both the running curXiFen and the current juXiFen before a
		// single-player gold_list is broadcast and recorded in playback.
		destPlayer.curXiFen += score;
		destPlayer.juXiFen += score;

		TArray seatData = TArray.newInstance();
		ITObject seatListData = TObject.newInstance();

		seatListData.putInt("addXiFen", score);
		seatListData.putInt("juXiFen", destPlayer.juXiFen);
		seatListData.putInt("allXiFen", destPlayer.curXiFen);

		seatListData.putInt("aid", destPlayer.playerid);

		seatData.addTObject(seatListData);

		TObject allData = TObject.newInstance();

		allData.putTArray("gold_list", seatData);

		broadCastToClient(0, Config.GAME_EVT_UPDATE_XI_SCORE, allData);

		EXPlayBack pb = (EXPlayBack) destPlayer.getRoom().playBackData;
		pb.add510KFenCommand(destPlayer.seat, destPlayer);

	}

	// 结算加分
	public void addAllScore(EXPlayer destPlayer){
		TArray seatData = TArray.newInstance();
		
		int add510kFen = 0 ;
		int jiangli = 0;
		// Cards left in jiangliCardList score for the winner: 5 per card keyed RoomCard.CUR_5_CARD
		// and 10 per card keyed 0x0A or 0x0d, e.g. two of the first plus one 0x0d gives 20.
		Map<Integer, List<CardObj>>  cardMap = CardUtil.getCardListMap(card.jiangliCardList);
		if (cardMap.containsKey(RoomCard.CUR_5_CARD)) {
			add510kFen += cardMap.get(RoomCard.CUR_5_CARD).size() * 5;
		}
		if (cardMap.containsKey(0x0A)) {
			add510kFen += cardMap.get(0x0A).size() * 10;
		}
		if (cardMap.containsKey(0x0d)) {
			add510kFen += cardMap.get(0x0d).size() * 10;
		}
		
		// Winner reward is 100 for score_510k_type 0 or 1, otherwise 40; the penalties below
		// always sum to minus this (two players: -100 or -40; three: -40-60, -30-70, 0-40).
		if (config.getInt("score_510k_type")==0 || config.getInt("score_510k_type")==1) {
			jiangli += 100;
		}else{
			jiangli += 40;
		}
		
		destPlayer.jiangli = jiangli;
		destPlayer.leftCardFen = add510kFen;
		
    	
		// cur510kFen gathers leftover points, reward and this round's ju510kFen, while the all*
		// fields accumulate across rounds.
		destPlayer.cur510kFen += add510kFen ;
		destPlayer.cur510kFen += destPlayer.jiangli ;
		destPlayer.cur510kFen += destPlayer.ju510kFen ;
		
		destPlayer.allJu510kFen +=destPlayer.ju510kFen ;
		destPlayer.allJiangLi+=destPlayer.jiangli ;
		destPlayer.allLeftCardFen+=destPlayer.leftCardFen ;
    	
		ITObject seatListData = TObject.newInstance();

		seatListData.putInt("add510kfen", add510kFen);
		seatListData.putInt("ju510kfen", destPlayer.ju510kFen);
		seatListData.putInt("all510kfen", destPlayer.cur510kFen);
		
		seatListData.putInt("juXiFen", destPlayer.juXiFen);
		seatListData.putInt("curXiFen", destPlayer.curXiFen);
		seatListData.putInt("jiangli", destPlayer.jiangli);
		
		seatListData.putInt("aid", destPlayer.playerid);

		seatData.addTObject(seatListData);
        // With two players the other one takes the mirrored penalty and no leftover points.
        if(playerMapByPlaying.size() == 2){
        	for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
        		EXPlayer fromPlayer = (EXPlayer)entry.getValue();
        		if(fromPlayer != destPlayer){
        	    	
    				int add510kFenFrom = 0 ;
    				int jiangliFrom = 0;

    				if (config.getInt("score_510k_type")==0 || config.getInt("score_510k_type")==1) {
    					jiangliFrom = -100;
    				}else{
    					jiangliFrom = -40;
    				}
    				fromPlayer.jiangli = jiangliFrom;
    				fromPlayer.cur510kFen += add510kFenFrom ;
    				fromPlayer.cur510kFen += fromPlayer.jiangli ;
    				fromPlayer.cur510kFen += fromPlayer.ju510kFen ;
    				
    				fromPlayer.allJu510kFen +=fromPlayer.ju510kFen ;
    				fromPlayer.allJiangLi+=fromPlayer.jiangli ;
    				fromPlayer.allLeftCardFen+=fromPlayer.leftCardFen ;
        	    	
    				ITObject seatListData1 = TObject.newInstance();

    				seatListData1.putInt("add510kfen", add510kFenFrom);
    				seatListData1.putInt("ju510kfen", fromPlayer.ju510kFen);
    				seatListData1.putInt("all510kfen", fromPlayer.cur510kFen);
    				
    				seatListData1.putInt("juXiFen", fromPlayer.juXiFen);
    				seatListData1.putInt("curXiFen", fromPlayer.curXiFen);
    				seatListData1.putInt("jiangli", fromPlayer.jiangli);

    				seatListData1.putInt("aid", fromPlayer.playerid);

    				seatData.addTObject(seatListData1);
        		}
        		
        	}
        }else{
        	
        	EXPlayer secondPlayer = null;
        	EXPlayer thirdPlayer = null;
        	// Second place is winPlayerList index 1, and third is any playing player who is
        	// neither winner nor second, the last one iterated when several match.
        	if (winPlayerList.size()>=2) {
        		secondPlayer = winPlayerList.get(1);
        		for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
            		EXPlayer fromPlayer = (EXPlayer)entry.getValue();
            		if (fromPlayer.playerid != destPlayer.playerid && fromPlayer.playerid != secondPlayer.playerid ) {
						thirdPlayer = fromPlayer;
					}
            	}
        	}
        	
        	
			// Fallback when the finish order is incomplete: another player with an empty hand
			// counts as second, one still holding cards as third, later matches overwriting
			// earlier ones.
			if (secondPlayer == null || thirdPlayer == null ) {
				for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
	        		EXPlayer fromPlayer = (EXPlayer)entry.getValue();
	        		if(fromPlayer != destPlayer){
	        			if (fromPlayer.cardInhand.size()<=0) {
							secondPlayer = fromPlayer;
						}else{
							thirdPlayer = fromPlayer;
						}
	        		}
				}
			}
        	if (secondPlayer != null) {
        		int add510kFenFrom = 0 ;
				int jiangliFrom = 0;

				// Second-place penalty: -40, -30 or 0 for score_510k_type 0, 1 or any other value.
				if (config.getInt("score_510k_type")==0) {
					jiangliFrom = -40;
				}else if(config.getInt("score_510k_type")==1){
					jiangliFrom = -30;
				}else{
					jiangliFrom = 0;
				}
				secondPlayer.jiangli = jiangliFrom;
				secondPlayer.cur510kFen += add510kFenFrom ;
				secondPlayer.cur510kFen += secondPlayer.jiangli ;
				secondPlayer.cur510kFen += secondPlayer.ju510kFen ;
				
				secondPlayer.allJu510kFen +=secondPlayer.ju510kFen ;
				secondPlayer.allJiangLi+=secondPlayer.jiangli ;
				secondPlayer.allLeftCardFen+=secondPlayer.leftCardFen ;
		    	
				ITObject seatListData1 = TObject.newInstance();

				seatListData1.putInt("add510kfen", add510kFenFrom);
				seatListData1.putInt("ju510kfen", secondPlayer.ju510kFen);
				seatListData1.putInt("all510kfen", secondPlayer.cur510kFen);
				
				seatListData1.putInt("juXiFen", secondPlayer.juXiFen);
				seatListData1.putInt("curXiFen", secondPlayer.curXiFen);
				
				seatListData1.putInt("aid", secondPlayer.playerid);
				seatListData1.putInt("jiangli", secondPlayer.jiangli);

				seatData.addTObject(seatListData1);
			}
        	if (thirdPlayer != null) {
        		int add510kFenFrom = 0 ;
				int jiangliFrom = 0;

				// Third-place penalty: -60, -70 or -40 for score_510k_type 0, 1 or any other
				// value.
				if (config.getInt("score_510k_type")==0) {
					jiangliFrom = -60;
				}else if(config.getInt("score_510k_type")==1){
					jiangliFrom = -70;
				}else{
					jiangliFrom = -40;
				}
				thirdPlayer.jiangli = jiangliFrom;
				thirdPlayer.cur510kFen += add510kFenFrom ;
				thirdPlayer.cur510kFen += thirdPlayer.jiangli ;
				thirdPlayer.cur510kFen += thirdPlayer.ju510kFen ;
				
				thirdPlayer.allJu510kFen +=thirdPlayer.ju510kFen ;
				thirdPlayer.allJiangLi+=thirdPlayer.jiangli ;
				thirdPlayer.allLeftCardFen+=thirdPlayer.leftCardFen ;
		    	
				ITObject seatListData1 = TObject.newInstance();

				seatListData1.putInt("add510kfen", add510kFenFrom);
				seatListData1.putInt("ju510kfen", thirdPlayer.ju510kFen);
				seatListData1.putInt("all510kfen", thirdPlayer.cur510kFen);
				
				seatListData1.putInt("juXiFen", thirdPlayer.juXiFen);
				seatListData1.putInt("curXiFen", thirdPlayer.curXiFen);
				seatListData1.putInt("aid", thirdPlayer.playerid);
				seatListData1.putInt("jiangli", thirdPlayer.jiangli);
				

				seatData.addTObject(seatListData1);
			}
		}
    	// All gold_list entries go out in one broadcast, with cur510kFen 0 marking the table as
    	// clear.
    	TObject allData = TObject.newInstance();

		allData.putTArray("gold_list", seatData);
		allData.putInt("cur510kFen", 0);

		broadCastToClient(0, Config.GAME_EVT_ALL_UPDATE_510K_SCORE, allData);
		
		// Exactly one player reaching the target gets the bonus, the first in finish order or else
		// the first in map order: jieSuanJiangLi rises by 100 and is then added to cur510kFen.
		if (totalType()){
			 boolean has = false;
			 for(int i=0;i<winPlayerList.size();i++) {
				   	EXPlayer player = winPlayerList.get(i);
				   	if (player.cur510kFen >= RoomCard.MAX_510K_SCORE ) {
				   		player.jieSuanJiangLi += 100;
				   		player.cur510kFen += player.jieSuanJiangLi;
				   		has = true;
				   		break;
				   	}
			 }
			 if (!has) {
				 for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
						EXPlayer player = (EXPlayer) entry.getValue();
						if (player.cur510kFen >= RoomCard.MAX_510K_SCORE ) {
							player.jieSuanJiangLi += 100;
							player.cur510kFen += player.jieSuanJiangLi;
							break;
						}
				 }
			}
		 }
		 
		 // Winner is the last playing player whose cur510kFen plus curXiFen is at least the
		 // running maximum, which starts at the target and defaults to win; every other player
		 // pays the gap between the two totals under WIN, e.g. 1100 against 900 pays 200.
		 if(totalType()){
			 EXPlayer winPlayer = win ;
			 int finish = RoomCard.MAX_510K_SCORE ;
	        	for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
					EXPlayer player = (EXPlayer) entry.getValue();
					if(player.cur510kFen+player.curXiFen >=finish){
						finish = player.cur510kFen+player.curXiFen ;
						winPlayer = player ;
					}
				}
	        	if(winPlayer != null){
	        		for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
						EXPlayer player = (EXPlayer) entry.getValue();
						if(player.playerid != winPlayer.playerid){
							addScore(winPlayer, player, winPlayer.cur510kFen+winPlayer.curXiFen-player.cur510kFen-player.curXiFen ,EXScore.WIN) ;
						}
					}
	        	}
		 }
		
	}

	@Override
	protected void roomResult(){
		EXMainServer.gameCtr.roomResult(this);
	}
	
	@Override
	public void saveMilitaryTotal(boolean dissmiss) {
		super.saveMilitaryTotal(dissmiss);
		EXMainServer.gameCtr.roomTotalResult(this,dissmiss);
	}
	
	
	
  public List<EXPlayer> winPlayerList;
	@Override
	public void endGame(){
		// Settlement runs first so the playback result records updated points; win must be set,
		// since addAllScore and win.seat both dereference it.
		addAllScore(win);
		chooseover = 0;
		EXPlayBack pb = (EXPlayBack)playBackData ;
		ITObject pbResult = TObject.newInstance() ;
		ITArray info = new TArray();
		for (Entry<Integer, Player> entry : playerMapByPlaying.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			ITObject obj = TObject.newInstance() ;
			obj.putInt("seat", player.seat) ;
			obj.putInt("score", player.score.round_score) ;
			obj.putBoolean("entrust", player.entrust) ;
			obj.putInt("cur510kFen", player.cur510kFen) ;
			obj.putInt("ju510kFen", player.ju510kFen) ;
			obj.putInt("curXiFen", player.curXiFen) ;
			obj.putInt("juXiFen", player.juXiFen) ;
			obj.putInt("jiangli", player.jiangli) ;
			obj.putInt("leftCardFen", player.leftCardFen) ;
			obj.putInt("jieSuanJiangLi", player.jieSuanJiangLi) ;
			obj.putInt("boomnum", player.boomnum) ;
	
			info.addTObject(obj) ;
		}
		pbResult.putTArray("result", info) ;
		pb.addResultCommand(win.seat,pbResult);
		// Result and new-round markers go into playback before the base endGame runs.
		pb.addNewRoundCommand() ;
		
		super.endGame() ;
	}
}
