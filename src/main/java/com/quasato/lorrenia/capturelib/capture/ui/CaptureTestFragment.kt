/*
 * Runs a test capture screen that ties a camera preview, a record button and a sectioned progress
 * bar to one CaptureController. When the fragment resumes or is shown, it checks the audio, camera
 * and storage permissions. If any are missing it launches PermissionsActivity; otherwise it
 * prepares the recorder's capture directory. The activity result then either finishes the host or
 * prepares the recorder. Pausing, hiding or losing the preview surface releases the recorder,
 * while surface creation and size changes are passed on to it.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import capture.CaptureController
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.baserecord.view.SectionProgressBar
import com.lorrenia.quasato.core.mvp.base.BaseMainFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.video.preview.SMRecordingPreviewView
import permission.PermissionHelper
import recbutton.SMRecButton
import storage.PathResolver
import java.util.Random

class CaptureTestFragment : BaseMainFragment(), SMRecButton.OnRecListener {

    private val spbProgress: SectionProgressBar by bindView(R.id.c2)

    private val btnTest: Button by bindView(R.id.e2)

    private val btnTest2: Button by bindView(R.id.f2)

    private var filePath = ""
    /**
     * Set from setCaptureDir's result and never cleared, so after one success later resumes skip
     * configuration even though the recorder was released in between; a false result lets the next
     * check retry.
     */
    private var configured = false
    /**
     * Compared in onActivityResult to recognise the reply from PermissionsActivity.
     */
    private var requestCode = 0
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private lateinit var mPermissionsChecker: PermissionHelper
    /**
     * Stays null until onViewCreated, and checkPermissions uses it as the guard that
     * mPermissionsChecker has been initialised.
     */
    private var hostContext: Context? = null

    /**
     * Does nothing without a host context or once configured; otherwise filePath is replaced by
     * PathResolver's result for it before going to the recorder.
     */
    private fun prepareRecorder() {
        if (!configured) {
            hostContext?.let { context ->
                filePath = PathResolver.resolve(context, filePath)
                configured = recorder.setCaptureDir(filePath)
            }
        }
    }

    val recorder: CaptureController = CaptureController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_capture_test, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding releases the recorder and showing re-runs the permission check, mirroring
            // onPause and onResume.
            recorder.release()
        } else {
            checkPermissions()
        }
    }

    override fun onPause() {
        super.onPause()
        recorder.release()
    }

    override fun onResume() {
        super.onResume()
        checkPermissions()
    }

    private val handler = Handler(Looper.getMainLooper())

    private val mCameraPreview: SMRecordingPreviewView by bindView(R.id.Q1)

    private val mCaptureButton: SMRecButton by bindView(R.id.E1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCaptureButton.setOnRecListener(this)
        mCaptureButton.isLongClickable = true

        hostContext = context
        hostContext?.let {
            mPermissionsChecker = PermissionHelper(it)
        }
        // With steps of 200 from the test button, 150 clicks reach this maximum.
        spbProgress.max = 30000L

        btnTest.setOnClickListener { onBtnTestClick(it) }
        btnTest2.setOnClickListener { onBtnTest2Click(it) }

        mCameraPreview.setCallback(object : SMRecordingPreviewView.PreviewCallback {
            override fun onSurfaceCreated(surface: Surface?, width: Int, height: Int) {
                // A null surface is skipped, so the recorder only hears about a real one.
                if (surface != null)
                    recorder.onSurfaceChanged(surface, width, height)
            }

            override fun onSurfaceChanged(width: Int, height: Int) {
                recorder.onSurfaceSize(width, height)
            }

            override fun onSurfaceDestroyed() {
                recorder.release()
            }
        })
    }

    private fun onBtnTestClick(view: View?) {
        // one click in five takes the flagged update instead of a plain progress set
        if (Random().nextInt(1000) % 5 == 0) {
            // Either branch adds 200, so 400 becomes 600; only the second argument differs.
            spbProgress.updateProgress(spbProgress.progress + 200, true)
        } else {
            spbProgress.progress = spbProgress.progress + 200
        }
    }

    private fun onBtnTest2Click(view: View?) {
        recorder.reset()
    }

    private fun checkPermissions() {
        hostContext?.let {
            // Any missing permission sends the whole set to PermissionsActivity under requestCode.
            if (mPermissionsChecker.lacksPermissions(*permissions)) {
                activity?.let { activity ->
                    PermissionsActivity.start(activity, requestCode, *permissions)
                }
            } else {
                prepareRecorder()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // A denial shows a short toast and finishes the host activity; any other result code
            // goes on to prepare the recorder.
            if (resultCode == PermissionsActivity.getResultDeniedCode()) {
                Toast.makeText(hostContext, "缺少权限~", Toast.LENGTH_SHORT)
                        .show()
                activity?.finish()
            } else {
                prepareRecorder()
            }
        }
    }

    /**
     * The button's status goes to 1 on start and 2 on end; move and lock events change nothing.
     */
    override fun onRecordStart(p: PointF?) {
        mCaptureButton.status = 1
    }

    override fun onRecordMove(start: PointF?, end: PointF?) {
    }

    override fun onRecordLock(isLock: Boolean) {
    }

    override fun onRecordEnd() {
        mCaptureButton.status = 2
    }

    companion object {
    }
}
