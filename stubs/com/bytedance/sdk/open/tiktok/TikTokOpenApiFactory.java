// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok;

import android.content.Context;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;

/** Keeps the client key given at start and makes the API for a context; none before init. */
public final class TikTokOpenApiFactory {
    private static TikTokOpenConfig config;

    private TikTokOpenApiFactory() {
    }

    public static boolean init(TikTokOpenConfig tikTokOpenConfig) {
        config = tikTokOpenConfig;
        return true;
    }

    public static TikTokOpenApi create(Context context) {
        return config == null ? null : new TikTokOpenApi(context, config.getClientKey());
    }
}
