// Stand-in for the game-server framework: ITArray kept in a list, written as JSON.
package com.taurus.core.entity;

import java.util.ArrayList;
import java.util.List;

public class TArray implements ITArray {
	final List<Object> data = new ArrayList<>();

	public static TArray newInstance() {
		return new TArray();
	}

	public void addInt(int value) {
		data.add(value);
	}

	public void addTObject(ITObject value) {
		data.add(value);
	}

	public int getInt(int index) {
		return ((Number) data.get(index)).intValue();
	}

	public int size() {
		return data.size();
	}

	public String toJson() {
		return TObject.GSON.toJson(this);
	}
}
