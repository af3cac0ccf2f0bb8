package com.e1c.g5rt.server.notifications;

/**
 * Notification queue factory interface
 */
public interface NotificationQueueFactory {

    /**
     * Create {@link NotificationQueue} instance that merges events with the given merger.
     *
     * @return new {@link NotificationQueue} instance.
     */
    <EVENT_TYPE> NotificationQueue<EVENT_TYPE> createQueue(EventMerger<EVENT_TYPE> merger);
}
