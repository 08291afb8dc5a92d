/*
 * Stand-in for Tamic's Novate (com.tamic.novate), which no registry serves: the error that a
 * request hands to its callback, with a code and a message.
 */
package com.tamic.novate;

public class Throwable extends Exception {
    private final int code;

    public Throwable(java.lang.Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
