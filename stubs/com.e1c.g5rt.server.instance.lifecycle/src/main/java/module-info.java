// Stand-in for the server's module com.e1c.g5rt.server.instance.lifecycle: only the members that the notifications module uses.
module com.e1c.g5rt.server.instance.lifecycle {
    requires transitive org.slf4j;

    exports com.e1c.g5rt.server.instance.lifecycle;
}
