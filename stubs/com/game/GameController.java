// Stand-in for the game-server framework: hands a client's action to the method marked @ActionKey.
package com.game;

import com.game.data.Player;
import com.taurus.core.entity.ITObject;
import com.taurus.core.routes.ActionKey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameController {
	/** false when no method takes the key */
	public boolean handle(String key, ITObject params, Player player) throws Throwable {
		for (Method method : getClass().getMethods()) {
			ActionKey action = method.getAnnotation(ActionKey.class);
			if (action != null && action.value().equals(key)) {
				try {
					method.invoke(this, player.session, params, 0, player);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				return true;
			}
		}
		return false;
	}
}
