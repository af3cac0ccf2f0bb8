// Stand-in for the server's module com.e1c.g5rt.server.instance.lifecycle.
package com.e1c.g5rt.server.instance.lifecycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The log of the server's start-up and shut-down.
 */
public final class ServerLifecycleLog {

    public static final Logger LOG = LoggerFactory.getLogger(ServerLifecycleLog.class);

    private ServerLifecycleLog() {
    }
}
