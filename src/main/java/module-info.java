/**
 * Exports only the notification API package and opens the internal package to the Spring and
 * lifecycle modules for reflective access.
 */
module com.e1c.g5rt.server.notifications {
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.jcip.annotations;
    requires transitive com.e1c.g5i18n;

    requires com.e1c.chassis.gears;
    requires com.e1c.chassis.app.lifecycle.api;
    requires com.e1c.g5rt.server.instance.lifecycle;

    requires org.slf4j;
    requires spring.beans;
    requires spring.core;
    requires spring.context;

    exports com.e1c.g5rt.server.notifications;

    opens com.e1c.g5rt.server.notifications.internal to
            spring.beans, spring.core, spring.context,
            com.e1c.g5i18n, com.e1c.chassis.app.lifecycle;
}
