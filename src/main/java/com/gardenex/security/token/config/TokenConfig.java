/*
 * Adds a JwtAuthenticationFilter and a JwtAuthenticationProvider to a Spring Security HTTP
 * builder, placing the filter right after UsernamePasswordAuthenticationFilter. The success
 * handler goes straight onto the one kept filter, and the provider is stored. configure then gives
 * the filter the shared AuthenticationManager and an HttpFailureHandler, post-processes it, and
 * registers it together with the provider.
 */
package com.gardenex.security.token.config;

import com.gardenex.security.common.HttpFailureHandler;
import com.gardenex.security.token.filter.JwtAuthenticationFilter;
import com.gardenex.security.token.provider.JwtAuthenticationProvider;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class TokenConfig<T extends TokenConfig<T,B>,B extends HttpSecurityBuilder<B>>
        extends AbstractHttpConfigurer<T,B> {

    /**
     * Built with the configurer so tokenSuccessHandler can reach it before configure adds the
     * manager and the failure handler.
     */
    private JwtAuthenticationFilter jwtAuthenticationFilter = new JwtAuthenticationFilter();

    private JwtAuthenticationProvider jwtAuthenticationProvider;

    @Override
    public void configure(B builder) throws Exception {
        AuthenticationManager authenticationManager = builder.getSharedObject(AuthenticationManager.class);
        jwtAuthenticationFilter.setAuthenticationManager(authenticationManager);
        // Each configure call replaces the filter's failure handler with a new HttpFailureHandler.
        jwtAuthenticationFilter.setAuthenticationFailureHandler(new HttpFailureHandler());
        JwtAuthenticationFilter securityJwtAuthenticationFilter = postProcess(jwtAuthenticationFilter);
        // The provider field is read here, so setJwtAuthenticationProvider must be called before
        // the builder runs configure.
        builder.authenticationProvider(jwtAuthenticationProvider)
                .addFilterAfter(securityJwtAuthenticationFilter,UsernamePasswordAuthenticationFilter.class);
    }

    public TokenConfig<T,B> tokenSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler){
        jwtAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler);
        return this;
    }

    public TokenConfig<T, B> setJwtAuthenticationProvider(JwtAuthenticationProvider jwtAuthenticationProvider) {
        this.jwtAuthenticationProvider = jwtAuthenticationProvider;
        return this;
    }
}
