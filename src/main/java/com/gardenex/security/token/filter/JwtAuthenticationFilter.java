/*
 * Authenticates any request whose X-Token header is set and whose path matches. The
 * AuthenticationManager checks the token; a success goes into the security context and then to the
 * success handler, while a failure clears the context and lets the failure handler reply without
 * continuing the chain. The manager and both handlers must be set before the first request.
 */
package com.gardenex.security.token.filter;

import com.gardenex.security.common.PropertiesInfo;
import com.gardenex.security.token.token.JwtAuthenticationToken;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 请求头X-Token中带有token时(且路径匹配url.matchURI，未配置时匹配所有路径)进行token认证，
 * 没有token的请求不认证直接放行，由后面的鉴权拒绝
 */
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    /**
     * Set by the one-argument constructor or by its setter; the no-argument constructor leaves it
     * null.
     */
    private AuthenticationManager authenticationManager;
    private AuthenticationSuccessHandler authenticationSuccessHandler;
    private AuthenticationFailureHandler authenticationFailureHandler;
    private PropertiesInfo propertiesInfo;

    public JwtAuthenticationFilter() {
    }

    public JwtAuthenticationFilter(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String token = request.getHeader("X-Token");
        if (token != null && matchURI(request)) {
            try {
                Authentication authentication = authenticationManager.authenticate(new JwtAuthenticationToken(token));
                SecurityContextHolder.getContext().setAuthentication(authentication);
                // Called before the chain continues, so anything the handler writes, such as a
                // header, comes ahead of the controller's output.
                authenticationSuccessHandler.onAuthenticationSuccess(request, response, authentication);
            } catch (AuthenticationException e) {
                // Clearing the context drops any authentication left from earlier in this request
                // before the failure reply is written.
                SecurityContextHolder.clearContext();
                authenticationFailureHandler.onAuthenticationFailure(request, response, e);
                // Returning skips the rest of the chain, so a request with a bad token is refused
                // even when its path needs no login.
                return;
            }
        }
        filterChain.doFilter(request, response);
    }

    private boolean matchURI(HttpServletRequest request) {
        return propertiesInfo == null || propertiesInfo.getMatchURI() == null
                || new AntPathRequestMatcher(propertiesInfo.getMatchURI()).matches(request);
    }

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public void setAuthenticationSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler) {
        this.authenticationSuccessHandler = authenticationSuccessHandler;
    }

    public void setAuthenticationFailureHandler(AuthenticationFailureHandler authenticationFailureHandler) {
        this.authenticationFailureHandler = authenticationFailureHandler;
    }

    public void setPropertiesInfo(PropertiesInfo propertiesInfo) {
        this.propertiesInfo = propertiesInfo;
    }
}
