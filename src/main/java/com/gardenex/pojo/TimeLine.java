/*
 * Bean for one timeline entry: an id, the moment it was created and its text, exposed through
 * plain getters and setters.
 */
package com.gardenex.pojo;

import java.util.Date;

/**
 * 时间轴 (timeline表)
 */
public class TimeLine {

    private Integer id;
    /**
     * A java.util.Date, so it carries both the date and the time of day.
     */
    private Date createdTime;
    private String timelineContent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getTimelineContent() {
        return timelineContent;
    }

    public void setTimelineContent(String timelineContent) {
        this.timelineContent = timelineContent;
    }
}
