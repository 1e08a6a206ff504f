package com.gardenex.server.comment;

import com.gardenex.pojo.Comment;
import com.gardenex.pojo.CommentChildren;

import java.util.List;

/**
 * Admin comment operations. Top-level comments and their replies are stored and deleted
 * separately.
 */
public interface ICommentService {

    /**
     * 获取所有需要管理的评论信息(已按时间排好序)
     * @return
     */
    public List<Comment> getCommentList();

    /**
     * 删除评论
     * @param id
     */
    public void delComment(Integer id);

    /**
     * 删除评论回复
     * @param id
     */
    public void delCommentChildren(Integer id);

    /**
     * 增加评论回复
     * @param commentChildren
     */
    public void addCommentChildren(CommentChildren commentChildren);
}
