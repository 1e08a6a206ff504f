/*
 * Replaces Spring Boot's JSON response for the /error path. The requested error's details are read
 * only to be logged. The client always gets one fixed message with status 500.
 */
package com.gardenex.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.BasicErrorController;
import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommonController extends BasicErrorController {

    private static final Logger log = LoggerFactory.getLogger(CommonController.class);

    /**
     * Builds its own DefaultErrorAttributes and ErrorProperties instead of using ones from the
     * application context.
     */
    public CommonController() {
        super(new DefaultErrorAttributes(), new ErrorProperties());
    }

    /**
     * 覆盖默认的JSON响应
     */
    @Override
    @RequestMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<Map<String, Object>> error(HttpServletRequest request) {
        // Stack traces are included only when isIncludeStackTrace allows it for this request.
        Map<String, Object> body = getErrorAttributes(request, isIncludeStackTrace(request, MediaType.ALL));
        String err = body.get("message").toString();
        log.info("拦截器异常" + err);
        Map<String, Object> map = new HashMap<>();
        map.put("error", "请与管理员联系");
        // The status is always 500, whatever the original status; a request ending in 404, for
        // example, is still answered with 500.
        return new ResponseEntity(map, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Override
    public String getErrorPath() {
        return "/error";
    }
}
