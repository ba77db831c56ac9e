// Stand-in for the game-server framework: ITObject kept in a map, read from and written as JSON.
package com.taurus.core.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.LinkedHashMap;
import java.util.Map;

public class TObject implements ITObject {
	static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(TObject.class, (JsonSerializer<TObject>) (o, t, c) -> c.serialize(o.data))
			.registerTypeHierarchyAdapter(TArray.class, (JsonSerializer<TArray>) (a, t, c) -> c.serialize(a.data))
			.create();

	final Map<String, Object> data = new LinkedHashMap<>();

	public static TObject newInstance() {
		return new TObject();
	}

	/** a client's JSON object: lists become TArray, objects TObject */
	public static TObject newFromJsonData(String json) {
		return (TObject) fromJson(JsonParser.parseString(json));
	}

	static Object fromJson(JsonElement e) {
		if (e.isJsonObject()) {
			TObject obj = new TObject();
			e.getAsJsonObject().entrySet().forEach(item -> obj.data.put(item.getKey(), fromJson(item.getValue())));
			return obj;
		}
		if (e.isJsonArray()) {
			TArray array = new TArray();
			e.getAsJsonArray().forEach(item -> array.data.add(fromJson(item)));
			return array;
		}
		if (e.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isString()) {
			return p.getAsString();
		}
		return p.getAsNumber();
	}

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putLong(String key, long value) {
		data.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		data.put(key, value);
	}

	public void putTArray(String key, ITArray value) {
		data.put(key, value);
	}

	public void putTObject(String key, ITObject value) {
		data.put(key, value);
	}

	public Integer getInt(String key) {
		Object v = data.get(key);
		return v == null ? null : ((Number) v).intValue();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(data.get(key));
	}

	public ITArray getTArray(String key) {
		return (ITArray) data.get(key);
	}

	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	public String toJson() {
		return GSON.toJson(this);
	}
}
