/*
 * Describes the server endpoints the push module calls, each method mapped to one path under a
 * shared versioned prefix. The calls cover registering a user's device, with separate Xiaomi and
 * Huawei variants, fetching local push content, reading and updating the notification switches,
 * and fetching recommended notification data.
 */
package com.lorrenia.quasato.push.network

import bd1.f_2
import bd1.k_2
import bd1.s_2
import bd1.t_2

import com.lorrenia.quasato.push.network.bean.LocalPushResp
import com.lorrenia.quasato.push.network.bean.NotificationSetBean
import com.lorrenia.quasato.push.network.bean.NotificationSetRequest
import com.lorrenia.quasato.push.recommend.entity.RecommendNotificationBean
import com.lorrenia.quasato.user.model.DeviceModel
import com.lorrenia.quasato.user.model.DeviceRequest

import n71.o_2

import o90.ApiResponse

import retrofit2.Call

/**
 * Only registerDevice carries the OpAutoRetry settings, with at most three retries. Only
 * loadLocalPush returns a plain retrofit2 Call, while the others return o_2. The {user_id} segment
 * is filled from the id argument, and {flavor}, {language} and {density} have no matching
 * parameter here.
 */
interface ApiService {

    /**
     * 注册设备信息
     */
    @k_2("OpApiName:user_device", "OpAutoRetry:true", "OpAutoRetry_maxRetries:3")
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/device")
    fun registerDevice(@s_2("user_id") id: String?, @bd1.a_2 deviceRequest: DeviceRequest?): o_2<DeviceModel>

    /**
     * 注册小米设备信息
     */
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/device/xiaomi")
    fun registerMiDevice(@s_2("user_id") id: String?, @bd1.a_2 deviceRequest: DeviceRequest?): o_2<ApiResponse>

    /**
     * 注册华为设备信息
     */
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/users/{user_id}/device/huawei")
    fun registerHWDevice(@s_2("user_id") id: String?, @bd1.a_2 deviceRequest: DeviceRequest?): o_2<ApiResponse>



    /**
     * 获取本地通知数据
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/push/local-push-v2")
    fun loadLocalPush(@t_2("action") action: Int): Call<LocalPushResp>

    /**
     * 拉取消息推送开关数据
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/push/control-panel")
    fun pullNotificationData(): o_2<NotificationSetBean>

    /**
     * 推送消息数据
     */
    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/push/control-panel/update")
    fun pushNotificationSetData(@bd1.a_2 reqBody: NotificationSetRequest): o_2<ApiResponse>

    /**
     * 获取可推荐的通知数据
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/sm/resident_notification")
    fun getRecommendNotificationData(): o_2<RecommendNotificationBean>
}
