/*
 * Starts the notifications package the way NotificationsExample does, by Spring scan, lookup of
 * the factory bean and a reflective call of its Activate methods, then checks delivery end to end
 * through a queue that joins merged events by concatenation. Each test gets a fresh context, which
 * is closed afterwards.
 */
package com.e1c.g5rt.server.notifications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class NotificationsTest {

    /**
     * Listener callbacks add to this list while the test thread polls and reads it, so it is a
     * concurrent list.
     */
    private final List<List<String>> received = new CopyOnWriteArrayList<>();
    private AnnotationConfigApplicationContext context;
    private NotificationQueueFactory factory;
    private NotificationQueue<String> queue;

    @BeforeEach
    void start() throws Exception {
        context = new AnnotationConfigApplicationContext(NotificationsExample.class.getPackageName());
        factory = (NotificationQueueFactory) context.getBean(NotificationsExample.FACTORY_BEAN);
        NotificationsExample.callLifecycle(factory, Activate.class);
        // With concatenation as the merger, merging "a" and then "b" under one key gives "ab".
        queue = factory.createQueue((a, b) -> a + b);
    }

    @AfterEach
    void close() {
        context.close();
    }

    @Test
    void activatedFactoryDeliversMergedEvents() throws Exception {
        queue.merge("k", "a");
        queue.merge("k", "b");
        // The listener subscribes only after both merges, and the test expects it to get them in a
        // later pass as one event.
        queue.subscribe("listener", received::add);

        // Polls for up to 50 × 100 ms, about 5 s, and stops as soon as something arrives.
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Deactivating before the check stops later passes, as the next test expects, so the list
        // cannot grow before the assert.
        NotificationsExample.callLifecycle(factory, Deactivate.class);
        assertEquals(List.of(List.of("ab")), received);
    }

    @Test
    void deactivatedFactoryDeliversNothing() throws Exception {
        queue.subscribe("before", received::add);
        NotificationsExample.callLifecycle(factory, Deactivate.class);

        queue.merge("k", "a");
        queue.subscribe("after", received::add);
        // Sleeps past more than two one-second passes, so any delivery would have shown up.
        Thread.sleep(2500);
        assertEquals(List.of(), received);
    }
}
