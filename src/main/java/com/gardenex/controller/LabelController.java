/*
 * REST endpoints for listing, adding and deleting labels through ILabelService. Each result is
 * wrapped in a ResponseFormat.
 */
package com.gardenex.controller;

import com.gardenex.common.response.ResponseFormat;
import com.gardenex.pojo.Label;
import com.gardenex.server.label.ILabelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LabelController {
    @Autowired
    private ILabelService labelService;

    @GetMapping("/getLabelList")
    public ResponseFormat getLabelList() {
        return ResponseFormat.createSuccessResponse("success", labelService.getLabelList());
    }

    @PostMapping("/addLabel")
    public ResponseFormat addLabel(@RequestParam("title") String title) {
        // Returns the label object the service produced for the new title.
        Label label = labelService.addLabel(title);
        return ResponseFormat.createSuccessResponse("success", label);
    }

    @GetMapping("/delLabel")
    public ResponseFormat delLabel(@RequestParam("id") Integer id) {
        boolean b = labelService.delLabel(id);
        // Both branches build a success response. Only the message "error" versus "success" tells
        // the caller whether the delete happened.
        if (!b)
            return ResponseFormat.createSuccessResponseOnlyMessage("error");
        else
            return ResponseFormat.createSuccessResponseOnlyMessage("success");
    }

}
