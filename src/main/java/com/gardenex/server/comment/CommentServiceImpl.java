/*
 * Builds the comment list for management. getCommentList loads every top-level comment and every
 * reply, groups the replies by parent id and records the latest reply time for each parent.
 * Comments without replies use their own create time, and CommentSort orders the list by that
 * per-id time map. Ids found in the Redis newComment set mark those comments as new and are
 * removed from the set once read. The remaining methods are single-row deletes and an insert
 * through the DAOs.
 */
package com.gardenex.server.comment;

import com.gardenex.dao.CommentChildrenDao;
import com.gardenex.dao.CommentDao;
import com.gardenex.pojo.Comment;
import com.gardenex.pojo.CommentChildren;
import com.gardenex.units.CommentSort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CommentServiceImpl implements ICommentService {

    @Autowired
    private CommentDao commentDao;
    @Autowired
    private CommentChildrenDao commentChildrenDao;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public List<Comment> getCommentList() {
        Map<Integer, Date> dateMap = new HashMap<>();
        List<Comment> commentList = commentDao.getCommentList();
        List<CommentChildren> commentChildrenList = commentChildrenDao.getCommentChildrenList();
        Map<Integer, List<CommentChildren>> map = new HashMap<>();
        for (CommentChildren commentChildren : commentChildrenList) {
            List<CommentChildren> replies = map.get(commentChildren.getPId());
            // Keeps the latest reply time for each parent: replies at 10:00 and 10:05 under parent
            // 3 leave 10:05.
            Date date = dateMap.get(commentChildren.getPId());
            if (date == null) {
                dateMap.put(commentChildren.getPId(), commentChildren.getCareteTime());
            } else if (commentChildren.getCareteTime().after(date)) {
                dateMap.put(commentChildren.getPId(), commentChildren.getCareteTime());
            }
            // Within each parent's list, replies keep the order in which the DAO returned them.
            if (replies == null) {
                replies = new ArrayList<>();
                replies.add(commentChildren);
                map.put(commentChildren.getPId(), replies);
            } else {
                replies.add(commentChildren);
            }
        }
        // 标记新评论并从newComment集合移除已读取的id；没有回复的评论按评论时间排序
        Set<String> newComment = stringRedisTemplate.opsForSet().members("newComment");
        // Only the ids read are removed, so a comment is marked new only on the first list call after
        // its id is added, and an id added meanwhile waits for the next call.
        if (newComment != null && !newComment.isEmpty()) {
            stringRedisTemplate.opsForSet().remove("newComment", newComment.toArray());
        }
        for (Comment comment : commentList) {
            // Set members are strings, so the Integer id is converted before the lookup; comments
            // not in the set keep the status they were loaded with.
            if (newComment != null && newComment.contains(comment.getId().toString())) {
                comment.setStatus(true);
            }
            // This fills in only ids with no reply time yet, so a comment posted Monday with a
            // reply on Friday sorts by Friday.
            dateMap.computeIfAbsent(comment.getId(),k-> comment.getCreateTime());
            List<CommentChildren> replies = map.get(comment.getId());
            // A comment with no replies gets a null list, not an empty one.
            comment.setList(replies);
        }
        commentList.sort(new CommentSort(dateMap));
        return commentList;
    }

    @Override
    public void delComment(Integer id) {
        // Only the comment row is deleted here; this method issues no delete for its replies.
        commentDao.deleteByPrimaryKey(id);
    }

    @Override
    public void delCommentChildren(Integer id) {
        commentChildrenDao.deleteByPrimaryKey(id);
    }

    @Override
    public void addCommentChildren(CommentChildren commentChildren) {
        commentChildrenDao.insertSelective(commentChildren);
    }
}
