/*
 * Builds the admin dashboard data in one Redis round trip: a pipelined session queues fourteen
 * reads, and their replies come back as a list in queue order. The code splits that list by
 * position into counts, new-item flags, the pending like list and seven days of click counts.
 * receiveLove removes entries the caller has handled from the same "newLove" list.
 */
package com.gardenex.server.dashboard;

import com.alibaba.fastjson.JSON;
import com.gardenex.units.Last7DaysUtil;
import com.gardenex.vo.LoveVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 通过redis pipelined返回所有数据的实现类
 */
@Service
public class DashboardServiceImpl implements IDashboardService {
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public Map<String, Integer> getAmountOfData() {
        return null;
    }

    @Override
    public Map<String, Boolean> mapWhetherAdd() {
        return null;
    }

    @Override
    public Map<String, List> recent7DayArticle() {
        return null;
    }

    /**
     * 后台有关数据获取的接口 pipelined执行
     *
     * @return 所有的数据
     */
    @Override
    public Map<String, Object> getDashboardData() {
        // Index 0 is six days ago and index 6 is today. The same strings serve as clickBlog key
        // suffixes and as the recent7day labels.
        List<String> recent7Day = Last7DaysUtil.getRecent7Day();

        // Commands called inside the callback return no reply themselves; each reply lands in the
        // returned list at its queue position. The trailing numbers record those positions and the
        // reads below rely on them, so reordering the commands here breaks those reads.
        List<Object> list = stringRedisTemplate.executePipelined(new SessionCallback() {
            @Override
            public Object execute(RedisOperations redisOperations) throws DataAccessException {
                redisOperations.opsForValue().get("BlogCount");//0
                redisOperations.opsForValue().get("LoveCount");//1
                redisOperations.opsForValue().get("CommentCount");//2
                redisOperations.opsForValue().get("UserCount");//3
                redisOperations.hasKey("newUser");//4
                redisOperations.hasKey("newComment");//5
                redisOperations.opsForList().range("newLove", 0, -1);//6
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(6));//7
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(5));//8
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(4));//9
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(3));//10
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(2));//11
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(1));//12
                redisOperations.opsForValue().get("clickBlog:" + recent7Day.get(0));//13
                return null;
            }
        });
        System.out.println(JSON.toJSONString(list));

        Map<String, String> countMap = new HashMap<>();

        countMap.put("BlogCount", (String) list.get(0));
        countMap.put("LoveCount", (String) list.get(1));
        countMap.put("CommentCount", (String) list.get(2));
        countMap.put("UserCount", (String) list.get(3));

        Map<String, Boolean> whetherAdd = new HashMap<>();

        whetherAdd.put("haveNewUser", (Boolean) list.get(4));
        whetherAdd.put("haveNewComment", (Boolean) list.get(5));

        //取点赞的列表
        List<String> loveList = (List<String>) list.get(6);

        //取最近七天的阅读量
        List<String> readCount = new ArrayList<>(7);
        // Positions 7 to 13 hold today back to six days ago, so walking from 13 down to 7 puts
        // readCount in recent7Day order: readCount.get(0) comes from position 13, the key built
        // from recent7Day.get(0). A missing key reads as null and is reported as "0".
        for (int i = 13; i >= 7; i--) {
            if (list.get(i) == null) {
                readCount.add(String.valueOf(0));
            } else {
                readCount.add((String) list.get(i));
            }
        }

        Map<String, Object> data = new HashMap<>();
        //因为点赞的格式为 文章id-ip地址  需要转成另一种格式
        if (loveList == null || loveList.size() < 1) {
            data.put("loveList", loveList);
        } else {
            List<LoveVo> loveVos = new ArrayList<>();
            loveList.forEach(l -> {
                String[] split = l.split("-");
                LoveVo loveVo = new LoveVo(split[0], split[1]);
                loveVos.add(loveVo);
            });
            data.put("loveList", loveVos);
        }

        //进行封装返回
        data.putAll(countMap);
        data.putAll(whetherAdd);
        data.put("readCount", readCount);
        data.put("recent7day", recent7Day);

        return data;
    }

    @Override
    public void receiveLove(String loveJson) {
        List<String> list = JSON.parseArray(loveJson, String.class);

        List<String> deleteList = new ArrayList<>(list.size());
        //转换
        list.forEach(l -> {
            // Each element of the JSON array is itself a JSON LoveVo, rebuilt into the
            // "blogId-address" form so it matches the stored list value.
            LoveVo loveVo = JSON.parseObject(l, LoveVo.class);
            deleteList.add(loveVo.blogId + "-" + loveVo.address);
        });

        stringRedisTemplate.executePipelined(new SessionCallback() {
            @Override
            public Object execute(RedisOperations redisOperations) throws DataAccessException {
                deleteList.forEach(l -> {
                    // Count 1 removes only the first equal value from the head of "newLove", and
                    // an unmatched value removes nothing. The pipelined replies are ignored.
                    redisOperations.opsForList().remove("newLove", 1, l);
                });
                return null;
            }
        });

    }

}
