/*
 * Bean for one user row. userId is the string key that UserDao.deleteQQUser takes to remove the
 * user's login record.
 */
package com.gardenex.pojo;

/**
 * 通过QQ登录的用户 (user表)，userId关联其QQ记录 (qq_user表)，_isNew标记新用户
 */
public class User {

    private Integer id;
    private String userId;
    private String name;
    private String img;
    /**
     * A primitive boolean that defaults to false. Because of the underscore, the accessors are
     * get_isNew and set_isNew, so bean-based mappers see the property as _isNew.
     */
    private boolean _isNew;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean get_isNew() {
        return _isNew;
    }

    public void set_isNew(boolean _isNew) {
        this._isNew = _isNew;
    }
}
