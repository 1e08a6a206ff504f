package com.gardenex.server.token;

import com.gardenex.pojo.UserAdmin;

import java.util.Map;

public interface ITokenService {
    /**
     * 获得token
     *
     * @param userAdmin
     * @return token
     */
    String getToken(UserAdmin userAdmin);

    /**
     * 判断token是否合法
     *
     * @param token
     * @return map
     */
    Map checkingToken(String token);

}
