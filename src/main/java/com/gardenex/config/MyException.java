/*
 * Unchecked exception carrying only a message, which GlobalException returns to the client.
 */
package com.gardenex.config;

public class MyException extends RuntimeException {
    public MyException(String msg) {
        super(msg);
    }
}
