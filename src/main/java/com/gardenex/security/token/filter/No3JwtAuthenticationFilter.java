/*
 * Adds only a constructor that hands the AuthenticationManager to the parent; the handlers and the
 * properties still come through the inherited setters.
 */
package com.gardenex.security.token.filter;

import org.springframework.security.authentication.AuthenticationManager;

/**
 * No3TokenConfig使用的token过滤器(构造时传入AuthenticationManager)，实现见JwtAuthenticationFilter
 */
public class No3JwtAuthenticationFilter extends JwtAuthenticationFilter {

    public No3JwtAuthenticationFilter(AuthenticationManager authenticationManager) {
        super(authenticationManager);
    }
}
