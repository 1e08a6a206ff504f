/*
 * Answers CORS preflight requests itself, echoing back the method and headers the browser asked to
 * use. Every other request passes down the chain untouched.
 */
package com.gardenex.security.common;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 跨域预检请求(OPTIONS)直接返回200及其请求的方法和头，不需要token
 */
@Component
public class OptionsRequestFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // A plain OPTIONS call without Access-Control-Request-Method is not a preflight, so it
        // falls through to the chain.
        if ("OPTIONS".equals(request.getMethod()) && request.getHeader("Access-Control-Request-Method") != null) {
            response.setHeader("Access-Control-Allow-Methods", request.getHeader("Access-Control-Request-Method"));
            response.setHeader("Access-Control-Allow-Headers", request.getHeader("Access-Control-Request-Headers"));
            response.setStatus(HttpServletResponse.SC_OK);
            // Returning without calling the chain ends processing here, so no later filter or
            // controller sees the preflight.
            return;
        }
        filterChain.doFilter(request, response);
    }
}
