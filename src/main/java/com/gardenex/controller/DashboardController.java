/*
 * REST endpoints for the admin dashboard. One returns the aggregate map from IDashboardService.
 * The other logs a raw request body and forwards it to the service unparsed.
 */
package com.gardenex.controller;

import com.alibaba.fastjson.JSON;
import com.gardenex.common.response.ResponseFormat;
import com.gardenex.server.dashboard.IDashboardService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DashboardController {


    private static final Logger log = LoggerFactory.getLogger(DashboardController.class);
    @Autowired
    private IDashboardService dashboardService;

    @GetMapping("/dashboard")
    public ResponseFormat dashboard() {
        Map<String, Object> data = dashboardService.getDashboardData();
        return ResponseFormat.createSuccessResponse("首页数据获取成功", data);
    }

    @PostMapping("/receiveLove")
    public ResponseFormat receiveLove(@RequestBody String data) {
        // Serializing a String again quotes and escapes it, so a body {"a":1} is logged as
        // "{\"a\":1}".
        log.info(JSON.toJSONString(data));
        dashboardService.receiveLove(data);
        return ResponseFormat.createSuccessResponseOnlyMessage("接收成功");
    }

}
