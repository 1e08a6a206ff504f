/*
 * Boots the Spring application with annotation-driven caching and asynchronous method execution
 * switched on, so cache and @Async annotations elsewhere in the program take effect.
 */
package com.gardenex;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableCaching
@EnableAsync
public class GardenexApplication {

    public static void main(String[] args) {
        SpringApplication.run(GardenexApplication.class, args);
    }
}
