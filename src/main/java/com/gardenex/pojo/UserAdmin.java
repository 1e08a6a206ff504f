/*
 * Bean for one administrator as the rest of the program sees it. It has no password field, and the
 * token code builds instances that hold only userId and userRole.
 */
package com.gardenex.pojo;

/**
 * 管理员 (user_admin表)，密码只在登录时由dao单独读取
 */
public class UserAdmin {

    private Integer id;
    private String userId;
    /**
     * Holds the bare role name, such as ADMIN; TokenSuccessHandler strips the ROLE_ prefix before
     * storing the role here, and the tests set it the same way.
     */
    private String userRole;
    private String name;
    private String avatar;
    private String introduction;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
