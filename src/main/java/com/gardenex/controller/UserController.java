/*
 * User endpoints backed by IUserService: profile lookup for the current principal, listing users,
 * welcoming users and deleting users. login has no mapping annotation, so Spring does not expose
 * it as a route. It relies on a "loginData" map stored as a request attribute before it runs.
 */
package com.gardenex.controller;

import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.User;
import com.gardenex.pojo.UserAdmin;
import com.gardenex.server.user.IUserService;

import java.io.IOException;
import java.security.Principal;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController {

    private static final Logger log = LoggerFactory.getLogger(UserController.class);

    @Autowired
    private IUserService userService;


    /**
     * A missing loginData attribute leaves data null, and the next line throws
     * NullPointerException. The token returned by the service is sent back as the response data.
     */
    public ResponseFormat login(HttpServletRequest request) throws IOException {
        Map<String, String> data = (Map<String, String>) request.getAttribute("loginData");
        log.info("登录请求:" + data.get("username"));
        String token = userService.login(data.get("username"), data.get("password"));
        return ResponseFormat.createSuccessResponse("登录成功", token);
    }


    @GetMapping("/getUserInfo")
    public ResponseFormat getUserInfo(Principal principal) {
        // 去掉首尾各一个字符
        String name = principal.getName();
        // For example "[admin]" becomes "admin". A name shorter than two characters throws
        // StringIndexOutOfBoundsException.
        name = name.substring(1, name.length() - 1);
        UserAdmin userAdmin = userService.getUserInfo(name);
        // After the lookup, the name, avatar and introduction are overwritten with fixed values,
        // whatever is stored. A null result from the service would throw NullPointerException
        // here.
        userAdmin.setName("站长");
        userAdmin.setAvatar("http://images.example/%E7%B4%A0%E6%8B%93.png");
        userAdmin.setIntroduction("管理员站长");
        return ResponseFormat.createSuccessResponse("获取用户信息成功", userAdmin);
    }

    @GetMapping("/getUserList")
    public ResponseFormat getUserList() {
        List<User> userList = userService.getUserList();
        return ResponseFormat.createSuccessResponse("查询用户列表成功", userList);
    }

    @PostMapping("/welcomeNewUser")
    public ResponseFormat welcomeNewUser(@RequestParam("id") String id) {
        // The id is passed on as a string; the service decides how to interpret it.
        userService.welcomeNewUser(id);
        return ResponseFormat.createSuccessResponseOnlyMessage("欢迎完毕~");
    }

    @PostMapping("/delUser")
    public ResponseFormat delUser(@RequestParam("id") String id) {
        // Logs the id before deleting; the success reply does not depend on whether any user
        // matched.
        log.info("删除用户->id:" + id);
        userService.delUser(id);
        return ResponseFormat.createSuccessResponseOnlyMessage("已删除");
    }

}
