/*
 * Label service over LabelDao. Reads go straight to the database, while each write also removes
 * the "AllLabel" Redis key so a cached label list under that key is not reused. Deletion is
 * refused while any blog still uses the label.
 */
package com.gardenex.server.label;

import com.gardenex.dao.BlogDao;
import com.gardenex.dao.LabelDao;
import com.gardenex.pojo.Label;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 实现类
 */
@Service
public class LabelServiceImpl implements ILabelService {
    @Autowired
    private LabelDao labelDao;
    @Autowired
    private BlogDao blogDao;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public List<Label> getLabelList() {
        return labelDao.getAllLabel();
    }

    @Override
    public Label addLabel(String title) {
        Label label = new Label();
        label.setTitle(title);
        labelDao.insertSelective(label);
        stringRedisTemplate.delete("AllLabel");
        return label;
    }

    @Override
    public boolean delLabel(Integer id) {
        // A non-zero count means some blog still references this id, so false is returned with
        // nothing deleted or evicted.
        if (blogDao.haveLabelId(id) != 0) {
            return false;
        } else {
            labelDao.deleteByPrimaryKey(id);
            stringRedisTemplate.delete("AllLabel");
            return true;
        }
    }
}
