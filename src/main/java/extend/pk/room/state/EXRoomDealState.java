/*
 * Runs the deal phase of an EXRoom. On entry, if any player has xi_pai set, the room calls
 * notifyXiPai and a 3000 ms timer later queues the state machine's toNextState; otherwise
 * toNextState runs at once. toNextState deals through gameCtr and starts playback data. It then
 * either ends the game for a starting hand or hands over to EXRoomSetpState.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;
import com.taurus.permanent.TPServer;

import extend.pk.EXMainServer;
import extend.pk.EXPlayBack;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.uitl.CardCheck;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 发牌状态
 */
public class EXRoomDealState extends StateBase<EXRoom> {
	@Override
	public void enter(EXRoom owner) {
		boolean donghua = false;
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			if(player.xi_pai) {
				donghua = true;
				break;
			}
		}
		if(donghua) {
			owner.notifyXiPai();
			timer(owner);
		} else {
			toNextState(owner);
		}
	}
	
	/**
	 * The task runs on the server timer pool, so it skips a destroyed room and passes the
	 * transition to the room through enqueueRunnable instead of changing state on the timer
	 * thread.
	 */
	public static void timer(EXRoom owner) {
		TPServer.me().getTimerPool().schedule(new Runnable(){
			@Override
			public void run() {
				if(owner == null) {
					Global.logger.error("room is null");
					return;
				}
				if(owner.isDestroy == true) {
					return;
				}
				owner.enqueueRunnable(new Runnable() {
					@Override
					public void run() {
						owner.stateMachine.toNextState();
					}});
			}}, 3000L, TimeUnit.MILLISECONDS);
	}
	
	@Override
	public void toNextState(EXRoom owner) {
		// A banker seat with no player in playerMapBySeat is cleared to 0 before dealing.
		if(owner.bankerSeat != 0 && owner.playerMapBySeat.containsKey(owner.bankerSeat) == false) {
			owner.bankerSeat = 0;
		}
		EXMainServer.gameCtr.dealCard(owner);
		owner.playBackData = new EXPlayBack(owner);
		
		if(owner.config.getInt("minboom").intValue() == 1) {
			//最小必炸
			int startSpringSeat = 0;

			int seat = owner.bankerSeat;
			// With minboom set to 1, this starts at the banker and follows nextSeat for at most
			// one lap; the first hand passing checkStartSpring makes that seat banker and winner
			// and ends the game.
			do {
				EXPlayer player = (EXPlayer) owner.playerMapBySeat.get(seat);
				if(CardCheck.checkStartSpring(player.cardInhand)){
					startSpringSeat = seat;
					break;
				}
				seat = player.nextSeat;
			} while (seat != owner.bankerSeat);
			if(startSpringSeat != 0){
				owner.bankerSeat = startSpringSeat;
				owner.win = (EXPlayer) owner.playerMapBySeat.get(startSpringSeat);
				owner.endGame();
				return;
			}
		}
		owner.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
	}

}
