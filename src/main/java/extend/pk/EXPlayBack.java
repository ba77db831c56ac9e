/*
 * Records a replay of one game for this variant. The constructor stores how many cards are left in
 * the deck. Each player's entry adds the hand, the total score and the point tallies. The add
 * methods append named commands to the base replay (card played, pass, point update, new round,
 * result), each tagged with a seat.
 */
package extend.pk;

import com.game.data.BasePlayBack;
import com.game.data.Player;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.pk.uitl.CardUtil;

public class EXPlayBack extends BasePlayBack {
    public EXPlayBack(EXRoom room) {
        super(room);
        // Read once at construction, so it holds the deck count when the replay starts, not any
        // later value.
        info.putInt("left_card", room.card.getCount());
    }

    protected ITObject getPlayerInfo(Player target) {
        EXPlayer player = (EXPlayer)target;
        ITObject obj = super.getPlayerInfo(player);
        obj.putTArray("hand_card", CardUtil.toTArray(player.cardInhand));
        obj.putInt("score", player.score.total_score);
        obj.putInt("piao",player.piao);
        obj.putInt("cur510kFen",player.cur510kFen);
        obj.putInt("ju510kFen",player.ju510kFen);
        obj.putInt("curXiFen",player.curXiFen);
        obj.putInt("juXiFen",player.juXiFen);
        player.hp_info(obj);
        return obj;
    }

    public void addOutCardCommand(int seat, CardGroup ct, EXPlayer owner,int all510k,EXRoom room) {
        ITObject cmdData = ct.toObject(false);
        cmdData.putInt("all510k", all510k);
        // The counts of 5s, 10s and Ks are read from the room at the moment of the call, so the
        // entry records whatever the room holds then.
        cmdData.putInt("cur5Num",room.cur5Num);
        cmdData.putInt("cur10Num",room.cur10Num);
        cmdData.putInt("curkNum",room.curkNum);
        addCommand("OutCard", seat, cmdData);
    }

    public void add510KFenCommand(int seat,EXPlayer owner) {
        ITObject obj = TObject.newInstance();
        // Copies the owner's four tallies as they stand now, so each 510kFen command is a snapshot
        // and not a running reference.
        obj.putInt("cur510kFen",owner.cur510kFen);
        obj.putInt("ju510kFen",owner.ju510kFen);
        obj.putInt("curXiFen",owner.curXiFen);
        obj.putInt("juXiFen",owner.juXiFen);
        addCommand("510kFen", seat, obj);
    }

    public void addPassCommand(int seat) {
        ITObject cmdData = TObject.newInstance();
        addCommand("pass", seat, cmdData);
    }

    public void addNewRoundCommand() {
        ITObject cmdData = TObject.newInstance();
        // The new-round marker belongs to no player and is stored under seat 0.
        addCommand("newindex", 0, cmdData);
    }

    public void addResultCommand(int seat, ITObject cmdData) {
        addCommand("result", seat, cmdData);
    }
}
