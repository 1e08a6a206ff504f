/*
 * Issues and verifies HMAC-SHA256 signed JWTs for admin users using the TokenCommon.TOKEN_ASSERT
 * secret. A token carries the user id as its audience and a "ROLE_"-prefixed role claim, and it
 * expires two hours after issue.
 */
package com.gardenex.units;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.gardenex.common.TokenCommon;
import com.gardenex.pojo.UserAdmin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenUnit {
    private static final Logger log = LoggerFactory.getLogger(TokenUnit.class);

    /**
     * 形成token
     *
     * @param userAdmin bean
     * @return token
     */
    public static String getToken(UserAdmin userAdmin) {
        Date date = new Date();
        return JWT.create().withAudience(userAdmin.getUserId()).withClaim(TokenCommon.TOKEN_ROLE, "ROLE_" + userAdmin.getUserRole())
                .withIssuedAt(date).withExpiresAt(DateUtils.addHours(date, 2)).sign(Algorithm.HMAC256(TokenCommon.TOKEN_ASSERT));
    }

    /**
     * 判断token是否合法
     *
     * @param token token
     * @return map token_result为false时token失效
     */
    public static Map checkingToken(String token) {
        Map map = new HashMap<>();

        // verify checks the signature and, by the library's default, the expiry. Any failure,
        // including a malformed or expired token, yields a map holding only TOKEN_RESULT false. On
        // success the user id is stored as the audience list, not as a single string.
        JWTVerifier jwtVerifier = JWT.require(Algorithm.HMAC256(TokenCommon.TOKEN_ASSERT)).build();
        try {
            DecodedJWT decodedJWT = jwtVerifier.verify(token);
            map.put(TokenCommon.TOKEN_RESULT, true);
            map.put(TokenCommon.TOKEN_ROLE, decodedJWT.getClaim(TokenCommon.TOKEN_ROLE).asString());
            map.put(TokenCommon.TOKEN_USER_ID, decodedJWT.getAudience());
        } catch (Exception e) {
            map.put(TokenCommon.TOKEN_RESULT, false);
            log.info("token错误");
        }

        return map;
    }

}
