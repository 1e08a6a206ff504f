/*
 * MyBatis mapper for child comment records. It offers insert, select, update and delete by primary
 * key plus a full list, and the int results are affected-row counts.
 */
package com.gardenex.dao;

import com.gardenex.pojo.CommentChildren;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface CommentChildrenDao {
    int deleteByPrimaryKey(Integer id);

    int insert(CommentChildren record);

    int insertSelective(CommentChildren record);

    CommentChildren selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CommentChildren record);

    int updateByPrimaryKey(CommentChildren record);

    List<CommentChildren> getCommentChildrenList();
}
