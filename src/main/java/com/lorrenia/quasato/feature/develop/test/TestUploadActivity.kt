/*
 * Developer test screen that uploads two fixed JPEG files from external storage. Tapping the pick
 * view requests storage read permission. Only a granted result starts a new thread, which builds
 * two FileInfo entries and passes them with a callback to UploadManager.upload. The callback
 * receives the media ids for success, failure and progress.
 */
package com.lorrenia.quasato.feature.develop.test

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import listener.ButtonKeyOrBuilder as UploadCallback
import uploader.UploadManager

class TestUploadActivity : AppCompatActivity() {
    private val tag = TestUploadActivity::class.java.simpleName

    private fun onPickImagesClick() {
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(this::onStoragePermissionGranted)
    }

    /**
     * A null or false result is ignored; the upload runs on a plain Thread, off the main thread.
     */
    private fun onStoragePermissionGranted(isGranted: Boolean?) {
        if (isGranted == true) {
            Thread { uploadTestImages() }.start()
        }
    }

    private fun uploadTestImages() {
        val mediaFiles = ArrayList<FileInfo>()
        // Both entries use biz name "image", type image/jpeg and a path under the external storage
        // root, and they are added in this order.
        FileInfo(bizName = "image", fileType = "image/jpeg",
            path = Environment.getExternalStorageDirectory().toString() + "/test_avatar_333.jpg")
            .let {
                mediaFiles.add(it)
            }
        FileInfo(bizName = "image", fileType = "image/jpeg",
            path = Environment.getExternalStorageDirectory().toString() + "/test_avatar_222.jpg")
            .let {
                mediaFiles.add(it)
            }
        // The list and the callback go to UploadManager together, and progress and outcome are
        // reported per list of media ids.
        UploadManager.upload(mediaFiles, object : UploadCallback {
            override fun onSuccess(mediaIds: List<Long>) {
                "$mediaIds upload success"
            }

            override fun onProgress(mediaIds: List<Long>, currentBytes: Long, totalBytes: Long) {
                "$mediaIds progress: ${100 * currentBytes / totalBytes} <---> $currentBytes <---> $totalBytes"
            }

            override fun onFailure(mediaIds: List<Long>) {
                "$mediaIds upload failed"
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_upload)
        findViewById<View>(R.id.k2).setOnClickListener {
            onPickImagesClick()
        }
        findViewById<View>(R.id.u1).setOnClickListener {
        }
    }
}
