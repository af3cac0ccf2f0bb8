// Stand-in for the server's module com.e1c.annotations.
package com.e1c.annotations;

/**
 * Marks a value that is never {@code null}.
 */
public @interface Nonnull {
}
