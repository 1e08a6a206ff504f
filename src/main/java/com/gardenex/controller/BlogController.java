/*
 * REST endpoints for blogs, labels and image-upload tokens, each delegating to IBlogService and
 * wrapping the result in a ResponseFormat. The save, draft and update endpoints accept a loose
 * JSON map and turn it into a Blog through mapConvertToBlog. updateBlog then sets the status from
 * the map. Failures thrown by the service or by casts are answered by GlobalException.
 */
package com.gardenex.controller;

import com.gardenex.common.response.ResponseCode;
import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.Blog;
import com.gardenex.pojo.Label;
import com.gardenex.server.blog.IBlogService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BlogController {

    private static final Logger log = LoggerFactory.getLogger(BlogController.class);

    @Autowired
    private IBlogService blogService;

    @GetMapping("/getBlogList")
    public ResponseFormat getBlogList() {
        List<Blog> blogList = blogService.getBlogList();
        return ResponseFormat.createSuccessResponse("读取博客信息成功", blogList);
    }

    @PostMapping("/changStatus")
    public ResponseFormat changStatus(@RequestParam("id") String blogId, @RequestParam("status") String willStatus) {
        blogService.changStatus(blogId, willStatus);
        return ResponseFormat.createSuccessResponseOnlyMessage("修改状态成功");
    }

    @GetMapping("/getQiniuToken")
    public ResponseFormat uploadPic() {
        String qnToken = blogService.getQiniuToken();
        // A UUID string is 36 characters in the form 8-4-4-4-12. substring(16) keeps the last 20,
        // for example "ab-cdef-0123456789ab", with two hyphens left in.
        String fileName = UUID.randomUUID().toString().substring(16);
        Map<String, String> map = new HashMap<>();
        // The URL ends with the same file name that is returned as qiniu_key.
        map.put("qiniu_url", "http://images.example/" + fileName);
        map.put("qiniu_token", qnToken);
        map.put("qiniu_key", fileName);
        log.info("准备上传图片，文件名称:" + fileName);
        return ResponseFormat.createSuccessResponse("获取七牛上传token", map);
    }

    @GetMapping("/getLabel")
    public ResponseFormat getLabel() {
        List<Label> allLabel = blogService.getAllLabel();
        return ResponseFormat.createSuccessResponse("标签获取成功", allLabel);
    }

    @GetMapping("/deleteBlog")
    public ResponseFormat deleteBlog(@RequestParam("id") String id, @RequestParam("assert") String securityCode) {

        // A code that does not match the fixed literal is rejected before the service is called.
        if (!StringUtils.equals(securityCode, "DELETE_CODE_PLACEHOLDER")) {
            return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "安全码错误");
        }

        // A non-numeric id makes parseInt throw NumberFormatException, an
        // IllegalArgumentException, so GlobalException returns its message.
        boolean flag = blogService.deleteBlog(Integer.parseInt(id));
        if (!flag) {
            return ResponseFormat.createFailureResponseOnlyMsg(ResponseCode.ERROR, "不要误删");
        }
        return ResponseFormat.createSuccessResponseOnlyMessage("已删除");
    }

    @PostMapping("/saveBlog")
    public ResponseFormat saveBlog(@RequestBody Map<String, Object> data) {

        Blog blog = mapConvertToBlog(data);
        blogService.saveBlog(blog);
        return ResponseFormat.createSuccessResponseOnlyMessage("success");
    }

    @PostMapping("/saveDraft")
    public ResponseFormat saveDraft(@RequestBody Map<String, Object> data) {
        Blog blog = mapConvertToBlog(data);
        blogService.saveDraft(blog);
        return ResponseFormat.createSuccessResponseOnlyMessage("success");
    }

    @PostMapping("/updateBlog")
    public ResponseFormat updateBlog(@RequestBody Map<String, Object> data) {
        Blog blog = mapConvertToBlog(data);
        // Only the value 1 gives true. A missing status unboxes null and throws
        // NullPointerException, which gets the generic server-error reply. A number outside int
        // range arrives as Long and fails the cast.
        Integer status = (Integer) data.get("status");
        blog.setStatus(status == 1);
        blogService.updateBlog(blog);
        return ResponseFormat.createSuccessResponseOnlyMessage("success");
    }

    @GetMapping("/getBlogById")
    public ResponseFormat getBlog(@RequestParam("blogId") String blogId) {
        Blog blog = blogService.getBlogById(blogId);
        return ResponseFormat.createSuccessResponse("获取博客成功", blog);
    }


    /**
     * Uses raw casts on the JSON-derived map: numbers within int range arrive as Integer and text
     * as String, and a value of another type throws ClassCastException. A missing key yields null
     * for every field except id, which is left unset.
     */
    private Blog mapConvertToBlog(Map data) {
        Blog blog = new Blog();
        if (data.get("id") != null) {
            blog.setId((Integer) data.get("id"));
        }


        blog.setTitle((String) data.get("title"));
        blog.setOverview((String) data.get("overview"));
        blog.setLabelId((Integer) data.get("labelId"));

        // 标签列表以逗号拼接
        List<String> tagList = (List<String>) data.get("tag");
        StringBuilder tag = new StringBuilder();
        // Commas go only between items: ["java","spring"] becomes "java,spring", and an empty list
        // gives "". A missing tag leaves the tag null, as a missing title does.
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                tag.append(tagList.get(i));
                if (i != tagList.size() - 1) {
                    tag.append(",");
                }
            }
            blog.setTag(tag.toString());
        }
        blog.setImage((String) data.get("image"));
        blog.setContent((String) data.get("content"));
        return blog;
    }


}
