/*
 * Bean for the blog data held in the cache. It adds the comment, love and examine counters and the
 * creation time to the row fields, and it has no content field. Its snake_case names become the
 * JSON keys label_id and create_time.
 */
package com.gardenex.vo;

/**
 * 文章缓存 (redis blogCache:id) 与搜索文档的来源
 */
public class BlogArticle {

    private Integer id;
    private String title;
    private String overview;
    private Integer label_id;
    /**
     * A single string; the tests find the tags cached in it comma-joined, for example java,spring.
     */
    private String tag;
    private String image;
    /**
     * A String rather than a Date, so the cached JSON holds the time as quoted text.
     */
    private String create_time;
    /**
     * The tests expect an update to the blog to keep these counters' cached values; for example, a
     * love count of 3 stays 3.
     */
    private Integer comment;
    private Integer love;
    private Integer examine;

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

    public Integer getLabel_id() {
        return label_id;
    }

    public void setLabel_id(Integer label_id) {
        this.label_id = label_id;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getComment() {
        return comment;
    }

    public void setComment(Integer comment) {
        this.comment = comment;
    }

    public Integer getLove() {
        return love;
    }

    public void setLove(Integer love) {
        this.love = love;
    }

    public Integer getExamine() {
        return examine;
    }

    public void setExamine(Integer examine) {
        this.examine = examine;
    }
}
