// Stand-in for the game-server framework: a client's connection.
package com.taurus.permanent.data;

public class Session {
	public final String id;

	public Session(String id) {
		this.id = id;
	}
}
