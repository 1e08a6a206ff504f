/*
 * MyBatis mapper for label records. It offers primary-key insert, select, update and delete plus a
 * full list, and the write methods return affected-row counts.
 */
package com.gardenex.dao;

import com.gardenex.pojo.Label;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface LabelDao {
    int deleteByPrimaryKey(Integer id);

    int insert(Label label);

    int insertSelective(Label label);

    Label selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Label record);

    int updateByPrimaryKey(Label record);

    List<Label>getAllLabel();
}
