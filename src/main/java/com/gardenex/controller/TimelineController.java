/*
 * REST endpoints for the timeline: list entries, add one from a JSON body, and delete one by id.
 * All of them delegate to ITimeLineService and wrap the result in a ResponseFormat.
 */
package com.gardenex.controller;

import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.TimeLine;
import com.gardenex.server.timeline.ITimeLineService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TimelineController {
    @Autowired
    private ITimeLineService timeLineService;

    @GetMapping("/getTimelineList")
    public ResponseFormat getTimeline() {
        List<TimeLine> timeline = timeLineService.getTimeline();
        return ResponseFormat.createSuccessResponse("success", timeline);
    }

    @PostMapping("/addTimeline")
    public ResponseFormat addTimeline(@RequestBody Map data) {
        // A body without content passes null to the service. A non-string content value throws
        // ClassCastException.
        String content = (String) data.get("content");
        TimeLine timeLine = timeLineService.addTimeline(content);
        return ResponseFormat.createSuccessResponse("success", timeLine);
    }

    @PostMapping("/delTimeline")
    public ResponseFormat delTimeline(@RequestParam("id") Integer id) {
        timeLineService.delTimeline(id);
        return ResponseFormat.createSuccessResponseOnlyMessage("success");
    }


}
