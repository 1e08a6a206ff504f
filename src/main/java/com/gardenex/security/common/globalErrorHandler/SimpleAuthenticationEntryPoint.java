/*
 * Spring Security starts this when a protected resource is requested with no authentication at
 * all. Instead of a login page or a browser challenge, it writes a JSON failure through writeJson.
 */
package com.gardenex.security.common.globalErrorHandler;

import com.gardenex.common.response.ResponseCode;
import com.gardenex.common.response.ResponseFormat;
import com.gardenex.security.common.HttpFailureHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

/**
 * 未登录(没有token)访问受保护资源: 401
 */
@Component
public class SimpleAuthenticationEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException {
        // HTTP status 401, body code 500 and a fixed message, whatever the cause recorded in
        // authException.
        HttpFailureHandler.writeJson(response, HttpServletResponse.SC_UNAUTHORIZED, ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "请先登录"));
    }
}
