/*
 * Holds the matchURI setting, which Spring Boot binds from url.matchURI in the classpath file
 * security.properties and offers as an injectable component.
 */
package com.gardenex.security.common;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@PropertySource(value = "classpath:security.properties")
@ConfigurationProperties(prefix = "url")
@Component
public class PropertiesInfo {

    private String matchURI;

    public String getMatchURI() {
        return matchURI;
    }

    public void setMatchURI(String matchURI) {
        this.matchURI = matchURI;
    }
}
