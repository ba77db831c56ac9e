/*
 * Collects each player's piao choice. enter sends a tip unless the player is entrusted, then
 * starts the action timer. An EVENT_PIAO request records its id; a timeout or entrust records 0.
 */
package extend.pk.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.taurus.core.entity.ITObject;

import extend.pk.Config;
import extend.pk.EXActionEvent;
import extend.pk.EXMainServer;
import extend.pk.EXPlayer;

public class EXPlayerPiaoNiaoTipState extends StateBase<EXPlayer> {

	@Override
	public void enter(EXPlayer owner) {
		if(!owner.isEntrust()){
			EXMainServer.gameCtr.piaoTipEvent(owner, 0);
		}
		owner.startActionTimer();
	}
	
	@Override
	public void reload(EXPlayer owner) {
		EXMainServer.gameCtr.piaoTipEvent(owner, 1);
		owner.startActionTimer();
	}

	@Override
	public void exit(EXPlayer owner) {
		owner.stopActionTimer();
	}
	
	private void _action(EXPlayer owner, int id, int gid){
		owner.piao=id;
		owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
		// piaoCount is decremented and piaoEvent sent before the room's machine receives
		// EVENT_PIAO, so the room sees this choice already counted.
		owner.getRoom().piaoCount--;
		EXMainServer.gameCtr.piaoEvent(owner);
		owner.getRoom().stateMachine.execute(EXActionEvent.EVENT_PIAO, gid, null);
	}
	
	@Override
	public void execute(EXPlayer owner, String cmd, int gid, Object param) {
		super.execute(owner, cmd, gid, param);
		
		if(cmd.equals(EXActionEvent.EVENT_PIAO)){
			ITObject netParam = (ITObject) param;
			int id = netParam.getInt("id");
			// An id outside 0 to the room's ROOM_CONFIG_PIAO setting is ignored; the player stays
			// here with the timer still running.
			if(id < 0 || id > owner.room.config.getInt(Config.ROOM_CONFIG_PIAO)){
				return;
			}
			_action(owner, id, gid);
		}else if(cmd.equals("timer_auto") || cmd.equals("entrust")) {
			_action(owner, 0, gid);
		}else if(cmd.equals("offline")){
			owner.startActionTimer();
		}
	}
}
