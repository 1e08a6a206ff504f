/*
 * Spring Security token for this scheme. The one-argument constructor wraps the raw token as an
 * unauthenticated request, and the two-argument constructor builds the authenticated result with
 * its authorities.
 */
package com.gardenex.security.token.token;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * 未认证时principal为原始token；认证后principal为token的audience(用户id列表)
 */
public class JwtAuthenticationToken extends AbstractAuthenticationToken {

    private final Object principal;

    public JwtAuthenticationToken(String token) {
        // Null authorities leave the authority list empty.
        super(null);
        this.principal = token;
        setAuthenticated(false);
    }

    public JwtAuthenticationToken(Object principal, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.principal = principal;
        super.setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        // No separate credentials are kept; the raw token can only be reached as the principal.
        return null;
    }

    @Override
    public Object getPrincipal() {
        return principal;
    }
}
