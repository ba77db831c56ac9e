// Stand-in for the game-server framework: a player's scores, for the round and in all.
package com.game.data;

import java.util.HashMap;
import java.util.Map;

public abstract class Score {
	public Map<Integer, Integer> round_log = new HashMap<>();
	public int round_score;
	public int total_score;

	public Score(Player player) {
		initLog();
	}

	protected abstract void initLog();

	public void resetRound() {
		round_score = 0;
		round_log.clear();
		initLog();
	}
}
