/*
 * Hosts CaptureNoBgmFragment full screen and passes its outcome back to the caller. onCreate first
 * takes any prop carried by a retained RxBus selection event, then parses intent extras, builds
 * the fragment and places it in the container. Fragment results and activity results with
 * RESULT_OK are forwarded through setResult and end the activity. The back key is left to the
 * fragment.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.j
import androidx.fragment.app.p
import androidx.fragment.app.s
import captureevent.RoomBgType as BgmManager
import bus.RxBus
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import hashtag.HashTagHolder as HashTagStore
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import prop.PropHolder as PropsSelectEvent
import kotlin.jvm.internal.Ref
import notifier.NotifierRegistry as OverlayManager
import prop.PropItem as PropsDbModel

class CaptureNoBgmActivity : SMBaseActivity() {
    private var noBgmFragment: CaptureNoBgmFragment? = null

    private var bgmManager: BgmManager? = null

    fun isTransparentStatusBar(): Boolean = true

    fun isFullScreenLayout(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_capture)
        PlayerFocusChangedEvent.post(7)
        // The ObjectRef lets the local function below store the prop so that it can be read after
        // the subscription ends.
        val propsDbModelRef = Ref.ObjectRef<PropsDbModel>()
        fun storeResult(e: PropsSelectEvent) { propsDbModelRef.element = e.getProp() }
        // Disposing right after subscribe keeps only a value delivered during subscribe itself,
        // such as a retained event; removing the retained event afterwards stops it from being
        // picked up again.
        RxBus.getDefault().toObservable(PropsSelectEvent::class.java).subscribe(::storeResult).dispose()
        RxBus.getDefault().removeSticky(PropsSelectEvent::class.java)

        bgmManager = BgmManager.current()

        try {
            // The mode is a string extra; a missing one gives 2, and a non-numeric one throws
            // NumberFormatException, which the catch turns into finish().
            val mode = intent.getStringExtra(MODE)?.toInt() ?: 2
            // toBoolean yields true only for "true", ignoring case, so any other text disables the
            // album, while a missing extra enables it.
            val albumEnabled = intent.getStringExtra(ALBUM_ENABLE)?.toBoolean() ?: true
            // Singing mode is on whenever the "key_request_code" extra is present and not empty.
            val isSinging = !intent.getStringExtra("key_request_code").isNullOrEmpty()
            val initPropId = intent.getStringExtra(KEY_PROPS_ID)?.toLong() ?: 0L
            val bgmModel = intent.getParcelableExtra<CaptureAudioModel>(KEY_BGM_MODEL)
            val hashTagId = intent.getStringExtra("hashTagId")
            HashTagStore.setHashTagId(hashTagId)
            val currentPageName = getCurrentPageName()
            val sourceName = getSourceName()

            val fragment =
                CaptureNoBgmFragment.newInstance(mode, albumEnabled, isSinging, bgmModel, null, initPropId, currentPageName, sourceName, bgmManager?.sourceValue(), intent.getStringExtra("promotion_id"))
            // prepare runs on the stored prop before it is handed over; with no prop both calls
            // see null.
            propsDbModelRef.element?.prepare()
            fragment.setAutoLoadProp(propsDbModelRef.element)
            supportFragmentManager.p()
                .s(R.id.j, fragment)
                .j()
            // A "record_exit" result closes the page with the shared-element exit transition when
            // one is set.
            supportFragmentManager.setFragmentResultListener("record_exit", this) { _, _ ->
                closePage()
            }
            supportFragmentManager.setFragmentResultListener("record_process_edit_result", this) { _, result ->
                val resultCode = result.getInt("result_code", 1)
                val resultIntent = result.getParcelable<Intent>("result_intent")
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
            // The field is set only after every step above succeeds; after an exception it stays
            // null, and onBackPressed then does nothing.
            noBgmFragment = fragment
        } catch (e: Exception) {
            // Any failure while reading extras or building the fragment ends the activity.
            AppLogger
            finish()
        }
    }

    fun closePage() {
        supportFinishAfterTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger
        // Only RESULT_OK is forwarded; other codes keep the activity open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // super is not called, so the back key closes nothing here unless the fragment's handler
        // does.
        noBgmFragment?.handleBackPressed()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        OverlayManager.getInstance().attach(this, false)
    }

    companion object {
        /**
         * Each of these keys, like the other extras read in onCreate, is read as a string and
         * converted.
         */
        const val MODE = "mode"

        const val ALBUM_ENABLE = "album"

        const val KEY_BGM_MODEL = "key_bgm_model"

        const val KEY_PROPS_ID = "key_props_id"
    }
}
