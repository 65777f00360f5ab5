// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok

/** The app's TikTok client key. */
class TikTokOpenConfig(val clientKey: String)
