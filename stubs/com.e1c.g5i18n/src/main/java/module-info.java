// Stand-in for the server's module com.e1c.g5i18n: required by the notifications module, nothing in it is used.
module com.e1c.g5i18n {
}
