/*
 * Runs create, overwrite, update and delete on one search document through `IEsService` against a
 * live search server, and checks each boolean result.
 */
package com.gardenex;

import com.gardenex.es.IEsService;
import com.gardenex.vo.BlogArticle;

import org.elasticsearch.ElasticsearchStatusException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Needs the search server that spring.elasticsearch.rest.uris names (stubs/EsStub.java).
 */
class EsServiceTest extends ApiTestBase {

    @Autowired
    private IEsService esService;

    @Test
    void searchDocumentOfABlogIsCreatedUpdatedAndDeleted() {
        BlogArticle blogArticle = new BlogArticle();
        blogArticle.setId(9001);
        blogArticle.setTitle("search");
        blogArticle.setTag("java");
        blogArticle.setCreate_time("2026-12-17 10:00:00");
        // This clears a document left by an earlier run, so that the first `addDoc` sees
        // "created"; the result is ignored because the document may not exist.
        esService.deleteDoc("9001");

        assertTrue(esService.addDoc(blogArticle));
        // indexing the same id again answers "updated", which addDoc does not count
        assertFalse(esService.addDoc(blogArticle));
        blogArticle.setTitle("search again");
        assertTrue(esService.updateDoc(blogArticle));
        assertTrue(esService.deleteDoc("9001"));
        // After the delete, a partial update finds no document; the server answers 404, which the
        // client raises as `ElasticsearchStatusException`.
        assertThrows(ElasticsearchStatusException.class, () -> esService.updateDoc(blogArticle));
    }
}
