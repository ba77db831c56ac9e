// Stand-in for the game-server framework: the server's globals and its registry of states.
package com.game;

import com.game.state.StateBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class Global {
	public static GameController gameCtr;
	public static Logger logger = LoggerFactory.getLogger("game");
	public static boolean loggerDebug = false;

	private static final Map<Class<?>, StateBase> states = new HashMap<>();

	public static void registerState(Class<?> cls, StateBase state) {
		states.put(cls, state);
	}

	public static StateBase getState(Class<?> cls) {
		return states.get(cls);
	}
}
