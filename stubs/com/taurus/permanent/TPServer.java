// Stand-in for the game-server framework: the server's timer pool and the clients' output.
package com.taurus.permanent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

public class TPServer {
	private static final TPServer instance = new TPServer();

	private final ScheduledExecutorService timerPool = Executors.newSingleThreadScheduledExecutor(TPServer::daemon);

	/** where each line a client gets is delivered */
	public Consumer<String> clients = System.out::println;

	public static TPServer me() {
		return instance;
	}

	public ScheduledExecutorService getTimerPool() {
		return timerPool;
	}

	public static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}
}
