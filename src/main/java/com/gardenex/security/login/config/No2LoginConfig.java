/*
 * Wires a username and password login filter and a DAO-backed authentication provider into
 * HttpSecurity through an adapter fixed to HttpSecurity, so its chained setters return
 * No2LoginConfig itself. Callers store the user service and password encoder, and put the success
 * handler on the kept filter. When the builder later calls configure, the filter gets the shared
 * AuthenticationManager and an HttpFailureHandler, is post-processed, and is added after
 * UsernamePasswordAuthenticationFilter alongside a provider built from the stored fields.
 */
package com.gardenex.security.login.config;

import com.gardenex.security.common.HttpFailureHandler;
import com.gardenex.security.login.dao.LoginUserDetailService;
import com.gardenex.security.login.filter.MyUsernamePasswordAuthenticationFilter;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.SecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.DefaultSecurityFilterChain;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class No2LoginConfig extends SecurityConfigurerAdapter<DefaultSecurityFilterChain, HttpSecurity> {

    /**
     * The same filter object gets the success handler early and the manager and failure handler in
     * configure. Replacing it would drop whichever half was set first.
     */
    private MyUsernamePasswordAuthenticationFilter myUsernamePasswordAuthenticationFilter = new MyUsernamePasswordAuthenticationFilter();
    //用户信息查询服务加密方式和加密后的密码
    private LoginUserDetailService userDetailService;
    private PasswordEncoder passwordEncoder;

    @Override
    public void configure(HttpSecurity builder) throws Exception {
        //从全局共享对象中取出一些必要的配置
        AuthenticationManager authenticationManager = builder.getSharedObject(AuthenticationManager.class);
        myUsernamePasswordAuthenticationFilter.setAuthenticationManager(authenticationManager);
        myUsernamePasswordAuthenticationFilter.setAuthenticationFailureHandler(new HttpFailureHandler());
        //增强处理过滤器
        MyUsernamePasswordAuthenticationFilter filter = postProcess(myUsernamePasswordAuthenticationFilter);
        //将filter和安全提供者设置给http对象
        DaoAuthenticationProvider daoAuthenticationProvider = new DaoAuthenticationProvider();
        //设置用户详情信息服务 和 密码加密方式
        daoAuthenticationProvider.setUserDetailsService(userDetailService);
        daoAuthenticationProvider.setPasswordEncoder(passwordEncoder);
        // The filter passed here is the one returned by postProcess, which has been through the
        // builder's ObjectPostProcessor before it enters the chain.
        builder.authenticationProvider(daoAuthenticationProvider)
                .addFilterAfter(filter, UsernamePasswordAuthenticationFilter.class);//将我们自己的用户密码验证过滤器加入安全过滤器链中
    }

    public No2LoginConfig loginSuccessHandler(AuthenticationSuccessHandler authenticationSuccessHandler){
        myUsernamePasswordAuthenticationFilter.setAuthenticationSuccessHandler(authenticationSuccessHandler);
        return this;
    }

    /**
     * Stored only, and read when configure builds the DaoAuthenticationProvider, so a call made
     * after configure has run has no effect.
     */
    public No2LoginConfig setUserDetailService(LoginUserDetailService userDetailService) {
        this.userDetailService = userDetailService;
        return this;
    }

    public No2LoginConfig setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
        return this;
    }
}
