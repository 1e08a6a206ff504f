package com.gardenex.server.blog;

import com.gardenex.pojo.Blog;
import com.gardenex.pojo.Label;

import java.util.List;

/**
 * Admin-side blog operations. Implementations keep the database, Redis caches, search index and
 * Qiniu storage in step.
 */
public interface IBlogService {

    /**
     * 查询所有文章的信息
     *
     * @return
     */
    public List<Blog> getBlogList();

    /**
     * 公开/私密文章
     *
     * @param status 1:公开  0：私密
     */
    public void changStatus(String blogId, String status);

    /**
     * 获取七牛云的token
     *
     * @return
     */
    public String getQiniuToken();

    /**
     * 获取所有标签
     *
     * @return
     */
    public List<Label> getAllLabel();

    /**
     * 删除文章（文章，文章详情，七牛，es等）
     *
     * @param blogId
     * @return
     */
    public boolean deleteBlog(Integer blogId);

    /**
     * 保存公开文章
     *
     * @param blog
     */
    public void saveBlog(Blog blog);

    /**
     * 保存私密文章(草稿箱)
     *
     * @param blog
     */
    public void saveDraft(Blog blog);

    /**
     * 更新文章
     *
     * @param blog
     */
    public void updateBlog(Blog blog);

    /**
     * 根据id获取文章
     *
     * @param blogId
     * @return
     */
    public Blog getBlogById(String blogId);
}
