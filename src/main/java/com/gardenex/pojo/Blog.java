/*
 * Mutable bean for one blog row, with a getter and a setter per column. Implementing Serializable
 * lets Java serialization write it, and the fixed serialVersionUID keeps that stream form readable
 * after compatible changes to the class.
 */
package com.gardenex.pojo;

import java.io.Serializable;

/**
 * 文章 (blog表)，status为true时公开，false时为草稿/私密
 */
public class Blog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String title;
    private String overview;
    private Integer labelId;
    /**
     * A single string, while the API takes tags as a JSON array; the tests post an array and find
     * the tags cached as one comma-joined string such as java,spring.
     */
    private String tag;
    private String image;
    private String content;
    private Boolean status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public Integer getLabelId() {
        return labelId;
    }

    public void setLabelId(Integer labelId) {
        this.labelId = labelId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The getter name differs from the field, so getter-based serializers expose this value as
     * myStatus while setStatus binds the name status.
     */
    public Boolean getMyStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
