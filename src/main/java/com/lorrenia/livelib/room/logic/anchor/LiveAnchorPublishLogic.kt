/*
 * Requests a new push URL for the anchor's stream and exposes it read-only through getPushUrl. The
 * updating flag lets only one request run at a time, and each callback resets it.
 */
package com.lorrenia.livelib.room.logic.anchor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalbetec.user.StreamUserManager
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.user.UserManager
import e20.QueryStringBuilder
import ra0.RxSchedulers
import v90.RequestSigner
import vg.LogUtils
import w10.LiveStreamParams
import xz.ApiClient
import yz.LiveConfig

class LiveAnchorPublishLogic constructor(anchorUid: String) : BaseLiveLogic(anchorUid) {

    /**
     * True while a request is in flight; further calls return at once.
     */
    private var updating = false
    private var pushUrlData = MutableLiveData<String>()
    private var pushUrlLive: LiveData<String> = pushUrlData

    fun getPushUrl(): LiveData<String> {
        return pushUrlLive
    }

    fun updatePushUrl() {
        if (updating) return
        updating = true
        val builder = StringBuilder()
        // Joins the stream formats with commas, so [a, b] becomes a,b.
        LiveStreamParams.getStreamFormats().forEachIndexed { index, s ->
            builder.append(if (index == 0) s else ",$s")
        }
        // Empty string when no query parameters are built.
        val sign = StreamUserManager.buildQueryParams(UserManager.getCurrentUserId(), RequestSigner.getSignParams())?.let { QueryStringBuilder.build(it) } ?: ""
        val apiVersion = LiveConfig.getApiVersion()
        addDisposable(ApiClient.api.recoverStreamInfo(builder.toString(), sign, apiVersion)
                .q(RxSchedulers.ioToMain())
                .Q0({
                    updating = false
                    LogUtils.log("LiveAnchorPublishLogic", "updatePushUrl success, hasPushUrl: ${!it.data?.pushUrl.isNullOrEmpty()}")
                    // Only a non-empty URL is published; otherwise observers keep the earlier
                    // value.
                    it.data?.pushUrl?.takeIf { it.isNotEmpty() }?.let {
                        pushUrlData.m(it)
                    }
                }, {
                    LogUtils.log("LiveAnchorPublishLogic", "updatePushUrl failed, error: ${it.message}")
                    updating = false
                }, {
                    updating = false
                }))
    }
}
