/*
 * Turns exceptions escaping any controller into a JSON failure ResponseFormat with
 * ResponseCode.ERROR, after printing the stack trace. Spring picks the closest matching handler by
 * exception type. Missing request parameters, IllegalArgumentException and MyException pass their
 * own message to the client. Other unchecked exceptions get a fixed server-error text, and the
 * remaining checked ones get an unknown-error text.
 */
package com.gardenex.config;

import com.gardenex.common.response.ResponseCode;
import com.gardenex.common.response.ResponseFormat;

import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class GlobalException {

    @ResponseBody
    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseFormat missingServletRequestParameterException(MissingServletRequestParameterException e) {
        e.printStackTrace();
        return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, e.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(IllegalArgumentException.class)
    public ResponseFormat illegalArgumentException(IllegalArgumentException e) {
        e.printStackTrace();
        return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, e.getMessage());
    }


    @ResponseBody
    @ExceptionHandler(MyException.class)
    public ResponseFormat myException(MyException e) {
        e.printStackTrace();
        return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, e.getMessage());
    }

    /**
     * MyException and IllegalArgumentException are RuntimeExceptions too, but their own handlers
     * win as closer matches. Everything else unchecked gets a fixed message, so the exception text
     * is not returned.
     */
    @ResponseBody
    @ExceptionHandler(RuntimeException.class)
    public ResponseFormat runtimeException(RuntimeException e) {
        e.printStackTrace();
        return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "服务器错误,请联系管理员");
    }

    /**
     * Last resort for checked exceptions with no closer handler;
     * MissingServletRequestParameterException is checked but has its own handler.
     */
    @ResponseBody
    @ExceptionHandler(Exception.class)
    public ResponseFormat exception(Exception e) {
        e.printStackTrace();
        return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "未知错误");
    }
}
