/*
 * Supplies one shared client for the DbAppApi interface. Its config gives an HTTPS base address
 * and a fixed version name. It uses the same API type as DbAppHttpClient and differs only in the
 * base address. Callers obtain the client through get().
 */
package com.galnelio.tv.network;

import com.melveren.networklibrary.BaseHttpClient;
import com.melveren.networklibrary.NetworkConfig;
import com.melveren.utillibrary.Singleton;

/**
 * @Description 创建一个 网络请求的客户端
 */

public class DbApp2HttpClient extends BaseHttpClient<DbAppApi> {

    /**
     * Singleton calls create() to make the instance that get() hands out.
     */
    private static Singleton<DbApp2HttpClient> sHighHttpClientSingleton = new Singleton<DbApp2HttpClient>() {
        @Override
        protected DbApp2HttpClient create() {
            return new DbApp2HttpClient();
        }
    };

    public static DbApp2HttpClient get() {
        return sHighHttpClientSingleton.get();
    }

    @Override
    public NetworkConfig getNetWorkConfig() {
        // Builds a fresh config object on each call; it carries only fixed values, so the copies
        // are interchangeable.
        return new HighNetworkConfig();
    }

    private static class HighNetworkConfig extends NetworkConfig {

        @Override
        public String getBaseURL() {
            return "https://www.tvlearn.example/";
        }

        @Override
        public String getVersionName() {
            return "1.5.0";
        }
    }
}
