/*
 * Collects piao choices before dealing: on entry piaoCount is set to maxPlayers and every player
 * in playerMapById is moved to EXPlayerPiaoNiaoTipState.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;

import extend.pk.EXActionEvent;
import extend.pk.EXRoom;
import extend.pk.player.state.EXPlayerPiaoNiaoTipState;

import java.util.Map;

public class EXRoomPiaoState extends StateBase<EXRoom> {
	@Override
	public void enter(EXRoom owner) {
		owner.piaoCount = owner.maxPlayers;
		for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
			Player player = entry.getValue();
			player.stateMachine.changeState(Global.getState(EXPlayerPiaoNiaoTipState.class));
		}
	}

	@Override
	public void execute(EXRoom owner, String cmd, int gid, Object param) {
		// Only an EVENT_PIAO arriving while piaoCount is already 0 moves the room on to dealing;
		// other commands are ignored.
		if(cmd.equals(EXActionEvent.EVENT_PIAO) && owner.piaoCount == 0) {
			owner.stateMachine.changeState(Global.getState(EXRoomDealState.class));
		}
	}
}
