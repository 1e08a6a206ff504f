/*
 * Carries one blog document for the search index. All seven fields are set together through the
 * constructor and are then only read through getters, since the class has no setters.
 */
package com.gardenex.bo;

import java.util.Date;

/**
 * 搜索索引 blog 中的文档
 */
public class BlogEs {

    private Integer id;
    private String title;
    private Integer labelId;
    private String image;
    /**
     * Tags arrive here as an array of separate strings, whereas Blog and BlogArticle hold their
     * tags in a single string.
     */
    private String[] tag;
    private String overview;
    private Date createTime;

    /**
     * Arguments follow field order and none is checked, so a null is stored as given.
     */
    public BlogEs(Integer id, String title, Integer labelId, String image, String[] tag, String overview, Date createTime) {
        this.id = id;
        this.title = title;
        this.labelId = labelId;
        this.image = image;
        this.tag = tag;
        this.overview = overview;
        this.createTime = createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getLabelId() {
        return labelId;
    }

    public String getImage() {
        return image;
    }

    public String[] getTag() {
        return tag;
    }

    public String getOverview() {
        return overview;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
