/*
 * End-to-end tests of the blog endpoints. Each test drives the API through MockMvc and then checks
 * the database rows, the Redis entries and, for deletion, the image files. Together they pin down
 * how saving, listing, updating, status changes, labels, upload tokens and deletion keep the table
 * and the caches in step.
 */
package com.gardenex;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class BlogApiTest extends ApiTestBase {

    /**
     * Builds the request JSON by plain concatenation with no escaping, so title, image and content
     * must not contain double quotes or backslashes; that is why the deletion test writes its
     * image tag with single quotes.
     */
    private static String blog(String title, String image, String content) {
        return "{\"title\":\"" + title + "\",\"overview\":\"O\",\"labelId\":1,\"tag\":[\"java\",\"spring\"],\"image\":\"" + image
                + "\",\"content\":\"" + content + "\"}";
    }

    private void save(String route, String title) throws Exception {
        mvc.perform(post(route).contentType(APPLICATION_JSON).content(blog(title, "http://images.example/cover000000000000000", "text")))
                .andExpect(jsonPath("$.message").value("success"));
    }

    @Test
    void blogsAndDraftsAreSavedAndListedDraftsFirstAndCachedUntilAWrite() throws Exception {
        save("/saveBlog", "public");
        save("/saveDraft", "draft");
        // saveBlog stores status true and saveDraft stores false, in the order the blogs were
        // saved.
        assertEquals(List.of(true, false), jdbc.queryForList("SELECT status FROM blog ORDER BY id", Boolean.class));
        assertEquals("2", redis.opsForValue().get("BlogCount"));
        // written through redisTemplate, read here under the same plain key
        assertTrue(redis.opsForValue().get("blogCache:1").contains("\"tag\":\"java,spring\""));

        // contains demands exactly these two titles in this order, so the draft must come before
        // the public blog.
        mvc.perform(get("/getBlogList")).andExpect(jsonPath("$.data[*].title").value(contains("draft", "public")));
        // A row written straight to the table bypasses the API, so an unchanged count of 2 on the
        // next call shows the list came from a cache.
        jdbc.update("INSERT INTO blog (title, status) VALUES ('direct', 1)");
        mvc.perform(get("/getBlogList")).andExpect(jsonPath("$.data.length()").value(2));
        // A status change counts as a write and drops the cached list, so the directly inserted
        // row now shows up as a third entry.
        mvc.perform(post("/changStatus").param("id", "1").param("status", "0"));
        mvc.perform(get("/getBlogList")).andExpect(jsonPath("$.data.length()").value(3));
    }

    @Test
    void updateRewritesTheRowAndBothCaches() throws Exception {
        save("/saveDraft", "draft");
        // the blog's counters and create time live in its cache entry and outlast an update
        String counted = redis.opsForValue().get("blogCache:1").replace("\"love\":0", "\"love\":3")
                .replaceFirst("\"create_time\":\"[^\"]*\"", "\"create_time\":\"2026-01-02 03:04:05\"");
        // Writes the edited entry back, with love at 3 and a fixed create time, before the update
        // runs.
        redis.opsForValue().set("blogCache:1", counted);
        // substring(1) drops the opening brace of the blog JSON so that id and status can be
        // prefixed, giving {"id":1,"status":1,"title":"new",...}.
        String update = "{\"id\":1,\"status\":1," + blog("new", "http://images.example/cover000000000000000", "new text").substring(1);
        mvc.perform(post("/updateBlog").contentType(APPLICATION_JSON).content(update)).andExpect(jsonPath("$.code").value(200));

        assertEquals("new", jdbc.queryForObject("SELECT title FROM blog WHERE id = 1", String.class));
        assertTrue(jdbc.queryForObject("SELECT status FROM blog WHERE id = 1", Boolean.class));
        // The whole cache entry must equal the edited one with only the title changed, which shows
        // that the counters and the create time survive the update.
        assertEquals(counted.replace("\"title\":\"draft\"", "\"title\":\"new\""), redis.opsForValue().get("blogCache:1"));
        // The content cache holds the bare text, with no JSON quoting around it.
        assertEquals("new text", redis.opsForValue().get("blogContentCache:1"));
        mvc.perform(get("/getBlogById").param("blogId", "1")).andExpect(jsonPath("$.data.content").value("new text"));
    }

    @Test
    void statusChangeKeepsTheOffBlogSet() throws Exception {
        save("/saveBlog", "public");
        mvc.perform(post("/changStatus").param("id", "1").param("status", "0"));
        assertFalse(jdbc.queryForObject("SELECT status FROM blog WHERE id = 1", Boolean.class));
        // A blog switched to status 0 joins the offBlog set under its id, and switching it back to
        // 1 removes it.
        assertTrue(redis.opsForSet().isMember("offBlog", "1"));
        mvc.perform(post("/changStatus").param("id", "1").param("status", "1"));
        assertTrue(jdbc.queryForObject("SELECT status FROM blog WHERE id = 1", Boolean.class));
        assertFalse(redis.opsForSet().isMember("offBlog", "1"));
    }

    @Test
    void aBadIdIsAnsweredAsAFailure() throws Exception {
        // The expected message is the text that NumberFormatException carries for "abc", so a
        // parse failure comes back as code 500 with that text.
        mvc.perform(get("/getBlogById").param("blogId", "abc"))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("For input string: \"abc\""));
    }

    @Test
    void labelsComeFromRedisWhenCachedElseFromTheTable() throws Exception {
        jdbc.update("INSERT INTO label (title) VALUES ('table')");
        mvc.perform(get("/getLabel")).andExpect(jsonPath("$.data[0].title").value("table"));
        // Overwriting AllLabel replaces whatever the first call may have cached, so the next reply
        // must come from Redis.
        redis.opsForValue().set("AllLabel", "[{\"id\":7,\"title\":\"cached\"}]");
        mvc.perform(get("/getLabel")).andExpect(jsonPath("$.data[0].title").value("cached"));
    }

    @Test
    void uploadTokenComesWithItsKeyAndUrl() throws Exception {
        mvc.perform(get("/getQiniuToken"))
                .andExpect(jsonPath("$.data.qiniu_token").isNotEmpty())
                .andExpect(result -> {
                    var data = JSON.parseObject(result.getResponse().getContentAsString()).getJSONObject("data");
                    assertEquals("http://images.example/" + data.getString("qiniu_key"), data.getString("qiniu_url"));
                    // The key must be 20 characters long, and the URL must be the image host
                    // followed by exactly that key.
                    assertEquals(20, data.getString("qiniu_key").length());
                });
    }

    @Test
    void onlyTheNewestBlogIsDeletedWithTheRightCodeAndItsImagesLeaveTheBucket() throws Exception {
        save("/saveBlog", "first");
        String content = "<img src='http://images.example/body0000000000000000'>";
        // Blog 2's content holds an image besides its cover, so deleting blog 2 must remove two
        // stored images.
        mvc.perform(post("/saveBlog").contentType(APPLICATION_JSON).content(blog("second", "http://images.example/cover111111111111111", content)));
        mvc.perform(post("/updateBlog").contentType(APPLICATION_JSON)
                .content("{\"id\":2,\"status\":1," + blog("second", "http://images.example/cover111111111111111", content).substring(1)));
        File bucket = new File("target/qiniu-bucket");
        File cover = new File(bucket, "cover111111111111111");
        File body = new File(bucket, "body0000000000000000");
        // Creates empty files named after the two image keys in the local bucket directory;
        // deleting blog 2 must make both disappear.
        bucket.mkdirs();
        cover.createNewFile();
        body.createNewFile();

        mvc.perform(get("/deleteBlog").param("id", "2").param("assert", "wrong")).andExpect(jsonPath("$.message").value("安全码错误"));
        // Even with the right code, blog 1 is refused because it is not the newest blog, and
        // neither refusal removes a row.
        mvc.perform(get("/deleteBlog").param("id", "1").param("assert", "DELETE_CODE_PLACEHOLDER")).andExpect(jsonPath("$.message").value("不要误删"));
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM blog", Integer.class));

        mvc.perform(get("/deleteBlog").param("id", "2").param("assert", "DELETE_CODE_PLACEHOLDER")).andExpect(jsonPath("$.message").value("已删除"));
        assertEquals(List.of(1), jdbc.queryForList("SELECT id FROM blog", Integer.class));
        // BlogCount drops back to 1, and both of blog 2's cache keys are gone.
        assertEquals("1", redis.opsForValue().get("BlogCount"));
        assertFalse(redis.hasKey("blogCache:2"));
        assertFalse(redis.hasKey("blogContentCache:2"));
        // the next blog takes the freed id again, so BlogCount and the ids stay in step
        save("/saveBlog", "third");
        assertEquals(List.of(1, 2), jdbc.queryForList("SELECT id FROM blog ORDER BY id", Integer.class));

        // Waits at most 100 × 100 ms, about 10 seconds, since the removal may finish after the
        // reply has returned.
        for (int i = 0; i < 100 && (cover.exists() || body.exists()); i++) {
            Thread.sleep(100);
        }
        assertFalse(cover.exists());
        assertFalse(body.exists());
    }
}
