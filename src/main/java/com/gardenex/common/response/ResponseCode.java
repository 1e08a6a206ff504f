/*
 * Numeric values for the code field of every JSON response body.
 */
package com.gardenex.common.response;

/**
 * 响应状态码
 */
public enum ResponseCode {
    SUCCESS(200),
    ERROR(500);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
