/*
 * Passes download results from the download dialog back to the fragment. On success it records a
 * tracking event for the item id and then gives the paths and item to onAudioDownloaded. On
 * failure it shows a toast.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import tracking.MusicDownloadTracker as BgmTracker
import download.DownloadListener as DownloadCallback

class BgmDownloadCallback(private val item: BgmComponent.BgmItem, private val fragment: BaseBgmRecordingFragment): DownloadCallback {
    override fun onSuccess(path: List<String>) {
        BgmTracker.track(item.id)
        fragment.onAudioDownloaded(path, item)
    }

    override fun onFailed(msg: String) {
        // The incoming msg is ignored; the toast always uses the fixed string resource.
        ToastUtils.show(ResourceUtils.getString(SharedR.string.t2))
    }

}
