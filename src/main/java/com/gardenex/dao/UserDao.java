/*
 * MyBatis mapper for user records. MyBatis supplies the implementation at runtime, and the int
 * results of the deletes are affected-row counts.
 */
package com.gardenex.dao;

import com.gardenex.pojo.User;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface UserDao {
    int deleteByPrimaryKey(Integer id);

    User selectByPrimaryKey(Integer id);

    List<User> getUserList();

    /**
     * 删除该用户的QQ登录记录
     */
    int deleteQQUser(String userId);
}
