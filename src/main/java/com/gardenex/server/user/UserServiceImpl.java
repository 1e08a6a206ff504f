/*
 * Admin login and site-user management. login checks the password against the stored hash and
 * issues a random token kept in Redis for three hours. getUserList puts users whose ids are in the
 * Redis "newUser" set first and flags them, and welcomeNewUser takes an id out of that set.
 * Deleting a user also removes its QQ login record and lowers the cached "UserCount".
 */
package com.gardenex.server.user;

import com.gardenex.dao.UserAdminDao;
import com.gardenex.dao.UserDao;
import com.gardenex.pojo.User;
import com.gardenex.pojo.UserAdmin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class UserServiceImpl implements IUserService {
    @Autowired
    private UserAdminDao userAdminDao;
    @Autowired
    private UserDao userDao;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private PasswordEncoder passwordEncoder;

    @Override
    public String login(String userId, String password) {
        // user_admin.password holds the encoder's hash; a wrong password gives null, which matches no row
        String stored = userAdminDao.getPasswordByUserId(userId);
        // On success login receives the stored hash itself, so its comparison sees identical
        // values.
        password = stored != null && passwordEncoder.matches(password, stored) ? stored : null;

        //判断用户id和密码是否正确
        UserAdmin userAdmin = userAdminDao.login(userId, password);
        // No matching row throws IllegalArgumentException with this message.
        Assert.notNull(userAdmin, "用户名或密码错误");

        String token = UUID.randomUUID().toString() + '@' + userId;
        // Writing the key replaces any earlier token for this user and restarts the three-hour
        // expiry.
        stringRedisTemplate.opsForValue().set("userId:" + userId, token, 3, TimeUnit.HOURS);
        return token;
    }

    @Override
    public String getPasswordByUserId(String userId) {
        return userAdminDao.getPasswordByUserId(userId);
    }

    @Override
    public UserAdmin getUserInfo(String userId) {
        return userAdminDao.getUserInfoByUserId(userId);
    }

    @Override
    public List<User> getUserList() {
        Set<String> newUserId = stringRedisTemplate.opsForSet().members("newUser");

        List<User> userList = userDao.getUserList();
        if (newUserId.size() >= 1) {
            List<User> list = new ArrayList<>(userList.size());
            List<User> result = new ArrayList<>(userList.size());

            // One pass splits the list while keeping database order within each group. For
            // example, users 1, 2, 3 with "3" in the set come back as 3 (flagged), 1, 2. Removing
            // from newUserId touches only the local Set.
            for (User user : userList) {
                if (newUserId.contains(user.getId().toString())) {
                    user.set_isNew(true);
                    result.add(user);
                    newUserId.remove(user.getId().toString());
                } else {
                    list.add(user);
                }
            }
            result.addAll(list);
            return result;
        }
        return userList;
    }

    @Override
    public void welcomeNewUser(String id) {
        stringRedisTemplate.opsForSet().remove("newUser", id);
    }

    @Override
    public void delUser(String id) {
        // A non-numeric id makes parseInt throw. An unknown id returns early, leaving UserCount
        // unchanged.
        User user = userDao.selectByPrimaryKey(Integer.parseInt(id));
        if (user == null) {
            return;
        }
        userDao.deleteByPrimaryKey(Integer.parseInt(id));
        userDao.deleteQQUser(user.getUserId());
        stringRedisTemplate.opsForValue().increment("UserCount", -1);
    }
}
