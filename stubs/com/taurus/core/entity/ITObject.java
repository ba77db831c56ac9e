// Stand-in for the game-server framework: the typed key/value object sent to clients.
package com.taurus.core.entity;

public interface ITObject {
	void putInt(String key, int value);

	void putLong(String key, long value);

	void putBoolean(String key, boolean value);

	void putTArray(String key, ITArray value);

	void putTObject(String key, ITObject value);

	/** null when the key is missing */
	Integer getInt(String key);

	boolean getBoolean(String key);

	ITArray getTArray(String key);

	boolean containsKey(String key);

	String toJson();
}
