/*
 * Turns failed logins into a 401 JSON reply. Its static writeJson is also the routine that the
 * logout, access-denied and not-logged-in handlers use to write their bodies.
 */
package com.gardenex.security.common;

import com.alibaba.fastjson.JSON;
import com.gardenex.common.response.ResponseCode;
import com.gardenex.common.response.ResponseFormat;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * 认证失败(用户名密码错误等)处理器: 401 + 异常信息
 */
public class HttpFailureHandler implements AuthenticationFailureHandler {

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException {
        // The HTTP status is 401 while the body code is 500, and the exception's own message goes
        // to the client as the message text.
        writeJson(response, HttpServletResponse.SC_UNAUTHORIZED, ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, exception.getMessage()));
    }

    /**
     * 以JSON写出响应体，编码与类型须在getWriter之前设置
     */
    public static void writeJson(HttpServletResponse response, int status, ResponseFormat responseFormat) throws IOException {
        response.setStatus(status);
        response.setCharacterEncoding("utf-8");
        response.setContentType("application/json; charset=utf-8");
        // The body is the fastjson text of the ResponseFormat, built from its getters.
        response.getWriter().write(JSON.toJSONString(responseFormat));
    }
}
