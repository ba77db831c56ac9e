/*
 * Drives a player's turn to play cards. On entry it decides whether the turn is skipped, ends the
 * game, is played automatically, or must wait for the client with a tip and an action timer.
 * Client discards pass a chain of checks in execute: the whole hand, card ownership, the required
 * first card, the card pattern and the bomb-splitting rule. doAction then compares the play with
 * the table and hands it to gameCtr.outCard. Passes, timeouts and entrust go through pass or
 * AutoOut. Each accepted play or pass ends in toNextState, which parks the player and moves the
 * room to EXRoomSetpState.
 */
package extend.pk.player.state;

import com.game.Global;
import com.game.data.Player;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.pk.CardGroup;
import extend.pk.CardObj;
import extend.pk.Config;
import extend.pk.EXActionEvent;
import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.RoomCard;
import extend.pk.room.state.EXRoomSetpState;
import extend.pk.uitl.CardCheck;
import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EXPlayerDiscardState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		owner.open = 1;
		EXRoom room = owner.getRoom();
		// 手牌已出完
		if (owner.cardInhand.size() == 0) {
			// The turn has come back to the seat that made the last play, so its 510K points are
			// credited and the lead is cleared, letting the next seat start fresh.
			if (room.lastDiscardSeat == owner.seat) {
				// 510K加分
				room.add510kScore(owner);
				// 清零上次出牌座位
				room.lastDiscardSeat = 0;

				// Counts seats still holding cards; with one or none left, the game ends here
				// instead of moving to the next seat.
				int hasCardNum = 0;
				for( Entry<Integer, Player> entry : room.playerMapBySeat.entrySet() ){
					EXPlayer player = (EXPlayer)entry.getValue();
					if(player.cardInhand.size() > 0){
						hasCardNum++;
					}
				}
				if(hasCardNum <= 1){
					over(owner);
					return;
				}
			}
			// A player with no cards never plays, so its turn goes straight on to the room's step
			// state.
			toNextState(owner);
			return;
		}
		
		// The last play came back unbeaten to a player who still has cards. lastDiscardSeat is not
		// cleared here, but the next check excludes the player's own seat, so the player leads
		// freely.
		if (room.lastDiscardSeat == owner.seat) {
			// 510K加分
			room.add510kScore(owner);
			int hasCardNum = 0;
			for( Entry<Integer, Player> entry : room.playerMapBySeat.entrySet() ){
				EXPlayer player = (EXPlayer)entry.getValue();
				if(player.cardInhand.size() > 0){
					hasCardNum++;
				}
			}
			
			if(hasCardNum <= 1){
				over(owner);
				return;
			}
		}

		// The player is following another seat's play. bNextBaodan is true when the next seat
		// holds exactly one card, and it is passed to genOutCard; a null result means nothing
		// beats the table, so the player moves to the pass state.
		if (room.lastDiscardSeat != 0 && room.lastDiscardSeat != owner.seat) {
			boolean bNextBaodan = false;
			EXPlayer next = (EXPlayer)owner.room.playerMapBySeat.get(owner.nextSeat);
			if(next.cardInhand.size() == 1){
				bNextBaodan = true;
			}
			CardGroup big_ct = CardCheck.genOutCard(owner.cardInhand, room.discard, room.config, bNextBaodan);
			if(big_ct == null){
				owner.stateMachine.changeState(Global.getState(EXPlayerPassState.class));
				return;
			}
			// A beating bomb that uses the whole hand is played at once; skip is true because
			// genOutCard already chose a group that beats the table.
			if(big_ct.config.type == Config.TYPE_ZHA){
				if(big_ct.card_list.size() == owner.cardInhand.size()){
					doAction(owner, big_ct, true);
					return;
				}
			}else{
				// A non-bomb group is auto-played only if it empties the hand and the hand holds
				// no bomb. A bomb is any rank held four or more times, or three aces when threeA
				// is 1; for example, 5,5,5,A,A,A with threeA set leaves the choice to the player.
				boolean bContainZha = false;
				boolean bThreeA = false;
				if(owner.room.config.getInt("threeA") == 1){
					bThreeA = true;
				}
				Map<Integer,Integer> cardMap = CardUtil.getCardNumMap(owner.cardInhand);
				for(Entry<Integer, Integer> entry : cardMap.entrySet()){
					int handNum = cardMap.get(entry.getKey());
					if(handNum >= 4){
						bContainZha = true;
					}
					if(entry.getKey() == RoomCard.CARD_A && bThreeA && handNum >= 3){
						bContainZha = true;
					}
				}
				if(big_ct.card_list.size() == owner.cardInhand.size() && !bContainZha){
					
					doAction(owner, big_ct, true);
					return;
				}
			}
			
			
		}
		// Reached only when the player must choose; the tip goes out before the action timer
		// starts.
		EXMainServer.gameCtr.discardTipEvent(owner);

		owner.startActionTimer();
	}
	
	@Override
	public void reload(EXPlayer owner) {
		// Only the tip is resent; the timer is not restarted here.
		EXMainServer.gameCtr.discardTipEvent(owner);
	}

	@Override
	public void exit(EXPlayer owner) {
		owner.stopActionTimer();
	}
	
	@Override
	public void toNextState(EXPlayer owner) {
		owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
	}
	
	
	/**
	 * The first entry in winPlayerList becomes banker and winner. Otherwise, in a two-player game
	 * the first empty-handed player wins. With more players, the last empty-handed player other
	 * than owner found in iteration wins, because the loop does not break. If nobody matches,
	 * bankerSeat and win keep their old values.
	 */
	public void over(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		if(room.winPlayerList.size() > 0){
			EXPlayer win = room.winPlayerList.get(0);
			room.bankerSeat = win.seat;
			room.win = win;
		}else{
			if(room.playerMapByPlaying.size() == 2){
				// 两人对局时取第一个已出完牌的玩家
				for(Entry<Integer, Player> entry : room.playerMapByPlaying.entrySet()){
					EXPlayer player = (EXPlayer) entry.getValue();
					if(player.cardInhand.size() == 0){
						room.bankerSeat = player.seat;
						room.win = player;
						break;
					}
				}
			}else{
				for(Entry<Integer, Player> entry : room.playerMapByPlaying.entrySet()){
					EXPlayer player = (EXPlayer) entry.getValue();
					if(player.playerid != owner.playerid){
						if(player.cardInhand.size() == 0){
							room.bankerSeat = player.seat;
							room.win = player;
						}
					}
				}
			}
		}
		
		room.endGame();
	}

	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {
		switch (cmd) {
		case EXActionEvent.EVENT_DISCARD:
			ITObject netParam = (ITObject) param;
			ITArray card_list = netParam.getTArray("card");
			/** 校验手牌 **/
			ITArray all_card = netParam.getTArray("all_card");
			// The client's full hand, when sent, must equal the server's hand as a sorted list;
			// for example, [3,5] against [3,5,7] fails and "3005" is sent with an empty object.
			if(all_card != null){
				ArrayList<Integer> temCardList = new ArrayList<Integer>();
				for(int i = 0 ; i < all_card.size() ; i ++){
					temCardList.add(all_card.getInt(i));
				}
				Collections.sort(temCardList);
				ArrayList<Integer> temCardList2 = new ArrayList<Integer>();
				for(int i = 0 ; i < owner.cardInhand.size() ; i ++){
					temCardList2.add(owner.cardInhand.get(i).card);
				}
				Collections.sort(temCardList2);
				if(!temCardList.equals(temCardList2)){
					ITObject reconParam = new TObject();
					owner.sendEvent("3005", reconParam);
					return;
				}
			}
			
			// An empty play, or one larger than the hand, is rejected with both an error and
			// "3005".
			if (card_list.size() == 0 || card_list.size() > owner.cardInhand.size()) {
				EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_INVALID_TYPE);
				ITObject reconParam = new TObject();
				owner.sendEvent("3005", reconParam);
				return;
			}
			List<CardObj> list = CardUtil.toList(card_list);
			// Each submitted card must match a distinct card in hand, because matches are removed
			// from the copy. For example, submitting 7,7 with one 7 in hand fails on the second 7.
			List<CardObj> unmatched = new ArrayList<CardObj>(owner.cardInhand);
			for (CardObj card : list) {
				boolean bExisted = false;
				for (CardObj handc : unmatched) {
					if (card.card == handc.card) {
						bExisted = true;
						// Removing during the for-each is safe only because the loop breaks right
						// after.
						unmatched.remove(handc);
						break;
					}
				}
				if(!bExisted){
					ITObject reconParam = new TObject();
					owner.sendEvent("3005", reconParam);
					return;
				}
			}
			
			// A non-zero firstCard means the play must contain that card.
			if (owner.getRoom().firstCard != 0) {
				if (CardUtil.getCard1(owner.getRoom().firstCard, list) == null) {
					EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_MUST_OUT_MIN);
					return;
				}
			}
			CardGroup ct = CardCheck.getType(list, owner.room.config);
			if (ct == null) {
				// If the pattern is unknown, four-with-two is tried for a 5-card play and
				// four-with-three for a 5- or 6-card play, but only when the play is the whole
				// hand.
				if (CardCheck.isConfig4_2_and_4_3(owner.room.config)) {
					if (list.size() == owner.cardInhand.size()) {
						Map<Integer, Integer> cardMap = CardUtil.getCardNumMap(list);
						if (owner.room.config.containsKey("fourDaiTwo") && owner.room.config.getBoolean("fourDaiTwo")
								&& list.size() == 5) {
							ct = CardCheck.checkSiWithTwo(cardMap, owner.room.config);
						}
						if (ct == null && owner.room.config.containsKey("fourDaiThree")
								&& owner.room.config.getBoolean("fourDaiThree")
								&& (list.size() == 5 || list.size() == 6)) {
							ct = CardCheck.checkSiWithThree(cardMap, owner.room.config);
						}
						if (ct != null) {
							for (CardObj cardObj : owner.cardInhand) {
								ct.card_list.add(cardObj);
							}
							ct.card_list_mp = CardUtil.toTArray(ct.card_list);
						}
					}
				}
				if (ct == null) {
					EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_INVALID_TYPE);
					return;
				}
			}
			boolean bThreeA = false;
			if(owner.room.config.getInt("threeA") == 1){
				bThreeA = true;
			}
			// tryType must accept the group for the current hand size. The one exception is three
			// aces played as a bomb when threeA is 1.
			if (!CardCheck.tryType(ct, owner.cardInhand.size(), owner.room.config)
					&& !(ct.config.type == Config.TYPE_ZHA && card_list.size() == 3 && bThreeA && CardUtil.checkCard(RoomCard.CARD_A, list, 3))) {
				EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_INVALID_TYPE);
				return;
			}
			// When demolition is 1, bombs may not be split. A non-bomb may not use any rank held
			// four or more times, or aces held exactly three times under threeA. For a bomb, each
			// rank's hand count must equal the bomb's size; five 9s in hand and four played gives
			// 5 ≠ 4, an error.
			if(owner.room.config.getInt("demolition") == 1){
				if(ct.config.type != Config.TYPE_ZHA){
					Map<Integer,Integer> handCardMap = CardUtil.getCardNumMap(owner.cardInhand);
					Map<Integer,Integer> cardMap = CardUtil.getCardNumMap(list);
					for(Entry<Integer, Integer> entry : cardMap.entrySet()){
						int handNum = handCardMap.get(entry.getKey());
						if(handNum >= 4){
							EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_BOMB_CHAI);
							return;
						}
						if(entry.getKey() == RoomCard.CARD_A && bThreeA && handNum == 3){
							EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_BOMB_CHAI);
							return;
						}
					}
				}else{
					Map<Integer,Integer> handCardMap = CardUtil.getCardNumMap(owner.cardInhand);
					Map<Integer,Integer> cardMap = CardUtil.getCardNumMap(list);
					for(Entry<Integer, Integer> entry : cardMap.entrySet()){
						int handNum = handCardMap.get(entry.getKey());
						if(handNum != ct.card_list.size()){
							EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_BOMB_CHAI);
							return;
						}
						if(entry.getKey() == RoomCard.CARD_A && bThreeA && handNum == 3 && entry.getValue() != handNum){
							EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_BOMB_CHAI);
							return;
						}
					}
				}
				
			}
			
			// skip is false, so doAction compares the play with the table.
			doAction(owner, ct, false);
			break;
		case EXActionEvent.EVENT_PASS:
			// When willBeOut is 1, pass requests are ignored and the player must play.
			if(owner.room.config.getInt("willBeOut") == 1){
				return;
			}
			pass(owner);
			break;
		case "offline":
			owner.startActionTimer();
			break;
		case "timer_auto":
		// A timeout and entrust both play automatically.
		case "entrust":
			AutoOut(owner);
			break;
		}
	}
	
	private void AutoOut(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		// Following another seat: against a single card, with the next seat holding one card,
		// selectDanpai is used with its flag set; otherwise tryBig looks for any beating group,
		// and without one the player passes.
		if (room.lastDiscardSeat != 0 && room.lastDiscardSeat != owner.seat) {

			CardGroup big_ct = null;
			EXPlayer playerNext = (EXPlayer)room.playerMapBySeat.get(owner.nextSeat);
			if(playerNext != null && room.discard.config.type == Config.TYPE_DANPAI && playerNext.cardInhand.size() == 1){
				Map<Integer,List<CardObj>> cardMap = CardUtil.getCardListMap(owner.cardInhand);
				big_ct = CardCheck.selectDanpai(cardMap, room.discard, room.config, true);
			}else{
				big_ct = CardCheck.tryBig(owner.cardInhand, room.discard);
			}
						
			if (big_ct != null) {
				big_ct.card_list_mp = CardUtil.toTArray(big_ct.card_list);
				doAction(owner, big_ct, true);
			} else {
				Global.logger.info("big_ct == null pass !!!!!!!!!!!!");
				pass(owner);
			}
		} else {
			// Leading: if autoOut finds nothing, a single card is built. It is firstCard when that
			// is set; otherwise it is the last card in hand when the next seat holds one card, and
			// the first card otherwise.
			CardGroup out_ct = CardCheck.autoOut(owner.cardInhand, owner.room.config);
			if (out_ct == null) {
				out_ct = new CardGroup();
				List<CardObj> out_list = new ArrayList<CardObj>();
				out_ct.card_list = out_list;
				out_ct.config = CardConfig.DAN;
				out_ct.len = 1;
				if (room.firstCard != 0) {
					CardObj co = CardUtil.getCard1(room.firstCard, owner.cardInhand);
					out_list.add(co);
				} else {
					EXPlayer next = (EXPlayer)owner.room.playerMapBySeat.get(owner.nextSeat);
					if(next.cardInhand.size() == 1){
						out_list.add(owner.cardInhand.get(owner.cardInhand.size() - 1));
					}else{
						out_list.add(owner.cardInhand.get(0));
					}
                    
				}
			}
			out_ct.card_list_mp = CardUtil.toTArray(out_ct.card_list);
			// min_card is taken from the first card's cardMod.
			out_ct.min_card = out_ct.card_list.get(0).cardMod;
			doAction(owner, out_ct, true);
		}
	}
	
	private void pass(EXPlayer owner) {
		EXMainServer.gameCtr.pass(owner);
		toNextState(owner);
	}
	
	/**
	 * skip is true for automatic plays, which are chosen to beat or lead. Otherwise a leader's
	 * play is always accepted, and a follower's play must pass tryCompete.
	 */
	private void doAction(EXPlayer owner, CardGroup ct, boolean skip) {
		EXRoom room = owner.getRoom();
		boolean outcard = true;
		if (!skip) {
			if (room.lastDiscardSeat != 0 && room.lastDiscardSeat != owner.seat) {
				outcard = CardCheck.tryCompete(room.discard, ct, room.config);
			}
			if(outcard && ct.config.type == Config.TYPE_DANPAI){
			}
		}
		if (outcard) {
			
			// Each player is sent its own seat and hand before outCard runs.
			for(Entry<Integer, Player> entry : room.playerMapBySeat.entrySet()){
				EXPlayer player = (EXPlayer)entry.getValue();
				ITObject param = new TObject();
				param.putInt("player", player.seat);
				param.putTArray("handCards", CardUtil.toTArray(player.cardInhand));
				player.sendEvent(Config.GAME_EVT_CARDINHAND, param);
			}
			
			EXMainServer.gameCtr.outCard(owner, ct);
			
			// The empty hand is checked after outCard.
			if(owner.cardInhand.size() == 0){
				// 出完牌之后没手牌了
				room.winPlayerList.add(owner);
				
				// 统计已出完牌的玩家
				int hasCardNum = 0;
				// The count includes owner, so 1 means owner is the first to empty its hand, which
				// triggers the GAME_EVT_SHANGYOU broadcast.
				for(Entry<Integer, Player> entry : room.playerMapBySeat.entrySet()){
					EXPlayer player = (EXPlayer)entry.getValue();
					if(player.cardInhand.size() <= 0){
						hasCardNum ++;
					}
				}
				
				// 第一个出完牌的玩家时广播
				if(hasCardNum == 1){
					ITObject param = new TObject();
					param.putInt("player", owner.seat);
					room.broadCastToClient(0, Config.GAME_EVT_SHANGYOU, param);
					
				}
			}
			toNextState(owner);
		} else {
			// A play that fails the compare only gets an error; the player stays in this state for
			// another request.
			EXMainServer.gameCtr.sendPutError(owner, Config.PUT_ERROR_INVALID_TYPE);
		}
	}
}
