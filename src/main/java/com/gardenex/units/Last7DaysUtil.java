/*
 * Produces seven "MM/dd" strings for the last seven days, today included, oldest first.
 */
package com.gardenex.units;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 获得最近七天 MM/dd
 * 12/12 12/13 ....
 */
public class Last7DaysUtil {
    /**
     * 返回MM/dd的字符串
     *
     * @return MM/dd list
     */
    public static List<String> getRecent7Day() {
        List<String> list = new ArrayList<>();

        Date date = new Date();
        // i runs from 6 down to 0, so index 0 is six days before now and index 6 is today. Month
        // and year boundaries are handled by DateUtils.addDays.
        for (int i = 6; i >= 0; i--) {
            Date d = DateUtils.addDays(date, -i);
            list.add(DateFormatUtils.format(d, "MM/dd"));
        }

        return list;
    }

    public static void main(String[] args) {
        System.out.println(JSON.toJSONString(getRecent7Day()));
    }
}
