/*
 * Adds a token authentication filter and a JwtAuthenticationProvider to a Spring Security HTTP
 * builder, placing the filter right after LogoutFilter. The chained setters store the provider and
 * PropertiesInfo, and put the success handler on the one kept filter. configure then hands the
 * filter the shared AuthenticationManager, an HttpFailureHandler and the stored PropertiesInfo,
 * post-processes it, and registers it together with the provider.
 */
package com.gardenex.security.token.config;

import com.gardenex.security.common.HttpFailureHandler;
import com.gardenex.security.common.PropertiesInfo;
import com.gardenex.security.token.filter.No2JwtAuthenticationFilter;
import com.gardenex.security.token.provider.JwtAuthenticationProvider;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutFilter;

public class No2TokenConfig<T extends No2TokenConfig<T,B>,B extends HttpSecurityBuilder<B>>
        extends AbstractHttpConfigurer<T,B> {

    private No2JwtAuthenticationFilter no2JwtAuthenticationFilter = new No2JwtAuthenticationFilter();
    private JwtAuthenticationProvider jwtAuthenticationProvider;
    private PropertiesInfo propertiesInfo;

    @Override
    public void configure(B builder) throws Exception {
        AuthenticationManager authenticationManager = builder.getSharedObject(AuthenticationManager.class);
        no2JwtAuthenticationFilter.setAuthenticationManager(authenticationManager);
        no2JwtAuthenticationFilter.setAuthenticationFailureHandler(new HttpFailureHandler());
        // PropertiesInfo is copied onto the filter only here, so setPropertiesInfo must be called
        // before configure runs.
        no2JwtAuthenticationFilter.setPropertiesInfo(propertiesInfo);
        No2JwtAuthenticationFilter securityJwtAuthenticationFilter = postProcess(no2JwtAuthenticationFilter);
        // Placing the filter after LogoutFilter puts the token check ahead of
        // UsernamePasswordAuthenticationFilter, which follows LogoutFilter in the standard chain
        // order.
        builder.authenticationProvider(jwtAuthenticationProvider)
                .addFilterAfter(securityJwtAuthenticationFilter, LogoutFilter.class);//将他放在过滤器链注销过滤器之后
    }

    /**
     * Applied at once to the kept filter, so it may be called before or after the other setters.
     */
    public No2TokenConfig<T,B> tokenSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler){
        no2JwtAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler);
        return this;
    }

    public No2TokenConfig<T, B> setJwtAuthenticationProvider(JwtAuthenticationProvider jwtAuthenticationProvider) {
        this.jwtAuthenticationProvider = jwtAuthenticationProvider;
        return this;
    }

    public No2TokenConfig<T, B> setPropertiesInfo(PropertiesInfo propertiesInfo) {
        this.propertiesInfo = propertiesInfo;
        return this;
    }
}
