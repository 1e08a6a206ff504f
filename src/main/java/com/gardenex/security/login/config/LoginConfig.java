/*
 * Adds a username and password login filter and a DAO-backed authentication provider to a Spring
 * Security HTTP builder, as a chainable configurer. The three setters fill state that is read
 * later. The success handler goes straight onto the one kept filter, while the user service and
 * password encoder wait in fields until configure builds the provider from them. configure then
 * gives the filter the builder's shared AuthenticationManager and a failure handler,
 * post-processes it, and registers both the provider and the filter, with the filter placed right
 * after the standard UsernamePasswordAuthenticationFilter.
 */
package com.gardenex.security.login.config;

import com.gardenex.security.common.HttpFailureHandler;
import com.gardenex.security.login.dao.LoginUserDetailService;
import com.gardenex.security.login.filter.MyUsernamePasswordAuthenticationFilter;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.web.HttpSecurityBuilder;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 使用HttpSecurity build的构造器模式
 * */
public class LoginConfig <T extends LoginConfig<T,B>,B extends HttpSecurityBuilder<B>>
        extends AbstractHttpConfigurer<T,B>{

    /**
     * Created once with the configurer, so a success handler set before configure stays on the
     * same object that configure later completes.
     */
    private MyUsernamePasswordAuthenticationFilter myUsernamePasswordAuthenticationFilter = new MyUsernamePasswordAuthenticationFilter();
    //用户信息查询服务加密方式和加密后的密码
    private LoginUserDetailService userDetailService;
    private PasswordEncoder passwordEncoder;

    @Override
    public void configure(B builder) throws Exception {
        //从全局共享对象中取出一些必要的配置
        AuthenticationManager authenticationManager = builder.getSharedObject(AuthenticationManager.class);
        // Taken from the builder's shared objects at configure time rather than injected.
        myUsernamePasswordAuthenticationFilter.setAuthenticationManager(authenticationManager);
        myUsernamePasswordAuthenticationFilter.setAuthenticationFailureHandler(new HttpFailureHandler());
        //增强处理过滤器
        MyUsernamePasswordAuthenticationFilter filter = postProcess(myUsernamePasswordAuthenticationFilter);
        //将filter和安全提供者设置给http对象
        DaoAuthenticationProvider daoAuthenticationProvider = new DaoAuthenticationProvider();
        //设置用户详情信息服务 和 密码加密方式
        daoAuthenticationProvider.setUserDetailsService(userDetailService);
        daoAuthenticationProvider.setPasswordEncoder(passwordEncoder);
        // The provider reads both fields at this point, so setUserDetailService and
        // setPasswordEncoder must run before the builder calls configure.
        builder.authenticationProvider(daoAuthenticationProvider)
                .addFilterAfter(filter, UsernamePasswordAuthenticationFilter.class);//将我们自己的用户密码验证过滤器加入安全过滤器链中
    }

    public LoginConfig<T,B> loginSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler){
        myUsernamePasswordAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler);
        return this;
    }

    public LoginConfig<T, B> setUserDetailService(LoginUserDetailService userDetailService) {
        this.userDetailService = userDetailService;
        return this;
    }

    public LoginConfig<T, B> setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
        return this;
    }


}
