package com.e1c.g5rt.server.notifications;

import java.util.List;

/**
 * Notification queue.
 * Merges events with the same key.
 * Notifies listeners about incoming events.
 *
 * @param <EVENT_TYPE> type of events.
 */
public interface NotificationQueue<EVENT_TYPE> {

    /**
     * Merges an event with the previous event with the same key. Should be preferred over {@link #replace(Object, Object)}.
     * Intended for usage in case when events inherit from each other.
     *
     * @param key   key that links events from the same entity.
     * @param event event that must be merged with original event for the key.
     */
    void merge(Object key, EVENT_TYPE event);

    /**
     * Replaces an event with the previous event with the same key.
     * If it is possible, please, use {@link #merge(Object, Object)} instead.
     * <p>
     * Note: This method should be utilized only in specific scenarios, such as:
     * <ul>
     * <li>When events do not inherit from one another;</li>
     * <li>When accumulated events must be processed by each handler.</li>
     * </ul>
     *
     * @param key   key that links events from the same entity.
     * @param event the actual event to be used.
     */
    void replace(Object key, EVENT_TYPE event);

    /**
     * Subscribes given listener to {@link NotificationQueue} events.
     * After successful subscription to events it returns all unsent events.
     *
     * @param listenerId unique listener identifier (e.g. session id), same id will not be
     *                   listened by queue after calls {@link #unsubscribeAll()}, {@link #unsubscribe(String)}
     *                   or identical {@link #subscribe(String, EventListener)}.
     * @param listener   specific implementation of the {@link EventListener}
     *                   that handles events from queue.
     *
     * @return List of unsent events.
     */
    List<EVENT_TYPE> subscribe(String listenerId, EventListener<EVENT_TYPE> listener);

    /**
     * Unsubscribe specific subscriber with the given {@code listenerId}.
     * For convenience, it is allowed to call this method on non-subscribed {@code listenerId}.
     *
     * @param listenerId listener unique identifier.
     */
    void unsubscribe(String listenerId);

    /**
     * Unsubscribe all listeners registered for current queue.
     */
    void unsubscribeAll();
}
