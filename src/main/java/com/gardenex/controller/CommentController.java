/*
 * REST endpoints for the message board: listing comments, deleting a comment or a child reply, and
 * adding a reply. Each call goes through ICommentService. addCommentChildren builds the reply from
 * a JSON map and fills the author name, image and creation time on the server.
 */
package com.gardenex.controller;

import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.Comment;
import com.gardenex.pojo.CommentChildren;
import com.gardenex.server.comment.ICommentService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommentController {

    @Autowired
    ICommentService commentService;

    // 用户头像
    private static final String QQIMAGE = "http://images.example/myQQimage.jpg";

    /**
     * Fixed author name given to every reply created by addCommentChildren.
     */
    private static final String NAME = "博主";

    @GetMapping("/getCommentList")
    public ResponseFormat getCommentList() {
        List<Comment> commentList = commentService.getCommentList();
        return ResponseFormat.createSuccessResponse("留言读取成功", commentList);
    }

    @PostMapping("/delComment")
    public ResponseFormat delComment(@Param("id") Integer id) {
        commentService.delComment(id);
        return ResponseFormat.createSuccessResponseOnlyMessage("删除成功");
    }

    @PostMapping("/delCommentChildren")
    public ResponseFormat delCommentChildren(@Param("id") Integer id) {
        commentService.delCommentChildren(id);
        return ResponseFormat.createSuccessResponseOnlyMessage("删除成功");
    }

    @PostMapping("/addCommentChildren")
    public ResponseFormat addCommentChildren(@RequestBody Map<String, Object> data) {
        CommentChildren commentChildren = new CommentChildren();

        Integer pId = (Integer) data.get("pId");
        // Unboxing a missing flag throws NullPointerException, so the request must include flag.
        boolean flag = (Boolean) data.get("flag");
        String content = (String) data.get("content");
        String pName = (String) data.get("pName");

        commentChildren.setPId(pId);
        commentChildren.setPName(pName);
        commentChildren.setName(NAME);
        commentChildren.setFlag(flag);
        commentChildren.setContent(content);
        commentChildren.setImg(QQIMAGE);
        // The creation time comes from the server clock, not the request.
        commentChildren.setCareteTime(new Date());
        commentService.addCommentChildren(commentChildren);

        // Returns the same object that was handed to the service.
        return ResponseFormat.createSuccessResponse("success", commentChildren);
    }

}
