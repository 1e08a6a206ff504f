/*
 * Timeline entry service over TimeLineDao. Reads go straight to the database, while each add or
 * delete also removes the "yearList" Redis key so a cached value under that key is not reused.
 */
package com.gardenex.server.timeline;

import com.gardenex.dao.TimeLineDao;
import com.gardenex.pojo.TimeLine;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 时间轴的实现类
 */
@Service
public class TimeServiceImpl implements ITimeLineService {
    @Autowired
    private TimeLineDao timeLineDao;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Override
    public List<TimeLine> getTimeline() {
        return timeLineDao.getTimelineList();
    }

    @Override
    public TimeLine addTimeline(String content) {
        TimeLine timeLine = new TimeLine();
        // The creation time is the server's clock at insert, not a value supplied by the caller.
        timeLine.setCreatedTime(new Date());
        timeLine.setTimelineContent(content);
        timeLineDao.insertSelective(timeLine);
        stringRedisTemplate.delete("yearList");
        return timeLine;
    }

    @Override
    public void delTimeline(Integer id) {
        timeLineDao.deleteByPrimaryKey(id);
        stringRedisTemplate.delete("yearList");
    }
}
