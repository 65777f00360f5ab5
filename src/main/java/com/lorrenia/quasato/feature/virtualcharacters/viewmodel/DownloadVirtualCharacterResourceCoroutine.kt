/*
 * Lets a caller start one resource download by invoking the object; invoke passes the stored
 * resource id, item list, listener and isInit flag to the view model's downloadHelper.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import com.lorrenia.quasato.feature.virtualcharacters.data.VirtualCharacterResItem
import download.DownloadListener

class DownloadVirtualCharacterResourceCoroutine(
    private val viewModel: VirtualCharactersViewModel,
    private val downLoadInfoList: List<VirtualCharacterResItem>,
    private val resourceId: String,
    private val downLoadListener: DownloadListener,
    private val isInit: Boolean
) {
    operator fun invoke() {
        "checkVirtualCharactersRes complete downLoadInfoList.size=${downLoadInfoList.size}"
        // The arguments go in the order resourceId, list, listener, isInit, and any result of
        // startDownload is discarded.
        viewModel.downloadHelper.startDownload(
            resourceId,
            downLoadInfoList,
            downLoadListener,
            isInit
        )
    }
}
