package com.nordazo.android.commons.core.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * It is responsible for handling a thread pool. This class is an utility
 * class to encapsulate the task submission, defining the pool.
 * 
 *
 */
public final class ThreadPool {

	private ExecutorService executorService;

    public ThreadPool() {
    	// Defaults to four worker threads.
    	this(4);
    }
    
    public ThreadPool( int threads ) {
        // The pool has a fixed size, and extra tasks wait in an unbounded queue. threads must be
        // at least 1, or IllegalArgumentException is thrown.
        executorService = Executors.newFixedThreadPool(threads);
    }

    public void executeTask( final Runnable task ) {
        executorService.execute( task );
    }
    
    

}
