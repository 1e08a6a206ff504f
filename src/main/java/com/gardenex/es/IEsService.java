package com.gardenex.es;

import com.gardenex.vo.BlogArticle;

/**
 * Operations report their outcome as a boolean rather than throwing checked exceptions.
 */
public interface IEsService {

    /**
     * 创建文档
     *
     * @param blogArticle
     * @return
     */
    boolean addDoc(BlogArticle blogArticle);


    /**
     * 更新文档
     *
     * @param blogArticle
     * @return
     */
    boolean updateDoc(BlogArticle blogArticle);

    /**
     * 删除文档
     *
     * @param blogId
     * @return
     */
    boolean deleteDoc(String blogId);

}
