/*
 * Keeps an Elasticsearch index named blog in step with blog articles through the injected
 * high-level REST client. addDoc and updateDoc map a BlogArticle to a BlogEs document, parsing
 * create_time with the pattern yyyy-MM-dd HH:mm:ss, and then serialize it with fastjson. deleteDoc
 * needs only the id. Each method returns a boolean, and a date parse failure or an IOException
 * from the client gives false, as does any status other than the one expected for that operation.
 */
package com.gardenex.es;

import com.alibaba.fastjson.JSON;
import com.gardenex.bo.BlogEs;
import com.gardenex.vo.BlogArticle;

import java.io.IOException;
import java.text.ParseException;

import org.apache.commons.lang3.time.DateUtils;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class EsServiceImpl implements IEsService {
    private static final Logger log= LoggerFactory.getLogger(EsServiceImpl.class);

    @Autowired
    @Qualifier("esClient")
    private RestHighLevelClient client;

    /**
     * 创建文档
     *
     * @param blogArticle
     * @return
     */
    @Override
    public boolean addDoc(BlogArticle blogArticle) {
        // If create_time does not match yyyy-MM-dd HH:mm:ss, the parse error is printed and
        // nothing is indexed.
        BlogEs blogEs = null;
        try {
            // The single tag string is wrapped in a one-element array, so a tag "java" is stored
            // as ["java"].
            blogEs = new BlogEs(blogArticle.getId(), blogArticle.getTitle(), blogArticle.getLabel_id(), blogArticle.getImage(), new String[]{blogArticle.getTag()}, blogArticle.getOverview(),
                    DateUtils.parseDate(blogArticle.getCreate_time(), new String[]{"yyyy-MM-dd HH:mm:ss"}));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        IndexRequest indexRequest = new IndexRequest("blog");
        // The article id becomes the document id, so updateDoc and deleteDoc must address the
        // document by the same string.
        indexRequest.id(blogArticle.getId().toString());
        indexRequest.source(JSON.toJSONString(blogEs), XContentType.JSON);
        IndexResponse indexResponse = null;
        try {
            // An IOException is only printed, which leaves indexResponse null for the check below.
            indexResponse = client.index(indexRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (indexResponse == null) {
            return false;
        }
        String status = indexResponse.status().toString();
        // Only CREATED counts as success. Indexing an id that already exists overwrites that
        // document and answers OK, so in that case addDoc returns false even though the data was
        // written.
        if ("CREATED".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 更新文档
     *
     * @param blogArticle
     * @return
     */
    @Override
    public boolean updateDoc(BlogArticle blogArticle) {
        BlogEs blogEs = null;
        try {
            // This is the same mapping as in addDoc, so a change to the document shape has to be
            // made in both places.
            blogEs = new BlogEs(blogArticle.getId(), blogArticle.getTitle(), blogArticle.getLabel_id(), blogArticle.getImage(), new String[]{blogArticle.getTag()}, blogArticle.getOverview(),
                    DateUtils.parseDate(blogArticle.getCreate_time(), new String[]{"yyyy-MM-dd HH:mm:ss"}));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // This is a partial update: the serialized fields are merged into the stored document with
        // this id rather than replacing it whole.
        UpdateRequest updateRequest = new UpdateRequest("blog", blogArticle.getId().toString());
        updateRequest.doc(JSON.toJSONString(blogEs), XContentType.JSON);
        UpdateResponse updateResponse = null;
        try {
            updateResponse = client.update(updateRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (updateResponse == null) {
            return false;
        }
        String status = updateResponse.status().toString();
        // An update that changes no field still answers OK, so it counts as success.
        if ("OK".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 删除文档
     *
     * @param blogId
     * @return
     */
    @Override
    public boolean deleteDoc(String blogId) {
        // blogId is used exactly as given, so it has to equal the string form of the id that
        // addDoc indexed, for example "42".
        DeleteRequest deleteRequest = new DeleteRequest("blog", blogId);
        DeleteResponse delete = null;
        try {
            delete = client.delete(deleteRequest, RequestOptions.DEFAULT);
            log.info(delete.status().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the delete call threw an IOException; a missing document answers NOT_FOUND.
        if (delete == null) {
            return false;
        }
        // A NOT_FOUND answer therefore returns false, the same as a transport error.
        return "OK".equals(delete.status().toString());

    }
}
