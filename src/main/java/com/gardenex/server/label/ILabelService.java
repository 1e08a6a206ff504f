package com.gardenex.server.label;

import com.gardenex.pojo.Label;

import java.util.List;

/**
 * 标签接口
 */
public interface ILabelService {
    /**
     * 从数据库获得所有的标签
     *
     * @return labellist
     */
    List<Label> getLabelList();

    /**
     * 添加
     *
     * @param title 标签标题
     * @return 新增的标签
     */
    Label addLabel(String title);

    /**
     * 通过id删除标签
     *
     * @param id 查看数据库中是否有该标签
     * @return true 删除成功 false 还有数据拥有该标签
     */
    boolean delLabel(Integer id);
}
