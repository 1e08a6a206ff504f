/*
 * Deletes a blog's images from Qiniu cloud storage. deleteQiniu derives object keys from the cover
 * URL and from each image URL in the content. deleteFile sends them as one batch delete to the
 * configured bucket and logs success or error per key. When called through the Spring proxy,
 * @Async runs the deletion off the caller's thread.
 */
package com.gardenex.units;

import com.alibaba.fastjson.JSON;
import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.model.BatchStatus;
import com.qiniu.util.Auth;
import com.gardenex.common.Common;
import com.gardenex.pojo.Blog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 七牛云操作类
 */
@Component
public class QiniuUnit {
    private static final Logger log = LoggerFactory.getLogger(QiniuUnit.class);

    /**
     * 通过传入的文章删除七牛云中的图片
     *
     * @param blog 文章
     */
    @Async
    public void deleteQiniu(Blog blog) {

        //先通过index 和 content 截取删除的图片名字
        List<String> list = new ArrayList<>();
        //取封面图片名（最后20位）
        String image = blog.getImage();
        // Keys are taken as exactly 20 characters: the cover key is the last 20 of its URL, and
        // each content key is the 20 right after the prefix.
        String imageName = image.substring(image.length() - 20);

        // content中图片名称
        String content = blog.getContent();
        String url = "http://images.example/";
        int length = url.length();
        List<Integer> indexList = new ArrayList<>();
        int i = 0;
        // Finds every start of the prefix. Searching again from i + 1 steps past each hit, so hits
        // at 10 and 80 give [10, 80] before indexOf returns -1.
        while (i != -1) {
            i = content.indexOf(url, i);
            if (i != -1) {
                indexList.add(i);
                i = i + 1;
            }
        }
        indexList.forEach(index -> list.add(content.substring(index + length, index + length + 20)));

        // The array has one slot per content image plus the cover key in the last slot.
        String[] fileNames = new String[list.size() + 1];
        //imagename放到数组最后
        fileNames[fileNames.length - 1] = imageName;
        for (int j = 0; j < list.size(); j++) {
            fileNames[j] = list.get(j);
        }
        deleteFile(fileNames);
    }

    private void deleteFile(String[] fileNames) {
        //构造一个带指定 Region 对象的配置类
        Configuration cfg = new Configuration(Region.region0());

        Auth auth = Auth.create(Common.accessKey, Common.secretKey);
        BucketManager bucketManager = new BucketManager(auth, cfg);
        BucketManager.BatchOperations batchOperations = new BucketManager.BatchOperations();

        batchOperations.addDeleteOp(Common.bucket, fileNames);
        Response response = null;
        BatchStatus[] batchStatusList = null;
        try {
            response = bucketManager.batch(batchOperations);
            batchStatusList = response.jsonToObject(BatchStatus[].class);
        } catch (QiniuException e) {
            e.printStackTrace();
        }
        // A QiniuException leaves batchStatusList null, so the method returns with nothing logged.
        if (batchStatusList == null) {
            return;
        }

        //解析日志的json
        Map<String, String> map = new HashMap<>();
        // Batch replies follow the order of the delete operations, so status i belongs to
        // fileNames[i].
        for (int i = 0; i < fileNames.length; i++) {
            BatchStatus status = batchStatusList[i];
            String key = fileNames[i];
            if (status.code == 200) {
                System.out.println("delete success");
                map.put(key, "success");
            } else {
                System.out.println(status.data.error);
                map.put(key, "error");
            }
        }
        log.info(JSON.toJSONString(map));
    }
}
