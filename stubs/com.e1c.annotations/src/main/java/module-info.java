// Stand-in for the server's module com.e1c.annotations: only the members that the notifications module uses.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
