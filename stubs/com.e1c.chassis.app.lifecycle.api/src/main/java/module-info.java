// Stand-in for the server's module com.e1c.chassis.app.lifecycle.api: only the members that the notifications module uses.
module com.e1c.chassis.app.lifecycle.api {
    exports com.e1c.chassis.app.lifecycle.api;
}
