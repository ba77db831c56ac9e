/*
 * Holds one player's state for this variant: hand and played cards, the last played group, a pass
 * flag, and point tallies for the current play, the round and the whole game. getReloadInfo builds
 * the data a reconnecting client receives. It reveals cards and round results only when the room
 * is not playing. clearEx resets the per-round fields between rounds and keeps the accumulated
 * totals and the cur tallies.
 */
package extend.pk;

import com.game.data.Player;
import com.game.data.Room;
import com.game.data.Score;
import com.taurus.core.entity.ITObject;

import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class EXPlayer extends Player {

    public static final int DEFAULT_READY_TIME = 20000;
    public static final int DEFAULT_ACTION_TIME = 20000;
    public static final int DEFAULT_ENTRUST_TIME = 1000;

    public List<CardObj> cardInhand;
    public List<CardObj> outCards;
    public CardGroup last_outcard;
    public boolean pass;
    public int open = 0;
    public boolean chuntian;    //是否可以春天
    public boolean isHaveRedTen;
    public SettleLog settleLog;
    public int boomnum = 0;
    /**
     * -1 is the value clearEx restores at each round reset. It is sent to clients unchanged in
     * reload and replay data.
     */
    public int piao = -1;
    public int daniaoScore = 0;
    public int bonusScore = 0;
    public int awardScore = 0;

    public int cur510kFen = 0;	     //当前分
    public int ju510kFen = 0;
    public int allJu510kFen = 0;
    public int curXiFen = 0;
    public int juXiFen = 0;
    public int jiangli = 0;
    public int allJiangLi = 0;
    public int leftCardFen = 0;     //残牌分
    public int allLeftCardFen = 0;
    public int jieSuanJiangLi = 0;
    public EXPlayer(int playerid, Room table, String session_id) {
        super(playerid, table, session_id);
        cardInhand = new ArrayList();
        outCards = new ArrayList();
        settleLog = new SettleLog();
        // Seeds the four settlement counters with 0 before any game is played.
        settleLog.put(Config.SETTLE_WIN_COUNT, 0);
        settleLog.put(Config.SETTLE_CHUNTIAN_COUNT, 0);
        settleLog.put(Config.SETTLE_BOMB_COUNT, 0);
        settleLog.put(Config.SETTLE_MAX_SCORE, 0);
    }

    protected Score newScore() {
        return new EXScore(this);
    }

    public ITObject getReloadInfo() {
        ITObject playerData = super.getReloadInfo();
        playerData.putInt("card_size", cardInhand.size());
        playerData.putInt("piao", piao);
        playerData.putInt("cur510kFen",cur510kFen);
        playerData.putInt("ju510kFen",ju510kFen);
        playerData.putInt("curXiFen",curXiFen);
        playerData.putInt("juXiFen",juXiFen);
        playerData.putInt("jiangli",jiangli);
        playerData.putInt("leftCardFen",leftCardFen);
        playerData.putInt("allJu510kFen",allJu510kFen);
        playerData.putInt("allJiangLi",allJiangLi);
        playerData.putInt("allLeftCardFen",allLeftCardFen);
        // clearEx sets this to null, so the key is left out until the player has a group recorded
        // again.
        if (last_outcard != null) {
            playerData.putTObject("last_outcard", last_outcard.toObject(false));
        }

        // Hand, played cards and round score are added only when the room is not playing. During
        // play, a reconnecting client sees just card_size.
        if (!room.isplaying) {
            playerData.putTArray("cards", CardUtil.toTArray(cardInhand));
            playerData.putTArray("handCards", CardUtil.toTArray(cardInhand));
            playerData.putTArray("outCards", CardUtil.toTArray(outCards));
            playerData.putInt("score", score.total_score);
            playerData.putInt("winscore", score.round_score);
            playerData.putInt("thisboomnum", boomnum);
            playerData.putInt("open", open);

        }
        return playerData;
    }

    public ITObject getInfo() {
        ITObject playerData = super.getInfo();
        playerData.putInt("score", score.total_score);
        playerData.putInt("cur510kFen", cur510kFen);
        return playerData;
    }

    public void clear() {
        super.clear();
    }

    public void clearEx() {
        // Resets the round score first. cur510kFen, curXiFen, the all-prefixed totals, boomnum,
        // bonusScore, awardScore and jieSuanJiangLi are not touched here.
        score.resetRound();
        cardInhand.clear();
        outCards.clear();
        last_outcard = null;
        pass = false;
        chuntian = false;
        isHaveRedTen = false;
        open = 0;
        piao = -1;
        daniaoScore = 0;
        ju510kFen = 0;
        juXiFen = 0;
        jiangli = 0;
        leftCardFen = 0;
    }

    public EXRoom getRoom() {
        return (EXRoom)room;
    }
}
