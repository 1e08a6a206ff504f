/*
 * Replaces form-parameter login with a JSON body. The filter reads the credentials from the
 * request stream, wraps them in an unauthenticated token and hands that token to the
 * AuthenticationManager. The parent filter then passes the result or the exception to the success
 * or failure handler.
 */
package com.gardenex.security.login.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * POST /login，从JSON请求体 {"username", "password"} 中读取用户名和密码
 */
public class MyUsernamePasswordAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        JSONObject loginData;
        try {
            // The body is read as UTF-8, whatever charset the request declares.
            loginData = JSON.parseObject(request.getInputStream(), StandardCharsets.UTF_8, JSONObject.class);
        } catch (IOException e) {
            // Converted to an authentication exception, so a read failure goes through the
            // parent's failure handling instead of escaping as an I/O error.
            throw new AuthenticationServiceException(e.getMessage());
        }
        UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(
                loginData.getString("username"), loginData.getString("password"));
        setDetails(request, authRequest);
        return getAuthenticationManager().authenticate(authRequest);
    }
}
