/*
 * Full-screen host for TrimmerRecordingFragment that gets a CaptureAudioModel from the extras
 * written by start and acts on the fragment's finish and next callbacks. onCreate reads the model
 * and the open-capture flag, and it closes at once if the model is missing or reading throws. On
 * next, the activity either posts its BusSubscription to EventBus and opens CaptureActivity with
 * the promotion and props ids, or returns the model as a result. It finishes in both cases.
 */
package com.quasato.lorrenia.capturelib.recordingtrimmer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import fz.EventBus
import k20.BusSubscription
import notifier.NotifierRegistry
import com.quasato.lorrenia.capturelib.capture.ui.CaptureActivity

class TrimmerRecordingActivity : SMBaseActivity(),
    TrimmerRecordingFragment.TrimmerListener {

    companion object {

        fun start(
            context: Context,
            captureAudioModel: CaptureAudioModel,
            openCapturePage: Boolean,
            promotionId: String? = null,
            propsID: String? = null,
        ) {
            // These extra keys must match the ones read in onCreate and onClickNext, and
            // promotionId and propsID may be stored as null.
            context.startActivity(Intent(context, TrimmerRecordingActivity::class.java).apply {
                putExtra("key_bgm_model", captureAudioModel)
                putExtra("open_capture_page", openCapturePage)
                putExtra("promotion_id", promotionId)
                putExtra("key_props_id", propsID)
            })
        }
    }

    private var recordingFragment: TrimmerRecordingFragment? = null
    private var busSubscription: BusSubscription? = null

    //录音完成后是否打开拍摄页
    private var openCapturePage: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_trimmer_recording)

        busSubscription = BusSubscription.create()
        try {
            val captureAudioModel = intent?.getParcelableExtra<CaptureAudioModel>("key_bgm_model")
            openCapturePage = intent?.getBooleanExtra("open_capture_page", false)
            // A missing model ends the activity before the fragment exists, so recordingFragment
            // stays null and onBackPressed notifies nothing.
            if (captureAudioModel == null) {
                finish()
                return
            }
            recordingFragment = TrimmerRecordingFragment.newInstance(captureAudioModel).apply {
                setTrimmerListener(this@TrimmerRecordingActivity)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.j, this)
                    .commitAllowingStateLoss()
            }
        } catch (via: Exception) {
            finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().attach(this, false)
    }

    override fun onClickFinish() {
        finish()
    }

    override fun onClickNext(captureAudioModel: CaptureAudioModel?) {
        // The comparison is with true because the field is nullable: a null intent leaves it null,
        // and that case takes the result branch.
        if (openCapturePage == true) {
            busSubscription?.let { EventBus.getInstance().post(it) }
            captureAudioModel?.let {
                // An absent id falls back to "0" before it goes into the map.
                val promotionId = intent.getStringExtra("promotion_id") ?: "0"
                val someUid = intent.getStringExtra("key_props_id") ?: "0"
                CaptureActivity.launch(this, null, it, mapOf("promotion_id" to promotionId, "key_props_id" to someUid))
            }
        } else {
            val result = Intent().apply {
                putExtra("extra_bgm_result", captureAudioModel)
            }
            // Only this branch sets a result, and its extra may hold a null model.
            setResult(Activity.RESULT_OK, result)
        }
        finish()
    }

    override fun onBackPressed() {
        // The fragment hears "back" before the default back handling runs.
        recordingFragment?.notifyAction("back")
        super.onBackPressed()
    }
}
