package com.lorrenia.quasato.activity;

import app.api.ApiClient;

import com.lorrenia.quasato.common.CommonConfig;

/** Sets MainActivity's injected fields (the API client and the common config) from its component. */
public final class MainActivityMembersInjector {

    public static void injectApiClient(MainActivity instance, ApiClient apiClient) {
        instance.tabPresenter = apiClient;
    }

    public static void injectCommonConfig(MainActivity instance, CommonConfig commonConfig) {
        instance.commonPresenter = commonConfig;
    }
}
