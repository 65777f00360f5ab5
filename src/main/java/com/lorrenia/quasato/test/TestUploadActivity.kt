/*
 * Uploads two fixed JPEG files from the external storage root through UploadManager2 once read
 * permission is granted, and logs success, progress and failure. The upload runs on a new plain
 * Thread so the click handler returns at once. The callbacks only write to the log, keyed by the
 * list of ids.
 */
package com.lorrenia.quasato.test

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melodi.android.melodi.R
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import permission.PermissionRequest
import app.upload.UploadManager2
import uploadcallback.GuideHelper

class TestUploadActivity : AppCompatActivity() {

    private val tag = TestUploadActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_upload)
        findViewById<View>(com.appsflyer.R.id.start).setOnClickListener {
            PermissionRequest(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe {
                        // Nothing happens if the permission is denied. Each granted click starts
                        // another thread and another upload of the same files.
                        if (it) Thread(Runnable { uploadFiles() }).start()
                    }
        }
        findViewById<View>(R.id.pause).setOnClickListener {

        }
    }

    private fun uploadFiles() {
        val testFiles = mutableListOf<FileInfo>()
        // The first FileInfo argument is null, and both paths are joined onto the external storage
        // root; neither file is checked for existence first.
        testFiles.add(FileInfo(null, "image", "image/jpeg", Environment.getExternalStorageDirectory().toString() + "/test_avatar_333.jpg"))
        testFiles.add(FileInfo(null, "image", "image/jpeg", Environment.getExternalStorageDirectory().toString() + "/test_avatar_222.jpg"))
        UploadManager2.uploadAllFiles(testFiles, object : GuideHelper {
            override fun onUploadSuccess(ids: List<Long>) {
                Log.d(tag, "$ids upload success")
            }

            override fun onUploadProgress(ids: List<Long>, progress: Long, max: Long) {
                // This gives a whole-number percentage, truncated: progress 512 of max 2048 gives
                // 25. Multiplying by 100 before dividing keeps a value that dividing first would
                // round down to 0.
                val dp = 100 * progress / max
                Log.d(tag, "$ids progress: $dp <---> $progress <---> $max")
            }

            override fun onUploadFailed(ids: List<Long>) {
                Log.d(tag, "$ids upload failed")
            }
        })
    }
}
