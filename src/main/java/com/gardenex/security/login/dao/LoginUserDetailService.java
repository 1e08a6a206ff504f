/*
 * Loads a login user for Spring Security by id, pairing the id with the password that the user
 * service stores for it.
 */
package com.gardenex.security.login.dao;

import com.gardenex.server.user.IUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component
public class LoginUserDetailService implements UserDetailsService {

    @Autowired
    private IUserService userService;

    //UserDetails 相当于认证对象
    @Override
    public UserDetails loadUserByUsername(String userId) throws UsernameNotFoundException {
        // The stored password is passed on as is, so it must be in the form the configured
        // PasswordEncoder checks against. Every user gets the single authority ADMIN and all four
        // status flags true, so no account is refused as disabled, expired or locked.
        String password = userService.getPasswordByUserId(userId);
        //创建认证对象，需要传递权限信息
        return new User(userId,
                password,
                true,//用户是否激活
                true,//用户是否过期
                true, //凭据是否过期
                true,//是否锁定
                AuthorityUtils.commaSeparatedStringToAuthorityList("ADMIN")//传递权限 可以是多个 例如 ROLE_ADMIN,ROLE_USER
        );
    }
}
