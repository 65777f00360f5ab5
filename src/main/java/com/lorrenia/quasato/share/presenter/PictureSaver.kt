/*
 * Saves a copy of an image file into a new timestamped JPEG, records the copy's path with
 * LiveConfig, and asks the media scanner to index it. It does this by overriding the
 * LinkSharePresenter hook shareLink, so here "sharing" means making that local copy.
 */
package com.lorrenia.quasato.share.presenter

import android.content.Context
import android.os.Build
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.MediaScanner
import com.lorrenia.quasato.share.MediaStoreHelper
import config.AppConfig
import live.LiveConfig
import share.panel.LinkSharePresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class PictureSaver : LinkSharePresenter() {

    /**
     * Builds a name from "CAPTURE_", the local time in the pattern yyyyMMdd_HHmmss and ".jpg". Two
     * saves within the same second get the same name. On API 29 and above, MediaStoreHelper
     * supplies the path. On older versions the download directory under the storage path is
     * created first and the file is placed inside it.
     */
    private fun createCaptureFile(context: Context): File {
        val fileName = "CAPTURE_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
        val captureFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(MediaStoreHelper.getPicturePath(fileName))
        } else {
            val directoryPath = FileUtils.getStoragePath(context) + File.separator +
                    AppConfig.DownloadConfig.getDirectoryName()
            FileUtils.createDirectory(directoryPath)
            File(directoryPath, fileName)
        }
        return captureFile
    }

    override fun shareLink(path: String) {
        path?.let {
            val capture = createCaptureFile(App.INSTANCE)
            val imageFile = File(path)
            // The copy comes before the path is stored and scanned, because both of those steps
            // refer to the new file.
            FileUtils.copyFile(imageFile, capture)
            LiveConfig.setCapturePath(capture.absolutePath)
            MediaScanner.scanFile(App.INSTANCE, capture.absolutePath)
        }
    }
}
