/*
 * Covers the user info, user list, dashboard counters and love list endpoints, plus the output of
 * `Last7DaysUtil`. Users are seeded in `user` and `qq_user`, and counters and "new" markers in
 * Redis sets, lists and values. The test then checks how endpoints read and change them: list
 * order, "new" flags, counter decrements and list removals. `TODAY` ties the Redis key of today's
 * clicks to the last of the seven dashboard days.
 */
package com.gardenex;

import com.gardenex.units.Last7DaysUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class UserDashboardApiTest extends ApiTestBase {

    /**
     * The "MM/dd" form matches the suffix of the "clickBlog:" keys and the last entry printed by
     * `Last7DaysUtil`. It is computed once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("MM/dd").format(new Date());

    @Test
    void userInfoIsTheLoggedInAdminWithTheFixedDisplayValues() throws Exception {
        mvc.perform(get("/getUserInfo"))
                .andExpect(jsonPath("$.data.userId").value("admin"))
                .andExpect(jsonPath("$.data.name").value("站长"));
    }

    @Test
    void newUsersComeFirstFlaggedUntilWelcomedAndDeletedUsersLoseTheirQQRecord() throws Exception {
        jdbc.update("INSERT INTO user (user_id, name) VALUES ('qq1', 'one'), ('qq2', 'two'), ('qq3', 'three')");
        jdbc.update("INSERT INTO qq_user (user_id) VALUES ('qq1'), ('qq2')");
        // User 3 is marked new, so it is listed first with `_isNew` true, and users 1 and 2 follow
        // in id order.
        redis.opsForSet().add("newUser", "3");
        // The counter starts at "3"; deleting one user must leave "2".
        redis.opsForValue().set("UserCount", "3");

        mvc.perform(get("/getUserList"))
                .andExpect(jsonPath("$.data[*].id").value(contains(3, 1, 2)))
                .andExpect(jsonPath("$.data[*]._isNew").value(contains(true, false, false)));
        mvc.perform(post("/welcomeNewUser").param("id", "3"));
        assertFalse(redis.opsForSet().isMember("newUser", "3"));

        // Deleting user 1 also removes its "qq1" row from `qq_user`, while "qq2" remains.
        mvc.perform(post("/delUser").param("id", "1"));
        assertEquals(List.of("qq2", "qq3"), jdbc.queryForList("SELECT user_id FROM user ORDER BY id", String.class));
        assertEquals(List.of("qq2"), jdbc.queryForList("SELECT user_id FROM qq_user", String.class));
        assertEquals("2", redis.opsForValue().get("UserCount"));
    }

    @Test
    void dashboardReadsTheCountersAndReceivedLovesLeaveTheList() throws Exception {
        redis.opsForValue().set("BlogCount", "4");
        // Today's count of 9 becomes the last of the seven `readCount` entries; the six earlier
        // days have no key and read as "0".
        redis.opsForValue().set("clickBlog:" + TODAY, "9");
        redis.opsForSet().add("newComment", "1");
        redis.opsForList().rightPushAll("newLove", "5-1.2.3.4", "6-5.6.7.8");

        mvc.perform(get("/dashboard"))
                .andExpect(jsonPath("$.data.BlogCount").value("4"))
                .andExpect(jsonPath("$.data.haveNewComment").value(true))
                .andExpect(jsonPath("$.data.haveNewUser").value(false))
                .andExpect(jsonPath("$.data.loveList[0].address").value("1.2.3.4"))
                .andExpect(jsonPath("$.data.readCount").value(contains("0", "0", "0", "0", "0", "0", "9")));

        mvc.perform(post("/receiveLove").contentType(APPLICATION_JSON).content("[\"{\\\"blogId\\\":\\\"5\\\",\\\"address\\\":\\\"1.2.3.4\\\"}\"]"));
        assertEquals(List.of("6-5.6.7.8"), redis.opsForList().range("newLove", 0, -1));
    }

    @Test
    void last7DaysEndWithToday() {
        // `main` prints its result, so `System.out` is captured and then restored in `finally`,
        // even if `main` throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Last7DaysUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().trim().endsWith("\"" + TODAY + "\"]"));
        // Seven comma-separated entries, with today's date as the last.
        assertEquals(7, printed.toString().split(",").length);
    }
}
