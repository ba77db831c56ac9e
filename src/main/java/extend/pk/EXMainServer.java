/*
 * Plugs this game variant into the shared server framework. On start it runs the base startup,
 * keeps the global controller under its concrete type, then registers this variant's room and
 * player states. The factory methods hand the framework this variant's room, player and controller
 * types, so objects the base server creates carry the extended fields and behaviour.
 */
package extend.pk;

import com.game.GameController;
import com.game.Global;
import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.game.room.state.RoomStartGameState;

import extend.pk.player.state.EXPlayerDiscardState;
import extend.pk.player.state.EXPlayerPassState;
import extend.pk.player.state.EXPlayerPiaoNiaoTipState;
import extend.pk.room.state.EXRoomDealState;
import extend.pk.room.state.EXRoomPiaoState;
import extend.pk.room.state.EXRoomSetpState;
import extend.pk.room.state.EXRoomStartGameState;

import java.util.Map;

public class EXMainServer extends MainServer {
    public static EXGameController gameCtr;

    /**
     * 服务器启动
     */
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, so the cast expects Global.gameCtr to already hold an
        // EXGameController, such as the one newController returns. Any other type throws
        // ClassCastException here.
        gameCtr = (EXGameController) Global.gameCtr;
        //注册房间状态
        registerState();
    }

    private final void registerState() {
        // Registered under the base RoomStartGameState key, so lookups for the generic start state
        // get this variant's version. The other states are keyed by their own classes.
        Global.registerState(RoomStartGameState.class, new EXRoomStartGameState());
        Global.registerState(EXRoomSetpState.class, new EXRoomSetpState());
        Global.registerState(EXRoomDealState.class, new EXRoomDealState());
        Global.registerState(EXRoomPiaoState.class, new EXRoomPiaoState());
        Global.registerState(EXPlayerDiscardState.class, new EXPlayerDiscardState());
        Global.registerState(EXPlayerPassState.class, new EXPlayerPassState());
        Global.registerState(EXPlayerPiaoNiaoTipState.class, new EXPlayerPiaoNiaoTipState());
    }

    public Room newRoom(String roomid, Map<String, String> redis_room_map) {
        return new EXRoom(roomid, redis_room_map);
    }

    public Player newPlayer(int playerid, Room room, String session_id) {
        return new EXPlayer(playerid, room, session_id);
    }

    protected GameController newController() {
        return new EXGameController();
    }
}
