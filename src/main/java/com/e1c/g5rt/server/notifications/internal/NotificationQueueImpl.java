/*
 * Buffers events per key and hands them in batches to subscribed listeners. merge keeps one
 * pending event per key, folding new events in through the merger; replace stores a key's event in
 * a separate map that each delivery empties. Keys changed since the last delivery are tracked in a
 * dirty set, and notifyListeners, run periodically by the factory's thread, collects the events of
 * dirty keys, clears the set and calls each listener outside the lock. All state is guarded by the
 * one lock object.
 */
package com.e1c.g5rt.server.notifications.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.notifications.EventListener;
import com.e1c.g5rt.server.notifications.EventMerger;
import com.e1c.g5rt.server.notifications.NotificationQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationQueueImpl<EVENT_TYPE> implements NotificationQueue<EVENT_TYPE> {

    private final Object lock = new Object();
    private final EventMerger<EVENT_TYPE> merger;
    /**
     * Entries stay after delivery and serve as the base for later merges; only dirty keys are sent
     * again.
     */
    private final Map<Object, EVENT_TYPE> pending = new HashMap<>();
    /**
     * Emptied on every delivery, so each replaced event is sent at most once.
     */
    private final Map<Object, EVENT_TYPE> replaced = new HashMap<>();
    private final Map<String, EventListener<EVENT_TYPE>> listeners = new HashMap<>();
    private final Set<Object> dirtyKeys = new HashSet<>();

    /**
     * Create new {@link NotificationQueueImpl} instance.
     */
    public NotificationQueueImpl(EventMerger<EVENT_TYPE> merger) {
        this.merger = merger;
    }

    @Override
    public void merge(Object key, EVENT_TYPE event) {
        synchronized (lock) {
            // The new event is stored only when the key holds none. Otherwise the merged result
            // replaces the previous event only if it differs from it.
            EVENT_TYPE originalEvent = pending.putIfAbsent(key, event);

            if (originalEvent == null) {
                dirtyKeys.add(key);
            } else {
                EVENT_TYPE mergedEvent = merger.merge(originalEvent, event);

                // A merge that changes nothing leaves the key clean, so it triggers no delivery.
                if (!mergedEvent.equals(originalEvent)) {
                    pending.put(key, mergedEvent);
                    dirtyKeys.add(key);
                }
            }
        }
    }

    @Override
    public void replace(Object key, EVENT_TYPE event) {
        synchronized (lock) {
            // Dropping the pending event makes a later merge start from a new event instead of
            // combining with the old one.
            pending.remove(key);
            replaced.put(key, event);
            dirtyKeys.add(key);
        }
    }

    @Override
    public List<EVENT_TYPE> subscribe(String listenerId, EventListener<EVENT_TYPE> listener) {
        synchronized (lock) {
            // The same id overwrites the earlier listener. Dirty keys are not cleared, so the
            // returned events also reach this listener at the next notification.
            listeners.put(listenerId, listener);
            // Returns the merged events still dirty.
            return collectMergedEvents();
        }
    }

    @Override
    public void unsubscribe(String listenerId) {
        synchronized (lock) {
            listeners.remove(listenerId);
        }
    }

    @Override
    public void unsubscribeAll() {
        synchronized (lock) {
            listeners.clear();
        }
    }

    /**
     * <p>Notify all active listeners about all relevant events since the last notifications.</p>
     */
    public void notifyListeners() {
        final List<EventListener<EVENT_TYPE>> activeListeners;
        final List<EVENT_TYPE> events;

        synchronized (lock) {
            if (dirtyKeys.isEmpty()) {
                return;
            }

            activeListeners = new ArrayList<>(listeners.values());
            // Dirty keys are kept while nobody listens, so changes are delivered once someone
            // subscribes.
            if (activeListeners.isEmpty()) {
                return;
            }

            // Collecting and clearing happen under one lock, so a later change marks its key dirty
            // again for the next pass.
            events = collectAllEvents();
            dirtyKeys.clear();
        }

        // Called outside the lock so a slow listener does not block merge or replace; every
        // listener gets the same list.
        for (EventListener<EVENT_TYPE> l : activeListeners) {
            l.onEvents(events);
        }
    }

    @Nonnull
    private List<EVENT_TYPE> collectAllEvents() {
        // Example: pending {A: a1, B: b1}, replaced {C: c1}, dirty {B, C} gives [b1, c1]; replaced
        // becomes empty while pending keeps a1 and b1.
        List<EVENT_TYPE> res = new ArrayList<>(pending.size() + replaced.size());

        for (Map.Entry<Object, EVENT_TYPE> entry : pending.entrySet()) {
            if (dirtyKeys.contains(entry.getKey())) {
                res.add(entry.getValue());
            }
        }

        for (Map.Entry<Object, EVENT_TYPE> entry : replaced.entrySet()) {
            if (dirtyKeys.contains(entry.getKey())) {
                res.add(entry.getValue());
            }
        }

        replaced.clear();

        return res;
    }

    @Nonnull
    private List<EVENT_TYPE> collectMergedEvents() {
        // Unlike collectAllEvents, leaves replaced and dirtyKeys untouched and skips replaced
        // events.
        List<EVENT_TYPE> res = new ArrayList<>(pending.size());
        for (Map.Entry<Object, EVENT_TYPE> entry : pending.entrySet()) {
            if (dirtyKeys.contains(entry.getKey())) {
                res.add(entry.getValue());
            }
        }

        return res;
    }
}
