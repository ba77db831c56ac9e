/*
 * Ends the turn of a player who cannot beat the table. A pass is reported and the turn moves on,
 * parking the player in PlayerWaitState and moving the room to EXRoomSetpState.
 */
package extend.pk.player.state;

import com.game.Global;
import com.game.data.Timer;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.room.state.EXRoomSetpState;

public class EXPlayerPassState extends StateBase<EXPlayer> {
	
	private void pass(EXPlayer owner) {
		EXMainServer.gameCtr.pass(owner);
		toNextState(owner);
	}

	@Override
	public void enter(EXPlayer owner) {
		EXRoom room = owner.getRoom();
		if(!owner.entrust){
			// The pass is delayed by a room timer of 1000, unless the player is entrusted, in
			// which case it happens at once.
			Timer passTimer = new Timer(1000, new Timer.ITaskHandler() {
				@Override
				public void doTask(Timer timer) {
					pass(owner);
				}
			});
			room.addTimer(passTimer);
		}else{
			pass(owner);
		}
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

}
