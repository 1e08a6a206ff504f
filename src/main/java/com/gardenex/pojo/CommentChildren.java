/*
 * Bean for one reply row. It is linked to its parent message through pId and carries pName beside
 * it, and all fields are plain get/set pairs with no checks.
 */
package com.gardenex.pojo;

import java.util.Date;

/**
 * 留言的回复 (comment_children表)，pId为所属留言的id
 */
public class CommentChildren {

    private Integer id;
    private Integer pId;
    private String pName;
    private String name;
    /**
     * Primitive, so a flag that was never set reads false.
     */
    private boolean flag;
    private String content;
    private String img;
    /**
     * The creation-time field and its accessors use the spelling careteTime, so any mapping or
     * JSON key for this value must use that spelling too.
     */
    private Date careteTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPId() {
        return pId;
    }

    public void setPId(Integer pId) {
        this.pId = pId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Date getCareteTime() {
        return careteTime;
    }

    public void setCareteTime(Date careteTime) {
        this.careteTime = careteTime;
    }
}
