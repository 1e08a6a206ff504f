/*
 * Ends a successful login by writing a UTF-8 JSON success response. Its payload is a token that
 * TokenUnit builds from the authenticated name and a role taken from the granted authorities.
 */
package com.gardenex.security.login.handler;

import com.alibaba.fastjson.JSON;
import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.UserAdmin;
import com.gardenex.units.TokenUnit;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * 用户名密码登陆成功处理器 （返回的都是一个token字符串，自己解析就好）
 */
public class MyLoginSuccessHandler implements AuthenticationSuccessHandler {
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) throws IOException, ServletException {
        //获取用户权限
        Collection<? extends GrantedAuthority> authorities = authentication.getAuthorities();
        // Only the last authority survives the loop. With one authority such as ADMIN the role is
        // ADMIN, and with none it stays null.
        String role = null;
        for (GrantedAuthority authority : authorities) {
            role = authority.getAuthority();
        }
        UserAdmin userAdmin = new UserAdmin();
        userAdmin.setUserRole(role);
        userAdmin.setUserId(authentication.getName());

        //放入token之中
        String token = TokenUnit.getToken(userAdmin);
        // The encoding is set before getWriter, because a writer that has already been obtained
        // keeps its earlier charset.
        response.setCharacterEncoding("utf-8");
        response.setContentType("application/json; charset=utf-8");
        PrintWriter responseStream = response.getWriter();
        // The token is the payload of the success response, so the client reads it from the JSON
        // body.
        ResponseFormat<String> loginSuccess = ResponseFormat.createSuccessResponse("登录成功", token);
        responseStream.write(JSON.toJSONString(loginSuccess));
    }
}
