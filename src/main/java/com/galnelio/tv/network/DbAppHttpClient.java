/*
 * Supplies one shared client for the DbAppApi interface. Its config gives a plain-HTTP base
 * address on port 8080 and a fixed version name. It uses the same API type as DbApp2HttpClient and
 * differs only in the base address. Callers obtain the client through get().
 */
package com.galnelio.tv.network;

import com.melveren.networklibrary.BaseHttpClient;
import com.melveren.networklibrary.NetworkConfig;
import com.melveren.utillibrary.Singleton;

/**
 * @Description 创建一个 网络请求的客户端
 */

public class DbAppHttpClient extends BaseHttpClient<DbAppApi> {

    /**
     * Singleton calls create() to make the instance that get() hands out.
     */
    private static Singleton<DbAppHttpClient> sDbAppHttpClientSingleton = new Singleton<DbAppHttpClient>() {
        @Override
        protected DbAppHttpClient create() {
            return new DbAppHttpClient();
        }
    };

    public static DbAppHttpClient get() {
        return sDbAppHttpClientSingleton.get();
    }

    @Override
    public NetworkConfig getNetWorkConfig() {
        // Builds a fresh config object on each call; it carries only fixed values, so the copies
        // are interchangeable.
        return new DbAppNetworkConfig();
    }

    private static class DbAppNetworkConfig extends NetworkConfig {

        @Override
        public String getBaseURL() {
            return "http://api.tvlearn.example:8080/";
        }

        @Override
        public String getVersionName() {
            return "1.5.0";
        }
    }
}
