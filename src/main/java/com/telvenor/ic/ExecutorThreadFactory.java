/*
 * Gives every thread this factory creates a numbered name, telvenor-1, telvenor-2 and so on, with
 * one counter shared by all calls.
 */
package com.telvenor.ic;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the executor's threads.
 */
public class ExecutorThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "telvenor-" + count.getAndIncrement());
	}
}
