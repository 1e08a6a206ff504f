/*
 * Comparator that orders comments newest first by looking up each comment's id in a supplied map
 * of dates, rather than by any field of the comment.
 */
package com.gardenex.units;

import com.gardenex.pojo.Comment;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * 对评论进行按最新评论时间排序
 */
public class CommentSort implements Comparator<Comment> {
    private Map<Integer, Date> map;

    public CommentSort(Map<Integer, Date> map) {
        this.map = map;
    }

    @Override
    public int compare(Comment o1, Comment o2) {
        Date date1 = map.get(o1.getId());
        Date date2 = map.get(o2.getId());
        return date2.compareTo(date1);
    }
}
