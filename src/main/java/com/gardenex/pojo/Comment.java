/*
 * Bean for one top-level message, with its replies nested in list. Nothing here fills list, so it
 * stays null until a caller sets it.
 */
package com.gardenex.pojo;

import java.util.Date;
import java.util.List;

/**
 * 留言 (comment表)，status标记新留言，list为其回复
 */
public class Comment {

    /**
     * Integer rather than int, so a message that has not been saved can have a null id.
     */
    private Integer id;
    private String name;
    private String img;
    private String content;
    private Date createTime;
    /**
     * A primitive boolean, so a new object reads false rather than null, and the getter can never
     * return null.
     */
    private boolean status;
    private List<CommentChildren> list;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CommentChildren> getList() {
        return list;
    }

    public void setList(List<CommentChildren> list) {
        this.list = list;
    }
}
