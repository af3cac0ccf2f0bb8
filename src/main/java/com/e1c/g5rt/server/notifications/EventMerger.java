package com.e1c.g5rt.server.notifications;

import com.e1c.annotations.Nonnull;

/**
 * Event merger.
 * Used by {@link NotificationQueue} to merge events related to the same key.
 *
 * @param <EVENT_TYPE> the type of the events being merged.
 */
public interface EventMerger<EVENT_TYPE> {

    /**
     * Merges two related events into a single event.
     * <p>
     * Notes:
     * <ul>
     * <li>This method is called with the given event {@code a} being earlier than the event {@code b};</li>
     * <li>The result of this method is stored by {@link NotificationQueue} and passed to its listeners,
     * so {@code null} should not be returned here.</li>
     * </ul>
     *
     * @param a first event, must be not {@code null}.
     * @param b second event, must be not {@code null}.
     * @return another event that merges two given events. Must be not {@code null}.
     */
    @Nonnull
    EVENT_TYPE merge(EVENT_TYPE a, EVENT_TYPE b);
}
