/*
 * Shared setup for the API tests. MockMvc sends requests in-process, JdbcTemplate and
 * StringRedisTemplate let tests seed or inspect the stores directly, and the get and post helpers
 * attach an admin token so that no test has to log in first.
 */
package com.gardenex;

import com.gardenex.pojo.UserAdmin;
import com.gardenex.units.TokenUnit;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The whole program on a random port, with the test database gardenex_test and Redis database 1,
 * both emptied before each test; the admin "admin" has the password "secret".
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/gardenex_test", "spring.redis.database=1"})
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;

    @BeforeEach
    void emptyDatabaseAndRedis() {
        // TRUNCATE also resets each table's auto-increment counter, so ids start at 1 in every
        // test, which the tests rely on when they refer to blog 1 or blog 2.
        for (String table : new String[]{"blog", "label", "comment", "comment_children", "timeline", "user_admin", "user", "qq_user"}) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
        redis.execute((RedisCallback<Object>) connection -> {
            // flushDb clears only the selected Redis database, the one set by
            // spring.redis.database.
            connection.flushDb();
            return null;
        });
        jdbc.update("INSERT INTO user_admin (user_id, password) VALUES ('admin', ?)", new BCryptPasswordEncoder().encode("secret"));
    }

    // Signs the token locally through TokenUnit instead of going through login. The role is given
    // without the ROLE_ prefix, as it is stored in UserAdmin.
    protected static String token(String role) {
        UserAdmin userAdmin = new UserAdmin();
        userAdmin.setUserId("admin");
        userAdmin.setUserRole(role);
        return TokenUnit.getToken(userAdmin);
    }

    protected static MockHttpServletRequestBuilder get(String path) {
        // Every request built by these helpers carries an ADMIN token in X-Token, so the token
        // filter authenticates it before the controller runs.
        return MockMvcRequestBuilders.get(path).header("X-Token", token("ADMIN"));
    }

    protected static MockHttpServletRequestBuilder post(String path) {
        return MockMvcRequestBuilders.post(path).header("X-Token", token("ADMIN"));
    }
}
