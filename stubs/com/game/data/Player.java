// Stand-in for the game-server framework: a seated player, his connection, timers and the data the host owns.
package com.game.data;

import com.game.state.StateMachine;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.permanent.TPServer;
import com.taurus.permanent.data.Session;

import java.util.concurrent.ScheduledFuture;

public abstract class Player {
	public static final int DEFAULT_ACTION_TIME = 20000;
	public static final int DEFAULT_ENTRUST_TIME = 1000;

	public final int playerid;
	public final Room room;
	public final Session session;
	public int seat;
	public int nextSeat;
	public boolean ready;
	public boolean entrust;
	/** bought a shuffle before the next deal */
	public boolean xi_pai;
	/** lucky number */
	public boolean is_white;
	/** 0 normal, 1 black list, 2 white list */
	public int black_white_status;
	public int black_white_rate;
	public Hp hp = new Hp();
	public Score score;
	public StateMachine stateMachine = new StateMachine(this);

	private ScheduledFuture<?> actionTimer;

	/** the player's balance; without one given it does not limit */
	public static class Hp {
		public long cur_hp = Long.MAX_VALUE;
	}

	public Player(int playerid, Room room, String session_id) {
		this.playerid = playerid;
		this.room = room;
		this.session = new Session(session_id);
		this.score = newScore();
	}

	protected abstract Score newScore();

	public void sendEvent(String cmd, ITObject param) {
		TPServer.me().clients.accept("-> " + playerid + " " + cmd + " " + param.toJson());
	}

	public ITObject getInfo() {
		ITObject obj = TObject.newInstance();
		obj.putInt("playerid", playerid);
		obj.putInt("seat", seat);
		obj.putBoolean("ready", ready);
		obj.putBoolean("entrust", entrust);
		hp_info(obj);
		return obj;
	}

	public ITObject getReloadInfo() {
		return getInfo();
	}

	public void hp_info(ITObject obj) {
		obj.putLong("hp", hp.cur_hp);
	}

	public boolean isEntrust() {
		return entrust;
	}

	public void clear() {
		ready = false;
	}

	/** when the player's time runs out, a room that allows it plays for him: "timer_auto" to his state */
	public void startActionTimer() {
		stopActionTimer();
		actionTimer = room.schedule(() -> {
			if (room.isEntrust) {
				entrust = true;
				stateMachine.execute("timer_auto", 0, null);
			}
		}, entrust ? DEFAULT_ENTRUST_TIME : DEFAULT_ACTION_TIME);
	}

	public void stopActionTimer() {
		if (actionTimer != null) {
			actionTimer.cancel(false);
			actionTimer = null;
		}
	}

	@Override
	public String toString() {
		return "player " + playerid + " seat " + seat;
	}
}
