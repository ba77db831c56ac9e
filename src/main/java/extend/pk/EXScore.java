/*
 * Score whose round log tracks two categories, WIN and ZHA, both seeded with 0 by initLog.
 */
package extend.pk;

import com.game.data.Score;

public class EXScore extends Score{

	public static final int WIN = 1 ;
	public static final int ZHA = 2 ;
	
	public EXScore(EXPlayer player) {
		super(player);
	}
	
	@Override
	protected void initLog() {
		round_log.put(WIN, 0) ;
		round_log.put(ZHA, 0) ;
	}

}
