/*
 * Pairs a blog id with an address in public, mutable fields.
 */
package com.gardenex.vo;

public class LoveVo {

    public String blogId;
    public String address;
    /**
     * Stores both arguments unchanged, nulls included.
     */
    public LoveVo(String blogId, String address) {
        this.blogId = blogId;
        this.address = address;
    }
    
}
