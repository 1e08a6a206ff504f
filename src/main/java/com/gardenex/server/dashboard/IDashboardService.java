package com.gardenex.server.dashboard;

import java.util.List;
import java.util.Map;

public interface IDashboardService {
    /**
     * 取数据数量
     *
     * @return map
     */
    Map<String, Integer> getAmountOfData();

    /**
     * 判断是否有新增
     *
     * @return boolean map
     */
    Map<String, Boolean> mapWhetherAdd();

    /**
     * 取最近七天文章阅读量
     *
     * @return map
     */
    Map<String, List> recent7DayArticle();

    /**
     * 后台所有数据
     *
     * @return 后台有关数据
     */
    Map<String, Object> getDashboardData();

    /**
     * 点赞取出
     *
     * @param loveJson list
     */
    void receiveLove(String loveJson);

}
