/*
 * Picks who acts first in the play phase: the banker when activeSeat is 0, otherwise the player at
 * the active player's nextSeat. That seat is made active through gameCtr.changeActiveSeat and its
 * player enters EXPlayerDiscardState.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.player.state.EXPlayerDiscardState;

/**
 * 出牌状态
 */
public class EXRoomSetpState extends StateBase<EXRoom> {
	@Override
	public void enter(EXRoom owner) {
		EXPlayer player = null;
		if (owner.activeSeat == 0) {
			player = (EXPlayer) owner.playerMapBySeat.get(owner.bankerSeat);
		} else {
			player = (EXPlayer) owner.playerMapBySeat.get(owner.activeSeat);
			
			int nextSeat = player.nextSeat;
			player = (EXPlayer) owner.playerMapBySeat.get(nextSeat);
		}
		EXMainServer.gameCtr.changeActiveSeat(owner, player.seat);
		player.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
	}
}
