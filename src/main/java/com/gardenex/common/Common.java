/*
 * Holds three mutable public static string settings that other code reads.
 */
package com.gardenex.common;

/**
 * 敏感信息定义
 */
public class Common {
    public static String accessKey = "***";
    public static String secretKey = "***";
    public static String bucket = "***";
}
