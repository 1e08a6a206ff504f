/*
 * Spring service that forwards token creation and checking to the static TokenUnit methods,
 * exposing them as an injectable bean.
 */
package com.gardenex.server.token;

import com.gardenex.pojo.UserAdmin;
import com.gardenex.units.TokenUnit;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TokenServiceImpl implements ITokenService {
    @Override
    public String getToken(UserAdmin userAdmin) {
        return TokenUnit.getToken(userAdmin);
    }

    @Override
    public Map checkingToken(String token) {
        return TokenUnit.checkingToken(token);
    }
}
