/*
 * Exercises the comment, reply, label and timeline endpoints through `mvc.perform` with
 * `MockMvcResultMatchers`. Each test seeds rows with `jdbc` and Redis keys with `redis`, calls the
 * endpoints, and then checks either the JSON answer or the tables and keys left behind. The
 * expected ids 1, 2 and 3 assume that each table's ids start at 1 in every test. Cache keys such
 * as "AllLabel" and "yearList" are seeded only so that a test can see them removed after a write.
 */
package com.gardenex;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class CommentLabelTimelineApiTest extends ApiTestBase {

    /**
     * Table names are joined into the SQL text, so only the fixed names used in these tests are
     * passed; `count(*)` always yields one row, so the result unboxes without a null.
     */
    private int count(String table) {
        return jdbc.queryForObject("SELECT count(*) FROM " + table, Integer.class);
    }

    @Test
    void commentsComeNewestActivityFirstWithTheirRepliesAndAreFlaggedNewOnce() throws Exception {
        // The comments get ids 1, 2 and 3 in this order. Comment 1 is the oldest, but its reply of
        // 01-05 is later than comment 3's own time of 01-03. The expected order is 1, 3, 2, which
        // shows that listing sorts by the latest activity, replies included.
        jdbc.update("INSERT INTO comment (name, content, create_time) VALUES ('a', 'old, replied lately', '2026-01-01'), "
                + "('b', 'middle', '2026-01-02'), ('c', 'newest', '2026-01-03')");
        jdbc.update("INSERT INTO comment_children (p_id, content, create_time) VALUES (1, 'late', '2026-01-05'), (1, 'early', '2026-01-04')");
        // Comment 2 is marked new, so only the third entry of the order 1, 3, 2 has status true.
        // The second listing then expects false, because the first listing consumed the mark.
        redis.opsForSet().add("newComment", "2");

        mvc.perform(get("/getCommentList"))
                .andExpect(jsonPath("$.data[*].id").value(contains(1, 3, 2)))
                .andExpect(jsonPath("$.data[0].list[*].content").value(contains("late", "early")))
                .andExpect(jsonPath("$.data[1].list").doesNotExist())
                .andExpect(jsonPath("$.data[*].status").value(contains(false, false, true)));
        mvc.perform(get("/getCommentList")).andExpect(jsonPath("$.data[2].status").value(false));
    }

    @Test
    void replyIsAddedAsTheBloggerAndCommentsAndRepliesAreDeleted() throws Exception {
        jdbc.update("INSERT INTO comment (name, content) VALUES ('a', 'hello')");
        // The request body names no author, yet the answer and the stored row both carry the fixed
        // name "博主" with flag 1.
        mvc.perform(post("/addCommentChildren").contentType(APPLICATION_JSON).content("{\"pId\":1,\"flag\":true,\"content\":\"hi\",\"pName\":\"a\"}"))
                .andExpect(jsonPath("$.data.name").value("博主"));
        assertEquals("博主", jdbc.queryForObject("SELECT name FROM comment_children WHERE p_id = 1 AND flag = 1 AND content = 'hi'", String.class));

        // The reply is deleted by its own id, then the parent comment; each delete is checked by
        // the row count of its table.
        mvc.perform(post("/delCommentChildren").param("id", "1"));
        assertEquals(0, count("comment_children"));
        mvc.perform(post("/delComment").param("id", "1"));
        assertEquals(0, count("comment"));
    }

    @Test
    void labelIsAddedAndNotDeletedWhileABlogUsesIt() throws Exception {
        // An empty "AllLabel" value is seeded so that the assertion below shows addLabel dropping
        // the cached list.
        redis.opsForValue().set("AllLabel", "[]");
        mvc.perform(post("/addLabel").param("title", "Java")).andExpect(jsonPath("$.data.id").value(1));
        assertFalse(redis.hasKey("AllLabel"));
        mvc.perform(get("/getLabelList")).andExpect(jsonPath("$.data[0].title").value("Java"));

        jdbc.update("INSERT INTO blog (title, label_id) VALUES ('uses it', 1)");
        // While a blog row refers to label 1, the delete answers "error" and the label row
        // remains; once the blog is gone, the same call succeeds.
        mvc.perform(get("/delLabel").param("id", "1")).andExpect(jsonPath("$.message").value("error"));
        assertEquals(1, count("label"));
        jdbc.update("DELETE FROM blog");
        mvc.perform(get("/delLabel").param("id", "1")).andExpect(jsonPath("$.message").value("success"));
        assertEquals(0, count("label"));
    }

    @Test
    void timelineEntriesAreAddedListedAndDeleted() throws Exception {
        // The cached "yearList" is seeded for the same reason as "AllLabel": adding an entry must
        // remove it.
        redis.opsForValue().set("yearList", "[]");
        mvc.perform(post("/addTimeline").contentType(APPLICATION_JSON).content("{\"content\":\"launched\"}"))
                .andExpect(jsonPath("$.data.id").value(1));
        assertFalse(redis.hasKey("yearList"));
        // The posted "content" comes back under the field name `timelineContent`.
        mvc.perform(get("/getTimelineList")).andExpect(jsonPath("$.data[0].timelineContent").value("launched"));
        mvc.perform(post("/delTimeline").param("id", "1"));
        assertEquals(0, count("timeline"));
    }
}
