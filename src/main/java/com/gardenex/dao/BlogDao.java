/*
 * MyBatis mapper for blog records. Spring injects a proxy that runs the mapped statement named
 * after each called method, and the insert, update and delete methods return the number of rows
 * affected.
 */
package com.gardenex.dao;

import com.gardenex.pojo.Blog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface BlogDao {
    int deleteByPrimaryKey(Integer id);

    void setINCREMENT(Integer increment);

    int insert(Blog record);

    int insertSelective(Blog blog);

    Blog selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Blog blog);

    int updateByPrimaryKey(Blog blog);

    List<Blog>getAllBlogList();

    int updateStatus(@Param("id") String id, @Param("status") String status);

    int haveLabelId(Integer labelId);
}
