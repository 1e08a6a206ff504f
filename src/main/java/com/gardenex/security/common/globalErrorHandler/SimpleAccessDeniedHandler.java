/*
 * A Spring bean that replaces the default access-denied response with a JSON body written by
 * writeJson, with HTTP status 403 and body code 500.
 */
package com.gardenex.security.common.globalErrorHandler;

import com.gardenex.common.response.ResponseCode;
import com.gardenex.common.response.ResponseFormat;
import com.gardenex.security.common.HttpFailureHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.stereotype.Component;

/**
 * 已登录但没有权限: 403
 */
@Component
public class SimpleAccessDeniedHandler implements AccessDeniedHandler {

    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException) throws IOException {
        // The message is fixed, so the reply never reveals which authority was missing.
        HttpFailureHandler.writeJson(response, HttpServletResponse.SC_FORBIDDEN, ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "权限不足"));
    }
}
