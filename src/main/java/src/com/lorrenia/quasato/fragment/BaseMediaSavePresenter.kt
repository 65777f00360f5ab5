/*
 * Abstract presenter bound to RechargeView that declares the download contract: pause, check
 * whether URLs are already saved, compute target paths and start downloading them.
 */
package com.lorrenia.quasato.fragment

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class BaseMediaSavePresenter : BasePresenter<RechargeView?>() {

    override fun getViewClass(): Class<*> {
        return RechargeView::class.java
    }

    abstract fun pauseDownloads()
    abstract fun isAllDownloaded(downloadUrls: ArrayList<String>?): Boolean
    abstract fun getTargetPaths(downloadUrls: ArrayList<String>?): List<String>
    abstract fun startDownload(downloadUrls: ArrayList<String>?)
}
