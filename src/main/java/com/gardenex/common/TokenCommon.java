/*
 * Holds constant string keys for token-related values, plus one reassignable static string,
 * TOKEN_ASSERT.
 */
package com.gardenex.common;

public class TokenCommon {

    public static final String TOKEN_USER_ID = "token_userId";
    public static final String TOKEN_USER = "token_user";
    public static final String TOKEN_ROLE = "token_role";
    public static final String TOKEN_RESULT = "token_result";

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String TOKEN_ASSERT = "***";

}
