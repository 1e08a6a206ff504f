/*
 * Reissues a token after a successful token authentication. It rebuilds a minimal UserAdmin from
 * the authenticated token's user id and role, and puts the token newly signed by TokenUnit in the
 * New-Token response header.
 */
package com.gardenex.security.token.handler;

import com.gardenex.pojo.UserAdmin;
import com.gardenex.units.TokenUnit;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * token认证成功后签发新的token，放在响应头New-Token中
 */
public class TokenSuccessHandler implements AuthenticationSuccessHandler {

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        // principal是token的audience，TokenUnit会重新加上ROLE_前缀
        String role = null;
        // With several authorities the last one wins, and with none the role stays null; for
        // example, ROLE_ADMIN becomes ADMIN.
        for (GrantedAuthority authority : authentication.getAuthorities()) {
            role = StringUtils.removeStart(authority.getAuthority(), "ROLE_");
        }
        UserAdmin userAdmin = new UserAdmin();
        userAdmin.setUserRole(role);
        // The first element of the principal list is taken as the user id.
        userAdmin.setUserId(((List<String>) authentication.getPrincipal()).get(0));
        response.setHeader("New-Token", TokenUnit.getToken(userAdmin));
    }
}
