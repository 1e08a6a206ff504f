/*
 * Manages blog posts and keeps the database, a Redis cache, a search index and Qiniu storage in
 * step on each write. Creating a post inserts the row, then increments the BlogCount counter,
 * stores a BlogArticle summary under that count and clears the paged list keys. Updating rewrites
 * the summary and the content cache. Deleting accepts only the post whose id equals BlogCount,
 * then lowers the auto-increment value and the counter. So the summary key written on create
 * matches the post id only while BlogCount tracks the newest id. Every write evicts the cached
 * blogList result.
 */
package com.gardenex.server.blog;

import com.alibaba.fastjson.JSON;
import com.qiniu.util.Auth;
import com.gardenex.common.Common;
import com.gardenex.dao.BlogDao;
import com.gardenex.dao.LabelDao;
import com.gardenex.es.IEsService;
import com.gardenex.pojo.Blog;
import com.gardenex.pojo.Label;
import com.gardenex.units.QiniuUnit;
import com.gardenex.vo.BlogArticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class BlogServiceImpl implements IBlogService {

    @Autowired
    private BlogDao blogDao;
    @Autowired
    private LabelDao labelDao;
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    IEsService esService;
    @Autowired
    private QiniuUnit qiniuUnit;

    @Cacheable(value = "blogList", key = "")
    @Override
    public List<Blog> getBlogList() {
        // Public posts keep the DAO order and hidden ones are appended after them, then the whole
        // list is reversed: DAO order [A on, B off, C on] becomes [A, C, B] and then [B, C, A], so
        // hidden posts come first.
        List<Blog> blogList = blogDao.getAllBlogList();
        List<Blog> offBlog = new ArrayList<>();
        List<Blog> result = new ArrayList<>(blogList.size());
        for (Blog blog : blogList) {
            if (!blog.getMyStatus()) {
                offBlog.add(blog);
                continue;
            }
            result.add(blog);
        }
        result.addAll(offBlog);
        Collections.reverse(result);
        return result;
    }

    @CacheEvict(value = "blogList", allEntries = true)
    @Override
    public void changStatus(String blogId, String status) {
        // Any status other than "1" adds the id to the offBlog set; the Redis set is changed
        // before the row is updated.
        if (status.equals("1")) {
            stringRedisTemplate.opsForSet().remove("offBlog", blogId);
        } else {
            stringRedisTemplate.opsForSet().add("offBlog", blogId);
        }
        blogDao.updateStatus(blogId, status);
    }

    @Override
    public String getQiniuToken() {
        // Each call creates a fresh Auth from the account keys in Common and issues an upload
        // token for the configured bucket.
        Auth auth = Auth.create(Common.accessKey, Common.secretKey);
        return auth.uploadToken(Common.bucket);
    }

    @Override
    public List<Label> getAllLabel() {
        List<Label> labelList;
        // The label list is read as JSON from the AllLabel key, with a fallback to the database
        // when the key is absent; the database result is not written back here.
        String allLabel = stringRedisTemplate.opsForValue().get("AllLabel");
        if (allLabel == null) {
            labelList = labelDao.getAllLabel();
        } else {
            labelList = JSON.parseArray(allLabel, Label.class);
        }
        return labelList;
    }

    @CacheEvict(value = "blogList", allEntries = true)
    @Override
    public boolean deleteBlog(Integer blogId) {
        // 只能删除最新的一篇文章（id等于BlogCount）
        String blogCount = stringRedisTemplate.opsForValue().get("BlogCount");
        // Only the newest post can be deleted: with BlogCount "12", id 12 goes ahead and id 11
        // returns false with nothing changed.
        if (!blogCount.equals(blogId.toString())) {
            return false;
        }
        // The row is loaded before it is deleted so the Blog can still be passed to deleteQiniu
        // afterwards.
        Blog blog = blogDao.selectByPrimaryKey(blogId);
        blogDao.deleteByPrimaryKey(blogId);
        // Passes the deleted id minus one to setINCREMENT, so deleting 12 passes 11.
        blogDao.setINCREMENT(Integer.parseInt(blogCount) - 1);
        qiniuUnit.deleteQiniu(blog);
        deleteRedis(blogId);
        deleteEs(blogId);
        return true;
    }

    @CacheEvict(value = "blogList", allEntries = true)
    @Override
    public void saveBlog(Blog blog) {
        // Public posts and drafts differ only in this flag and share the same insert, cache and
        // index steps.
        blog.setStatus(true);
        blogDao.insertSelective(blog);
        saveRedis(blog);
        saveEs(blog);
    }

    @CacheEvict(value = "blogList", allEntries = true)
    @Override
    public void saveDraft(Blog blog) {
        blog.setStatus(false);
        blogDao.insertSelective(blog);
        saveRedis(blog);
        saveEs(blog);
    }

    @CacheEvict(value = "blogList", allEntries = true)
    @Override
    public void updateBlog(Blog blog) {
        // The update is selective, but the summary is rebuilt from the Blog that is passed in, so
        // overview, image, label, tag or title left null there are cached and indexed as null.
        blogDao.updateByPrimaryKeySelective(blog);
        updateRedisByUpdate(blog);
        updateEs(blog);
    }

    @Override
    public Blog getBlogById(String blogId) {
        return blogDao.selectByPrimaryKey(Integer.parseInt(blogId));
    }

    private void saveRedis(Blog blog) {
        // The incremented value becomes the summary key. o = count / 10 sets how many page keys
        // are cleared: count 23 gives o 2, which clears pageNumMap:1 to pageNumMap:3.
        Long blogCount = stringRedisTemplate.opsForValue().increment("BlogCount");
        int o = (int) (blogCount / 10);
        BlogArticle blogArticle = getBlogArticle(blog);
        redisTemplate.opsForValue().set("blogCache:" + blogCount.intValue(), blogArticle);
        // The deletes go out in one pipelined round trip; the callback returns null because the
        // pipeline gathers the results itself.
        stringRedisTemplate.executePipelined(new SessionCallback() {
            @Override
            public Object execute(RedisOperations redisOperations) throws DataAccessException {
                for (int i = 1; i <= o + 1; i++) {
                    redisOperations.delete("pageNumMap:" + i);
                }
                return null;
            }
        });
    }

    private void updateRedisByUpdate(Blog blog) {
        BlogArticle blogArticle = getBlogArticle(blog);
        redisTemplate.opsForValue().set("blogCache:" + blogArticle.getId(), blogArticle);
        // Only updates write the content cache, and they key it by the post id with the raw
        // content string.
        stringRedisTemplate.opsForValue().set("blogContentCache:" + blogArticle.getId(), blog.getContent());
    }

    private void saveEs(Blog blog) {
        BlogArticle blogArticle = getBlogArticle(blog);
        esService.addDoc(blogArticle);
    }

    private void updateEs(Blog blog) {
        BlogArticle blogArticle = getBlogArticle(blog);
        esService.updateDoc(blogArticle);
    }

    private void deleteEs(Integer blogId) {
        esService.deleteDoc(blogId.toString());
    }


    /**
     * Called only from deleteBlog, after the row is gone and the auto-increment value has been
     * lowered.
     */
    private void deleteRedis(Integer blogId) {
        /**
         * 活动文章数量自减1，delete   count:content   blogArticle
         */
        stringRedisTemplate.executePipelined(new SessionCallback() {
            @Override
            public Object execute(RedisOperations redisOperations) throws DataAccessException {
                stringRedisTemplate.opsForValue().increment("BlogCount", -1L);
                stringRedisTemplate.delete("blogContentCache:" + blogId);
                stringRedisTemplate.delete("blogCache:" + blogId);
                return null;
            }
        });
    }

    /**
     * Counters and create_time come from the blog's cache entry; a blog without one starts at zero
     * with the current time.
     */
    private BlogArticle getBlogArticle(Blog blog) {
        // The previous summary is read first, so counters and create time carry over when the
        // summary is rebuilt on update.
        BlogArticle cached = (BlogArticle) redisTemplate.opsForValue().get("blogCache:" + blog.getId());
        BlogArticle blogArticle = new BlogArticle();
        blogArticle.setId(blog.getId());
        blogArticle.setComment(cached == null ? 0 : cached.getComment());
        blogArticle.setLove(cached == null ? 0 : cached.getLove());
        blogArticle.setExamine(cached == null ? 0 : cached.getExamine());
        // Overview, image, label id, tag and title always come from the Blog that is passed in,
        // never from the cache.
        blogArticle.setOverview(blog.getOverview());
        blogArticle.setCreate_time(cached == null ? DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss") : cached.getCreate_time());
        blogArticle.setImage(blog.getImage());
        blogArticle.setLabel_id(blog.getLabelId());
        blogArticle.setTag(blog.getTag());
        blogArticle.setTitle(blog.getTitle());
        return blogArticle;
    }
}
