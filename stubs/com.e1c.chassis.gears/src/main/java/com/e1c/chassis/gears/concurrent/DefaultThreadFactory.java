// Stand-in for the server's module com.e1c.chassis.gears.
package com.e1c.chassis.gears.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.LoggerFactory;

/**
 * Thread factory whose threads are named after a given name, daemons when asked, and log the
 * exceptions that escape them when asked.
 */
public final class DefaultThreadFactory implements ThreadFactory {

    private final String name;
    private final boolean daemon;
    private final String loggerName;
    private final AtomicInteger count = new AtomicInteger();

    private DefaultThreadFactory(Builder builder) {
        name = builder.name;
        daemon = builder.daemon;
        loggerName = builder.loggerName;
    }

    /**
     * Starts a factory whose threads are named {@code name-1}, {@code name-2}, ...
     */
    public static Builder named(String name) {
        return new Builder(name);
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        if (loggerName != null) {
            thread.setUncaughtExceptionHandler((t, ex) ->
                    LoggerFactory.getLogger(loggerName).error("Uncaught exception in thread " + t.getName(), ex));
        }
        return thread;
    }

    /**
     * Builder of {@link DefaultThreadFactory}.
     */
    public static final class Builder {

        private final String name;
        private boolean daemon;
        private String loggerName;

        private Builder(String name) {
            this.name = name;
        }

        /**
         * Makes the threads daemons.
         */
        public Builder daemon() {
            daemon = true;
            return this;
        }

        /**
         * Logs an exception that escapes a thread to the logger of the given name.
         */
        public Builder logUncaughtExceptions(String loggerName) {
            this.loggerName = loggerName;
            return this;
        }

        public DefaultThreadFactory build() {
            return new DefaultThreadFactory(this);
        }
    }
}
