/*
 * Drives login, token checks, error handling, logout and CORS over real HTTP on the random
 * `@LocalServerPort`, using `java.net.http.HttpClient`. Tokens come from "/login" or from the base
 * class's `token(role)`, and they travel in the "X-Token" header. Several refusals carry an HTTP
 * status that differs from the "code" field of their JSON body, so both are asserted.
 * `TokenUnit.checkingToken` decodes tokens to check their result and role.
 */
package com.gardenex;

import com.alibaba.fastjson.JSON;
import com.gardenex.server.user.IUserService;
import com.gardenex.units.TokenUnit;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Real HTTP, so that errors thrown in the filter chain reach /error as they do in production.
 */
class SecurityTest extends ApiTestBase {

    /**
     * The exact body expected wherever the answer comes from the error path, as for a forged token
     * or an unknown path, both with status 500.
     */
    private static final String ADMIN_ERROR = "{\"error\":\"请与管理员联系\"}";

    @LocalServerPort
    private int port;
    @Autowired
    private IUserService userService;

    /**
     * A new client is made for each call, and the body is read whole as a string.
     */
    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
    }

    private HttpResponse<String> login(String password) throws Exception {
        // The JSON is built by concatenation, so a password containing a quote or backslash would
        // break the body; the tests use plain words only.
        return send(request("/login").POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"admin\",\"password\":\"" + password + "\"}")));
    }

    @Test
    void loginAnswersASignedTokenThatOpensTheRoutesAndIsRenewed() throws Exception {
        HttpResponse<String> login = login("secret");
        assertEquals(200, login.statusCode());
        // The token is the "data" field of the login answer.
        String token = JSON.parseObject(login.body()).getString("data");
        assertEquals(true, TokenUnit.checkingToken(token).get("token_result"));

        HttpResponse<String> served = send(request("/getUserInfo").header("X-Token", token));
        assertEquals(200, served.statusCode());
        assertTrue(served.body().contains("\"userId\":\"admin\""));
        // A served request returns a renewed token in the "New-Token" header, and that token keeps
        // the admin role.
        String newToken = served.headers().firstValue("New-Token").orElseThrow();
        assertEquals("ROLE_ADMIN", TokenUnit.checkingToken(newToken).get("token_role"));
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() throws Exception {
        HttpResponse<String> wrong = login("wrong");
        assertEquals(401, wrong.statusCode());
        // The refusal has HTTP status 401, while its JSON carries code 500.
        assertEquals(500, JSON.parseObject(wrong.body()).getIntValue("code"));
        // With no row left in `user_admin`, even the right password is refused.
        jdbc.update("DELETE FROM user_admin");
        assertEquals(401, login("secret").statusCode());
    }

    @Test
    void userServiceLoginChecksTheStoredHash() {
        String token = userService.login("admin", "secret");
        // A successful login stores the same token in Redis under "userId:" plus the user name.
        assertEquals(token, redis.opsForValue().get("userId:admin"));
        assertThrows(IllegalArgumentException.class, () -> userService.login("admin", "wrong"));
    }

    @Test
    void missingForgedAndUnderprivilegedTokensAreRefused() throws Exception {
        HttpResponse<String> none = send(request("/getBlogList"));
        assertEquals(401, none.statusCode());
        assertEquals(500, JSON.parseObject(none.body()).getIntValue("code"));

        // A token with one character appended fails its check and is answered with status 500 and
        // `ADMIN_ERROR`, not with 401 as for a missing token.
        HttpResponse<String> forged = send(request("/getBlogList").header("X-Token", token("ADMIN") + "x"));
        assertEquals(500, forged.statusCode());
        assertEquals(ADMIN_ERROR, forged.body());

        // A valid token whose role is USER is refused with 403 on this route.
        HttpResponse<String> user = send(request("/getBlogList").header("X-Token", token("USER")));
        assertEquals(403, user.statusCode());
        assertEquals(500, JSON.parseObject(user.body()).getIntValue("code"));
    }

    @Test
    void unknownPathIsAnsweredByTheErrorController() throws Exception {
        // Even with a valid admin token, an unknown path ends with status 500 and the same body.
        HttpResponse<String> unknown = send(request("/nowhere").header("X-Token", token("ADMIN")));
        assertEquals(500, unknown.statusCode());
        assertEquals(ADMIN_ERROR, unknown.body());
    }

    @Test
    void logoutSucceeds() throws Exception {
        // Logout needs no token and answers code 200.
        HttpResponse<String> logout = send(request("/logout"));
        assertEquals(200, logout.statusCode());
        assertEquals(200, JSON.parseObject(logout.body()).getIntValue("code"));
    }

    @Test
    void corsPreflightIsAllowedWithoutAToken() throws Exception {
        // The OPTIONS preflight carries no "X-Token" header, yet it gets 200 and echoes the
        // requested method and headers.
        HttpResponse<String> preflight = send(request("/saveBlog").method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://admin.example")
                .header("Access-Control-Request-Method", "POST")
                .header("Access-Control-Request-Headers", "x-token, content-type"));
        assertEquals(200, preflight.statusCode());
        assertEquals("POST", preflight.headers().firstValue("Access-Control-Allow-Methods").orElseThrow());
        assertEquals("x-token, content-type", preflight.headers().firstValue("Access-Control-Allow-Headers").orElseThrow());
    }
}
