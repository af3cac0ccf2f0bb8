// Stand-in for the server's module com.e1c.chassis.gears: only the members that the notifications module uses.
module com.e1c.chassis.gears {
    requires org.slf4j;

    exports com.e1c.chassis.gears.concurrent;
}
