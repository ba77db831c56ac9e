// Stand-in for the game-server framework: a task that a room runs on its queue after a delay.
package com.game.data;

public class Timer {
	public final int delay;
	public final ITaskHandler handler;

	public Timer(int delay, ITaskHandler handler) {
		this.delay = delay;
		this.handler = handler;
	}

	public interface ITaskHandler {
		void doTask(Timer timer);
	}
}
