/*
 * Collects the string constants used when logging push and notification-permission events. Events
 * holds the event names, Params holds the parameter keys attached to them, and Values holds
 * parameter values such as scene names. There are no methods or state, and the constants are const
 * vals, so they are inlined at each use site when compiled.
 */
package com.lorrenia.quasato.push.bean

object PushLoggerConstants {

    /**
     * Each name is the literal event string, so editing a value renames the logged event rather
     * than only the constant.
     */
    object Events {
        const val COMMON_PUSH_SHOW = "common_push_show"
        const val COMMON_PUSH_RECEIVE = "common_push_receive"
        const val COMMON_PUSH_UNLIKE_SLIDE = "common_push_unlike_slide"
        const val COMMON_PUSH_CLICK = "common_push_click"
        const val COMMON_PUSH_RECEIVE_BACKEND = "common_push_receive_backend"
        const val COMMON_PUSH_FORBIDDEN_BACKEND = "common_push_forbidden_backend"

        // 收到系统请求权限回调
        const val COMMON_APP_SYSTEM_NOTIFICATION_STATUS = "common_app_system_notification_status"
        const val COMMON_APP_NOTIFICATIONPOPUP_SHOW = "common_app_notificationpopup_show"
        const val COMMON_APP_NOTIFICATIONPOPUPTURNON_CLICK = "common_app_notificationpopupturnon_click"
        const val COMMON_APP_NOTIFICATIONPOPUPNOTNOW_CLICK = "common_app_notificationpopupnotnow_click"
        const val COMMON_APP_SYSTEMNOTIFICATIONPOPUP_CLICK = "common_app_systemnotificationpopup_click"
        const val COMMON_APP_REQUESTSYSTEMPOPUP_BACKEND = "common_app_requestsystempopup_backend"

        // 假推送推送到前台
        const val COMMON_PUSH_PERMISSIONS_ENTER = "common_push_permissions_enter"
        const val COMMON_PUSH_NOTIFICATIONPOPUP_SHOW = "common_push_notificationpopup_show"
        const val COMMON_PUSH_NOTIFICATIONPOPUPTOOPEN_CLICK = "common_push_notificationpopuptoopen_click"
    }

    /**
     * Several keys come in FCM and HCM pairs, such as priority versus urgency and two separate
     * sent-time keys, so each push channel reports under its own key.
     */
    object Params {
        // 推送优先级（fcm）
        const val FCM_PRIORITY = "fcm_priority"
        // 推送优先级（fcm）
        const val FCM_ORIGINAL_PRIORITY = "fcm_original_priority"
        // push key
        const val PUSH_ID = "push_id"
        // 推送启动类型 front_back_reach
        const val PUSH_TYPE = "push_type"
        const val LINK_URL = "link_url"
        const val R_INFO = "r_info"
        // set 表示设置前后台可达开关  front_back_reach
        const val STATUS = "status"
        /**
         * SCENE is the string "scene", the same key that NotificationPermissionGuideBean uses for
         * its scene field.
         */
        const val SCENE = "scene"
        // SDK版本
        const val ANDROID_SDK_VERSION = "android_sdk_version"

        // app standby bucket 类型，0-4依次降低
        const val APP_STANDBY_BUCKET = "app_standby_bucket"
        // hcm 推送优先级
        const val HCM_URGENCY = "hcm_urgency"
        // hcm 适配器推送优先级
        const val HCM_ORIGINAL_URGENCY = "hcm_original_urgency"
        // 服务器发送推送的时间
        const val FCM_SENT_TIME = "fcm_sent_time"
        // 服务器发送推送的时间
        const val HCM_SENT_TIME = "hcm_sent_time"
    }

    object Values {
        // system_permission_guide 解释
        // 留存=>nux_language
        // uid login=>personal_info_alert
        // 编辑页=>main_create
        // 首页进入前后台=>main
        // 前后台可达 推送到调试页面=>guide_test_library
        // 前后台可达 推送到RTC上麦设置页=>voice_rtchorusstartpage
        const val NOTIFICATION_STATUS_START_APP = "start_app"
        /**
         * main_create appears in the scene list above but is declared with the
         * NOTIFICATION_STATUS_ prefix, next to start_app, rather than with the
         * NOTIFICATION_PERMISSION_ constants below.
         */
        const val NOTIFICATION_STATUS_MAIN_CREATE = "main_create"

        const val NOTIFICATION_PERMISSION_NUX_LANGUAGE = "nux_language"
        const val NOTIFICATION_PERMISSION_MAIN = "main"
        const val NOTIFICATION_PERMISSION_PERSONAL_INFO_ALERT = "personal_info_alert"

        const val NOTIFICATION_PERMISSION_GUIDE_TEST_LIBRARY = "guide_test_library"
        const val NOTIFICATION_PERMISSION_VOICE_RTCHORUSSTARTPAGE = "voice_rtchorusstartpage"

        const val DEVELOP_NOTIFICATION = "develop_notification"
    }
}
