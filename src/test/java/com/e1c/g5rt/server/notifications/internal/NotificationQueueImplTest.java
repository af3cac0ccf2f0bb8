/*
 * Drives NotificationQueueImpl directly, calling notifyListeners by hand in place of timed passes.
 * Math::max is the merger, so a merge keeps the larger of the stored and the new event. The tests
 * expect that subscribe returns merged events still unsent, that events merged with no listener
 * wait for the first subscriber, that unsubscribed listeners get no callback, that a merge leaving
 * the stored value unchanged is not sent again, and that a replaced event reaches each listener
 * once.
 */
package com.e1c.g5rt.server.notifications.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NotificationQueueImplTest {

    private final NotificationQueueImpl<Integer> queue = new NotificationQueueImpl<>(Math::max);
    private final List<List<Integer>> received = new ArrayList<>();
    private final List<List<Integer>> receivedByOther = new ArrayList<>();

    @Test
    void subscribeReturnsMergedEventsStillUnsent() {
        queue.merge("k", 1);
        queue.merge("k", 2);
        // max(1, 2) = 2, so the key holds the single event 2.
        assertEquals(List.of(2), queue.subscribe("a", received::add));

        queue.notifyListeners();
        // The pass above has sent everything, so a later subscriber gets an empty list.
        assertEquals(List.of(), queue.subscribe("b", receivedByOther::add));
    }

    @Test
    void eventsWithoutListenerAreKeptForTheFirstOne() {
        queue.merge("k", 1);
        // This pass has no listener, so event 1 stays queued and the next pass after subscribing
        // delivers it.
        queue.notifyListeners();
        queue.subscribe("a", received::add);

        queue.notifyListeners();
        assertEquals(List.of(List.of(1)), received);
    }

    @Test
    void unsubscribedListenersGetNoCallback() {
        queue.subscribe("a", received::add);
        queue.subscribe("b", receivedByOther::add);
        queue.unsubscribe("a");
        // Unsubscribing a name that was never subscribed is expected to do nothing.
        queue.unsubscribe("never subscribed");
        queue.merge("k", 1);
        queue.notifyListeners();

        // After this, the merge of 2 reaches nobody, so "b" keeps only its first delivery.
        queue.unsubscribeAll();
        queue.merge("k", 2);
        queue.notifyListeners();
        assertEquals(List.of(), received);
        assertEquals(List.of(List.of(1)), receivedByOther);
    }

    @Test
    void mergeKeepsStoredEventWhenMergedEventEqualsIt() {
        queue.subscribe("a", received::add);
        queue.merge("k", 5);
        queue.merge("k", 3);
        queue.notifyListeners();
        // max(5, 4) = 5 equals the stored event, so this pass sends nothing; 6 below is larger and
        // is sent.
        queue.merge("k", 4);
        queue.notifyListeners();
        assertEquals(List.of(List.of(5)), received);

        queue.merge("k", 6);
        queue.notifyListeners();
        assertEquals(List.of(List.of(5), List.of(6)), received);
    }

    @Test
    void replacedEventReachesEveryListenerOnce() {
        queue.subscribe("a", received::add);
        queue.replace("k", 9);
        // A replaced event is not returned as unsent to a new subscriber, yet "b" still gets 9 in
        // the next pass, and the second pass sends nothing more.
        assertEquals(List.of(), queue.subscribe("b", receivedByOther::add));

        queue.notifyListeners();
        queue.notifyListeners();
        assertEquals(List.of(List.of(9)), received);
        assertEquals(List.of(List.of(9)), receivedByOther);
    }
}
