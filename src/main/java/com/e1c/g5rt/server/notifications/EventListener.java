package com.e1c.g5rt.server.notifications;

import java.util.List;

/**
 * Generic EventListener interface.
 *
 * @param <EVENT_TYPE> type of the event.
 */
public interface EventListener<EVENT_TYPE> {

    /**
     * Single callback method to process events.
     *
     * @param events list of events to process. Is guaranteed to be not {@code null}.
     */
    void onEvents(List<EVENT_TYPE> events);
}
