/*
 * Starts a round: clears per-round data on each seated player and on the room, calls startGame,
 * then moves on at once. The next state is EXRoomPiaoState when the config holds a non-zero piao
 * value, else EXRoomDealState directly.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.pk.EXPlayer;
import extend.pk.EXRoom;

import java.util.Map;

public class EXRoomStartGameState extends StateBase<EXRoom> {
	@Override
	public void enter(EXRoom owner) {
		for (Map.Entry<Integer, Player> entry : owner.playerMapBySeat.entrySet()) {
			EXPlayer player = (EXPlayer) entry.getValue();
			player.clearEx();
		}
		owner.clearEx();
		owner.startGame();
		toNextState(owner);
	}
	
	@Override
	public void toNextState(EXRoom owner) {
		if(owner.config.containsKey("piao") == true && owner.config.getInt("piao").intValue() != 0) {
			owner.stateMachine.changeState(Global.getState(EXRoomPiaoState.class));
		} else {
			owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
		}
	}
}
