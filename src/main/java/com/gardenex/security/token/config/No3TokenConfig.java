/*
 * Adds a token authentication filter and a JwtAuthenticationProvider to a Spring Security HTTP
 * builder, placing the filter right after UsernamePasswordAuthenticationFilter. No filter exists
 * until configure runs, because the setters only store the success handler, the provider and
 * PropertiesInfo. configure builds a new filter with the shared AuthenticationManager passed to
 * its constructor. It then applies a failure handler and the stored values before post-processing
 * and registering the filter.
 */
package com.gardenex.security.token.config;

import com.gardenex.security.common.HttpFailureHandler;
import com.gardenex.security.common.PropertiesInfo;
import com.gardenex.security.token.filter.No3JwtAuthenticationFilter;
import com.gardenex.security.token.provider.JwtAuthenticationProvider;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class No3TokenConfig<T extends No3TokenConfig<T,B>,B extends HttpSecurityBuilder<B>>
        extends AbstractHttpConfigurer<T,B>{

    private JwtAuthenticationProvider jwtAuthenticationProvider;
    /**
     * Held here rather than set on a filter, because the filter is only created inside configure.
     */
    private AuthenticationSuccessHandler authenticationSuccessHandler;
    private PropertiesInfo propertiesInfo;

    @Override
    public void configure(B builder) throws Exception {
        AuthenticationManager authenticationManager = builder.getSharedObject(AuthenticationManager.class);
        // A fresh filter is made on each configure call, so every stored setting must be in place
        // before the builder configures. Setter calls made later reach no filter.
        No3JwtAuthenticationFilter no3JwtAuthenticationFilter = new No3JwtAuthenticationFilter(authenticationManager);
        no3JwtAuthenticationFilter.setAuthenticationFailureHandler(new HttpFailureHandler());
        no3JwtAuthenticationFilter.setPropertiesInfo(propertiesInfo);
        no3JwtAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler);
        // The post-processed object is the one registered; the local filter built above is not
        // added directly.
        No3JwtAuthenticationFilter no3JwtAuthenticationFilter1 = postProcess(no3JwtAuthenticationFilter);
        builder.authenticationProvider(jwtAuthenticationProvider)
                .addFilterAfter(no3JwtAuthenticationFilter1, UsernamePasswordAuthenticationFilter.class);
    }

    public No3TokenConfig<T,B> setAuthenticationSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler) {
        this.authenticationSuccessHandler = authenticationSuccessHandler;
        return this;
    }

    public No3TokenConfig<T, B> setJwtAuthenticationProvider(JwtAuthenticationProvider jwtAuthenticationProvider) {
        this.jwtAuthenticationProvider = jwtAuthenticationProvider;
        return this;
    }

    public No3TokenConfig<T, B> setPropertiesInfo(PropertiesInfo propertiesInfo) {
        this.propertiesInfo = propertiesInfo;
        return this;
    }
}
