/*
 * Authenticates a request that carries a raw token string. authenticate takes the string from the
 * incoming JwtAuthenticationToken's principal and has the token service check it. On success it
 * returns a new JwtAuthenticationToken whose principal is the user id and whose authorities come
 * from the role string in the check result. supports limits this provider to
 * JwtAuthenticationToken and its subclasses, which is what makes the cast in authenticate hold
 * when the framework picks providers through supports.
 */
package com.gardenex.security.token.provider;

import com.gardenex.common.TokenCommon;
import com.gardenex.config.MyException;
import com.gardenex.security.token.token.JwtAuthenticationToken;
import com.gardenex.server.token.ITokenService;

import java.util.Map;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.AuthorityUtils;

public class JwtAuthenticationProvider implements AuthenticationProvider {

    private ITokenService tokenService;

    public JwtAuthenticationProvider(ITokenService tokenService) {
        this.tokenService = tokenService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        JwtAuthenticationToken jwtAuthenticationToken = (JwtAuthenticationToken) authentication;
        String token = (String) jwtAuthenticationToken.getPrincipal();
        // The check result must hold a Boolean under TOKEN_RESULT, and on success the user id and
        // a role string under the other two keys.
        Map result = tokenService.checkingToken(token);
        if (!(Boolean) result.get(TokenCommon.TOKEN_RESULT)) {
            throw new MyException("非法令牌");
        }
        // The role string is split on commas, so "ROLE_A,ROLE_B" becomes two authorities; the raw
        // token string is not carried into the new token.
        JwtAuthenticationToken postToken = new JwtAuthenticationToken(
                result.get(TokenCommon.TOKEN_USER_ID),
                AuthorityUtils.commaSeparatedStringToAuthorityList((String) result.get(TokenCommon.TOKEN_ROLE)));
        // Details from the incoming token are copied so they stay available on the authenticated
        // token.
        postToken.setDetails(jwtAuthenticationToken.getDetails());
        return postToken;
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return JwtAuthenticationToken.class.isAssignableFrom(aClass);
    }
}
