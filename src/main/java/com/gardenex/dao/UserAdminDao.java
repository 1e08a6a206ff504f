/*
 * MyBatis mapper for admin users. It has primary-key CRUD plus lookups by userId, and login finds
 * a user by userId and password together.
 */
package com.gardenex.dao;

import com.gardenex.pojo.UserAdmin;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
@Mapper
public interface UserAdminDao {
    int deleteByPrimaryKey(Integer id);

    int insert(UserAdmin record);

    int insertSelective(UserAdmin record);

    UserAdmin selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(UserAdmin record);

    int updateByPrimaryKey(UserAdmin record);

    UserAdmin login(@Param("userId") String userId, @Param("password") String password);

    String getPasswordByUserId(String userId);

    UserAdmin getUserInfoByUserId(String userId);
}
