/*
 * Configures Spring Security for a stateless API. Requests to /login and /error are let through,
 * and every other path needs the ADMIN role. Username and password login is wired through
 * LoginConfig, using the BCrypt encoder and the login user-detail service. Requests carrying a
 * token are authenticated through No2TokenConfig, which is given the JwtAuthenticationProvider
 * built on the token service. CORS is open to every origin, method and header, and 401 and 403
 * failures go to the custom entry point and the custom access-denied handler.
 */
package com.gardenex.security;

import com.gardenex.security.common.OptionsRequestFilter;
import com.gardenex.security.common.PropertiesInfo;
import com.gardenex.security.common.TokenLogoutHandler;
import com.gardenex.security.common.globalErrorHandler.SimpleAccessDeniedHandler;
import com.gardenex.security.common.globalErrorHandler.SimpleAuthenticationEntryPoint;
import com.gardenex.security.login.config.LoginConfig;
import com.gardenex.security.login.dao.LoginUserDetailService;
import com.gardenex.security.login.handler.MyLoginSuccessHandler;
import com.gardenex.security.token.config.No2TokenConfig;
import com.gardenex.security.token.handler.TokenSuccessHandler;
import com.gardenex.security.token.provider.JwtAuthenticationProvider;
import com.gardenex.server.token.ITokenService;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.header.Header;
import org.springframework.security.web.header.writers.StaticHeadersWriter;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

@Configuration
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

    //用于处理跨域非简单请求的预检请求
    @Autowired
    private OptionsRequestFilter optionsRequestFilter;

    //注入处理token的服务
    @Autowired
    private ITokenService tokenService;

    //登录认证的service
    @Autowired
    private LoginUserDetailService loginUserDetailService;

    //系统的一些配置
    @Autowired
    private PropertiesInfo propertiesInfo;

    //自定义的AccessDeniedException异常处理
    @Autowired
    private SimpleAccessDeniedHandler simpleAccessDeniedHandler;

    //自定义的AuthenticationException异常处理
    @Autowired
    private SimpleAuthenticationEntryPoint simpleAuthenticationEntryPoint;


    //定义加密的帮助类
    @Bean
    public PasswordEncoder passwordEncoder(){
        // This encoder is handed to LoginConfig in configure(). BCrypt salts every hash, so two
        // hashes of the same password differ, and checking a password needs matches() rather than
        // string equality.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public MyLoginSuccessHandler getLoginSuccessHandler() {
        return new MyLoginSuccessHandler();
    }

    @Bean
    public TokenSuccessHandler getTokenSuccessHandler() {
        return new TokenSuccessHandler();
    }

    /**
     * The provider is built from the injected token service, and configure() receives this same
     * bean through the configuration proxy.
     */
    @Bean
    public JwtAuthenticationProvider jwtAuthenticationProvider(){
        return new JwtAuthenticationProvider(tokenService);
    }

    //.cors()默认使用的跨域配置: 允许所有源、方法和头
    @Bean
    public CorsConfigurationSource corsConfigurationSource() {
        CorsConfiguration corsConfiguration = new CorsConfiguration();
        corsConfiguration.addAllowedOrigin("*");
        corsConfiguration.addAllowedMethod("*");
        corsConfiguration.addAllowedHeader("*");
        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**", corsConfiguration);
        return source;
    }


    //配置需要授权和不需要授权的资源，
    //开启跨域cors
    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http
                //授权配置
              .authorizeRequests()
                    //需要全放行的资源(错误信息，登录路由)
                    .antMatchers("/login","/error").permitAll()
                    .antMatchers("/**").hasRole("ADMIN")
                    //其它的都是不能放行的资源，都需要鉴权
                    .anyRequest().authenticated()
               .and().csrf().disable()
                //不创建session
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and()
                //关闭无token时候的默认POST类型的/login的认证
                .formLogin().disable()
                //开启跨域，默认使用名为corsConfigurationSource的跨域配置bean
                .cors()
               .and()
                //配置（设置跨域允许那些前端源和特定前端源可以使用那个头，不配置，默认全跨域和默认头）
                .headers().addHeaderWriter(new StaticHeadersWriter(Arrays.asList(
                new Header("Access-control-Allow-Origin","*"),
                new Header("Access-Control-Expose-Headers","X-Token","New-Token")
        )))
               .and()
            //处理跨域的预检请求
            .addFilterAfter(optionsRequestFilter, CorsFilter.class)

                //配置用户名和密码登录(/login)
                .apply(new LoginConfig<>())
                .loginSuccessHandler(getLoginSuccessHandler())
                .setUserDetailService(loginUserDetailService)
                .setPasswordEncoder(
                       passwordEncoder()
                )

                //配置token认证登录
                 .and()
                 .apply(new No2TokenConfig<>())
                 .tokenSuccessHandler(getTokenSuccessHandler())
                 .setJwtAuthenticationProvider(jwtAuthenticationProvider())
                 .setPropertiesInfo(propertiesInfo)

                //登出配置
                .and().logout().logoutUrl("/logout").addLogoutHandler(new TokenLogoutHandler()).logoutSuccessHandler(new TokenLogoutHandler())
                //对于额外异常配置
                .and().exceptionHandling()
                //配置403异常->无权限访问
                .accessDeniedHandler(simpleAccessDeniedHandler)
                //401无登录访问是使用
                .authenticationEntryPoint(simpleAuthenticationEntryPoint)
        ;

    }

}
