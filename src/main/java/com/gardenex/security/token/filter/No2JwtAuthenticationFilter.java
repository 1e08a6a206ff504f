package com.gardenex.security.token.filter;

/**
 * No2TokenConfig使用的token过滤器，实现见JwtAuthenticationFilter
 */
public class No2JwtAuthenticationFilter extends JwtAuthenticationFilter {
}
