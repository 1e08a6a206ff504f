/*
 * Builds the JSON body sent to clients. The factories take code from a ResponseCode and set
 * message and data, and serializers read the getters to emit the three keys.
 */
package com.gardenex.common.response;

/**
 * 统一的响应格式: code, message, data
 */
public class ResponseFormat<T> {

    private int code;
    private String message;
    private T data;

    /**
     * Private, so every instance comes from a factory and code always holds one of the enum
     * values.
     */
    private ResponseFormat(ResponseCode responseCode, String message, T data) {
        this.code = responseCode.getCode();
        this.message = message;
        this.data = data;
    }

    public static <T> ResponseFormat<T> createSuccessResponse(String message, T data) {
        return new ResponseFormat<>(ResponseCode.SUCCESS, message, data);
    }

    public static <T> ResponseFormat<T> createSuccessResponseOnlyMessage(String message) {
        return new ResponseFormat<>(ResponseCode.SUCCESS, message, null);
    }

    /**
     * Accepts any ResponseCode, and data is always null for a failure.
     */
    public static <T> ResponseFormat<T> createFailureResponseOnlyMsg(ResponseCode responseCode, String message) {
        return new ResponseFormat<>(responseCode, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
