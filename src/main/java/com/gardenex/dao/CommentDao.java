/*
 * MyBatis mapper for comment records. It offers primary-key insert, select, update and delete plus
 * a full list, and the int results are affected-row counts.
 */
package com.gardenex.dao;

import com.gardenex.pojo.Comment;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CommentDao {
    int deleteByPrimaryKey(Integer id);

    int insert(Comment record);

    int insertSelective(Comment comment);

    Comment selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Comment comment);

    int updateByPrimaryKey(Comment comment);

    List<Comment> getCommentList();
}
