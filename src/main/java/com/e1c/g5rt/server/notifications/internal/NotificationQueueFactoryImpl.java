/*
 * Creates notification queues, keeps every one in a shared list, and on activation starts a single
 * daemon thread that calls notifyListeners on each created queue, first after one second and then
 * one second after each pass ends. Queues created before or after start are both picked up,
 * because each pass reads the list afresh. On deactivation every queue loses its listeners first,
 * then the executor is shut down, waiting up to five seconds before forcing it.
 */
package com.e1c.g5rt.server.notifications.internal;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;
import com.e1c.chassis.app.lifecycle.api.LifecycleGroup;
import com.e1c.chassis.gears.concurrent.DefaultThreadFactory;
import com.e1c.g5rt.server.instance.lifecycle.ServerLifecycleLog;
import com.e1c.g5rt.server.notifications.EventMerger;
import com.e1c.g5rt.server.notifications.NotificationQueue;
import com.e1c.g5rt.server.notifications.NotificationQueueFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("Notifications.NotificationQueueFactory")
public class NotificationQueueFactoryImpl implements NotificationQueueFactory {

    private static final Logger LOG = LoggerFactory.getLogger(NotificationQueueFactoryImpl.class);
    /**
     * With one thread, queues are notified one after another, so a slow listener delays every
     * later queue and the next pass.
     */
    private static final int POOL_SIZE = 1;
    /**
     * Copy-on-write lets createQueue add queues while the notification thread iterates; each pass
     * walks a snapshot taken when its loop starts.
     */
    private final List<NotificationQueueImpl<?>> queues = new CopyOnWriteArrayList<>();

    private ScheduledThreadPoolExecutor executor;

    /**
     * Create executor to notify client listeners.
     */
    @Activate
    @LifecycleGroup("InfrastructureComponents-Init")
    void start() {
        DefaultThreadFactory notificationTaskFactory = DefaultThreadFactory.named("server-events-notifications")
                .daemon()
                .logUncaughtExceptions(LOG.getName())
                .build();

        executor = new ScheduledThreadPoolExecutor(POOL_SIZE, notificationTaskFactory);
        executor.setRemoveOnCancelPolicy(true);

        // Fixed delay: the next pass starts one second after the previous one ends, so passes
        // never overlap.
        executor.scheduleWithFixedDelay(
                () -> {
                    // Catching here keeps the periodic task alive, since an escaping exception
                    // would stop all later runs; a failure still skips the remaining queues for
                    // this pass.
                    try {
                        for (NotificationQueueImpl<?> queue : queues) {
                            queue.notifyListeners();
                        }
                    } catch (Throwable ex) {
                        LOG.error("Notification task failed", ex);
                    }
                },
                1, 1, TimeUnit.SECONDS);
        ServerLifecycleLog.LOG.debug("Server notifications executor created.");
    }

    /**
     * Shutdown executor to notify client listeners.
     */
    @Deactivate
    @LifecycleGroup("InfrastructureComponents-Init")
    void stop() {
        // Clearing listeners first means any pass that still runs finds no listeners and returns
        // without delivering.
        for (NotificationQueueImpl<?> queue : queues) {
            queue.unsubscribeAll();
        }

        shutdownExecutor();
    }

    @Override
    public <EVENT_TYPE> NotificationQueue<EVENT_TYPE> createQueue(EventMerger<EVENT_TYPE> merger) {
        NotificationQueueImpl<EVENT_TYPE> res = new NotificationQueueImpl<>(merger);
        queues.add(res);
        return res;
    }

    private void shutdownExecutor() {
        executor.shutdown();
        ServerLifecycleLog.LOG.debug("Server notifications executor has been shut down.");

        try {
            // Gives a running pass up to five seconds to finish before shutdownNow interrupts it.
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                ServerLifecycleLog.LOG.debug("Failed to await the Server notifications executor termination in 5 seconds.");

                executor.shutdownNow();
                ServerLifecycleLog.LOG.debug("Server notifications executor has been forced to shut down.");
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            ServerLifecycleLog.LOG.debug("Server notifications executor has been forced to shut down.");

            // Restores the interrupt flag cleared by the caught exception so the calling thread
            // still sees it.
            Thread.currentThread().interrupt();
        }
    }
}
