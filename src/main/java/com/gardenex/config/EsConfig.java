/*
 * Exposes a high-level Elasticsearch client built from the REST client builder that Spring Boot
 * provides, so the connection settings come from that builder rather than from code here.
 */
package com.gardenex.config;

import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * EsServiceImpl使用的客户端，地址取自 spring.elasticsearch.rest.uris
 */
@Configuration
public class EsConfig {

    @Bean
    public RestHighLevelClient esClient(RestClientBuilder restClientBuilder) {
        return new RestHighLevelClient(restClientBuilder);
    }
}
