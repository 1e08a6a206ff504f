package com.gardenex.server.user;

import com.gardenex.pojo.User;
import com.gardenex.pojo.UserAdmin;

import java.util.List;

public interface IUserService {
    /**
     * 用户登录
     *
     * @param userId   id
     * @param password 密码
     * @return token
     */
    String login(String userId, String password);

    /**
     * 根据输入的id取数据库取得真正密码
     *
     * @param userId
     * @return 真正密码
     */
    String getPasswordByUserId(String userId);

    /**
     * 通过userId获得用户信息
     *
     * @param userId 用户id
     * @return 用户信息
     */
    UserAdmin getUserInfo(String userId);

    /**
     * 通过qq登陆的用户信息
     *
     * @return list
     */
    List<User> getUserList();

    /**
     * 将该用户从新用户集合中移除
     *
     * @param id userid
     */
    void welcomeNewUser(String id);

    /**
     * 删除用户
     *
     * @param id
     */
    void delUser(String id);

}
