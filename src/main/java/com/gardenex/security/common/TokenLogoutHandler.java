/*
 * One object fills both logout roles. The clean-up step does nothing, and the success step always
 * answers 200 with a JSON success message.
 */
package com.gardenex.security.common;

import com.gardenex.common.response.ResponseFormat;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.security.web.authentication.logout.LogoutSuccessHandler;

/**
 * 登出: token是无状态的，服务端没有需要注销的内容，只返回成功
 */
public class TokenLogoutHandler implements LogoutHandler, LogoutSuccessHandler {

    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
    }

    @Override
    public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException {
        // Writes through the shared writeJson, so the body has the same code and message shape as
        // the failure replies, here with code 200.
        HttpFailureHandler.writeJson(response, HttpServletResponse.SC_OK, ResponseFormat.createSuccessResponseOnlyMessage("登出成功"));
    }
}
