package com.gardenex.server.timeline;

import com.gardenex.pojo.TimeLine;

import java.util.List;

public interface ITimeLineService {
    /**
     * 获得时间轴
     *
     * @return 时间轴列表
     */
    List<TimeLine> getTimeline();

    /**
     * 时间轴添加
     *
     * @param content 内容
     * @return 返回插入完成后的内容
     */
    TimeLine addTimeline(String content);

    /**
     * 删除时间轴
     *
     * @param id 该时间轴的id
     */
    void delTimeline(Integer id);
}
