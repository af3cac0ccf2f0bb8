package com.e1c.g5rt.server.notifications;

import com.e1c.chassis.app.lifecycle.api.Activate;
import com.e1c.chassis.app.lifecycle.api.Deactivate;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs the notification service as the server does. It does the container's part (the Spring
 * scan and the lifecycle methods), then, as a caller would, merges the {@code key=event}
 * arguments into a queue and prints what its listener receives.
 */
public final class NotificationsExample {

    /**
     * Bean name under which the package scan registers the factory; getBean throws if none has it.
     * NotificationsTest looks the factory up by this name too.
     */
    static final String FACTORY_BEAN = "Notifications.NotificationQueueFactory";

    private NotificationsExample() {
    }

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(NotificationsExample.class.getPackageName())) {
            NotificationQueueFactory factory = (NotificationQueueFactory) context.getBean(FACTORY_BEAN);
            // The Spring context does not run the chassis lifecycle annotations, so the example
            // calls the factory's @Activate methods itself.
            callLifecycle(factory, Activate.class);

            // The stored event comes first, so the arguments k=x k=y reach the listener as the
            // single event x+y.
            NotificationQueue<String> queue = factory.createQueue((a, b) -> a + "+" + b);
            queue.subscribe("example", events -> System.out.println("received " + events));
            for (String arg : args) {
                // The limit 2 splits only at the first '=', so an event may itself contain '='. An
                // argument with no '=' throws ArrayIndexOutOfBoundsException on keyAndEvent[1].
                String[] keyAndEvent = arg.split("=", 2);
                queue.merge(keyAndEvent[0], keyAndEvent[1]);
            }
            // A delivery pass runs every second.
            Thread.sleep(2500);

            // The @Deactivate methods run before the context closes, in the order the container
            // uses at shut-down.
            callLifecycle(factory, Deactivate.class);
        }
    }

    /**
     * Calls the bean's methods that carry the given lifecycle annotation, as the container does.
     */
    static void callLifecycle(Object bean, Class<? extends Annotation> phase) throws ReflectiveOperationException {
        // Only methods declared on the bean's own class are seen, not inherited ones.
        // setAccessible lets private lifecycle methods be invoked.
        for (Method method : bean.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(phase)) {
                method.setAccessible(true);
                method.invoke(bean);
            }
        }
    }
}
