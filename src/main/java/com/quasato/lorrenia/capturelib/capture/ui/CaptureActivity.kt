/*
 * Full-screen host for the capture flow. launch packs a mode, an optional background song and
 * string extras into the Intent, and onCreate reads them back to build a CaptureNoBgmFragment.
 * Before that, onCreate takes a pending PropHolder prop off the event bus and hands it to the
 * fragment. The activity then listens for two fragment results, finishing on an exit or on an OK
 * result, and sends back presses to the fragment. captureSource is set in onCreate and feeds both
 * the fragment and the open-page parameters.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import captureevent.RoomBgType
import k20.ShowEvent
import app.util.collections.ParamMap
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import eventbus.EventBus
import hashtag.HashTagHolder
import notifier.NotifierRegistry
import prop.PropHolder
import prop.PropItem

/**
 * Hosts the capture page (CaptureNoBgmFragment) and closes itself when the fragment reports an exit or a
 * successful result.
 */
class CaptureActivity : SMBaseActivity() {
    companion object {
        /** Opens the capture screen in a mode ("1", "2", ...), with a background song and string extras. */
        @JvmStatic
        fun launch(context: android.content.Context, mode: String?, bgm: CaptureAudioModel?, extras: Map<String, String>?) {
            // The song goes under key_bgm_model, which getOpenExtraParams and onCreate both read
            // back. extras are applied afterwards, so an extra keyed "mode" or "key_bgm_model"
            // overwrites those values.
            val intent = Intent(context, CaptureActivity::class.java).putExtra("mode", mode).putExtra("key_bgm_model", bgm)
            extras?.forEach { (key, value) -> intent.putExtra(key, value) }
            context.startActivity(intent)
        }
    }

    private var capturefragment: CaptureNoBgmFragment? = null
    private var captureSource: RoomBgType? = null

    /**
     * Adds capture_source to the parent's parameters, or to a new ParamMap when the parent returns
     * null. It also adds song_id when a song was passed in. capture_source is null if this runs
     * before onCreate sets captureSource.
     */
    override fun getOpenExtraParams(): MutableMap<String, Any?>? {
        val musicRecommended =
            intent.getParcelableExtra<CaptureAudioModel>("key_bgm_model")
        val params: MutableMap<String, Any?> = super.getOpenExtraParams() ?: ParamMap()
        params["capture_source"] = captureSource?.sourceValue()
        if (musicRecommended != null) {
            params["song_id"] = musicRecommended.id
        }
        return params
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_capture)
        EventBus.getInstance().post(ShowEvent(7))
        var autoLoadProp: PropItem? = null
        // The subscription is disposed as soon as it is made, so autoLoadProp only gets a value
        // delivered during subscribe. The sticky PropHolder is then removed, so it is read at most
        // once.
        EventBus.getInstance()
            .toObservable(PropHolder::class.java)
            .subscribe { holder -> autoLoadProp = holder.getProp() }
            .dispose()
        EventBus.getInstance().removeStickyEvent(PropHolder::class.java)

        captureSource = RoomBgType.current()

        // Any failure here is caught and the activity just finishes, for example a mode or
        // key_props_id that is not a number.
        try {
            // mode defaults to "2", and "abc" would throw from toInt. album is true when absent,
            // and any string other than "true" (ignoring case) gives false. request is true only
            // for a non-empty key_request_code.
            val mode = intent.getStringExtra("mode") ?: "2"
            val value = mode.toInt()
            val album = intent.getStringExtra("album")?.toBoolean() ?: true
            val request = intent.getStringExtra("key_request_code")?.isNotEmpty() ?: false
            val propsId = intent.getStringExtra("key_props_id")?.toLong() ?: 0L
            val bgmModel =
                intent.getParcelableExtra<CaptureAudioModel>("key_bgm_model")
            val tagTopicId = intent.getStringExtra("hashTagId")
            HashTagHolder.setHashTagId(tagTopicId)
            val containerPageName = pageName
            val containerCurrentSource = sourceName
            val fragment =
                CaptureNoBgmFragment.newInstance(
                    value,
                    album,
                    request,
                    bgmModel,
                    null,
                    propsId,
                    containerPageName,
                    containerCurrentSource,
                    captureSource?.sourceValue(),
                    promoteId = intent.getStringExtra("promotion_id")
                )
            autoLoadProp?.prepare()
            fragment.setAutoLoadProp(autoLoadProp)
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // was already saved.
            supportFragmentManager.beginTransaction().replace(R.id.j, fragment)
                .commitAllowingStateLoss()

            // 采集页面退出事件
            supportFragmentManager.setFragmentResultListener(
                "record_exit",
                this
            ) { _, _ ->
                finishWithTransition()
            }
            // 处理结果
            supportFragmentManager.setFragmentResultListener(
                "record_process_edit_result",
                this
            ) { _, result ->
                val code = result.getInt("result_code", 1)
                val data = result.getParcelable<Intent>("result_intent")
                // result_code defaults to 1, which is not RESULT_OK (-1). A result with no code,
                // or with any other code, therefore leaves the activity open. Only OK passes
                // result_intent back and finishes.
                if(code == RESULT_OK){
                    setResult(RESULT_OK, data)
                    finish()
                }

            }

            // Kept for onBackPressed. It stays null when setup threw.
            capturefragment = fragment
        } catch (ex: Exception) {
            ex.message
            finish()
        }
    }

    /**
     * Uses the exit transition when one is set up, otherwise it simply finishes. This is the path
     * for the record_exit result.
     */
    fun finishWithTransition() {
        supportFinishAfterTransition()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().attach(this, false)

    }

    /**
     * super is not called, so back presses never close the activity directly; they only reach the
     * fragment.
     */
    override fun onBackPressed() {
        capturefragment?.handleBackPressed()
    }
}
