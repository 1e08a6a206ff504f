/*
 * MyBatis mapper for timeline records. It has primary-key CRUD plus a full list, and it is
 * registered by @Mapper alone, without @Component.
 */
package com.gardenex.dao;

import com.gardenex.pojo.TimeLine;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TimeLineDao {
    int deleteByPrimaryKey(Integer id);

    int insert(TimeLine record);

    int insertSelective(TimeLine record);

    TimeLine selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TimeLine record);

    int updateByPrimaryKey(TimeLine record);

    List<TimeLine> getTimelineList();
}
