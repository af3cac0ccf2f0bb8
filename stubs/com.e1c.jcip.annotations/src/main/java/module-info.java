// Stand-in for the server's module com.e1c.jcip.annotations: required by the notifications module, nothing in it is used.
module com.e1c.jcip.annotations {
}
