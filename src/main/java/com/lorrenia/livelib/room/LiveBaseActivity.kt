/*
 * Base for live-room activities: it exposes the room token, anchor uid, current live and pending
 * live, each read again from LiveConfig on every access, and owns a lazily created
 * LiveDelegateManager. Messages from LiveMessageListener.onMessage go through dispatchMessage,
 * which hands each one to the delegate manager first and then to the subclass's onDelegateMessage.
 * Lifecycle callbacks reach the manager only once it exists, and onDestroy tears it down before
 * the superclass runs. isTablet is detected at creation and turns off immersive mode and the
 * transparent status bar on tablets.
 */
package com.lorrenia.livelib.room

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.os.Message
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.live.model.LiveModel
import liveroom.LiveConfig
import message.LiveMessageListener

abstract class LiveBaseActivity : SMBaseActivity(), LiveMessageListener {

    /**
     * Null until getDelegateManager first runs, and cleared again in onDestroy.
     */
    @JvmField
    var delegate: com.lorrenia.livelib.room.delegate.LiveDelegateManager? = null
    @JvmField
    var isTablet = false

    override fun registerNotifier() {
        // do nothing
    }

    val roomToken: String
        get() = LiveConfig.roomToken
    val anchorUid: Long
        get() = LiveConfig.anchorUid
    val currentLive: LiveModel?
        get() = LiveConfig.currentLive

    val pendingLive: LiveModel?
        get() = LiveConfig.pendingLive


    /**
     * event names the delegate a message came from and is null for messages arriving through
     * onMessage; the manager always sees the message before the subclass hook.
     */
    fun dispatchMessage(event: com.lorrenia.livelib.room.delegate.LiveDelegate?, msg: Message) {
        getDelegateManager()?.dispatchMessage(event, msg)
        onDelegateMessage(event, msg)
    }

    fun setLive(model: LiveModel) {
        // Writes into LiveConfig, so currentLive and the other getters reflect the change on their
        // next read.
        LiveConfig.updateLive(model)
    }

    protected abstract fun onDelegateMessage(event: com.lorrenia.livelib.room.delegate.LiveDelegate?, msg: Message)

    override fun onMessage(msg: Message) {
        dispatchMessage(null, msg)
    }

    /**
     * Creates the manager on first use; after onDestroy nulls the field, a later call builds a
     * fresh one.
     */
    fun getDelegateManager(): com.lorrenia.livelib.room.delegate.LiveDelegateManager? {
        if (delegate == null)
            delegate = com.lorrenia.livelib.room.delegate.LiveDelegateManager()
        return delegate
    }

    fun hasCreator(): Boolean {
        return currentLive?.creator != null
    }

    override fun useImmersiveMode(): Boolean {
        return !isTablet
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun setTransparentStatusBar() {
        if (!isTablet) {
            super.setTransparentStatusBar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so useImmersiveMode and setTransparentStatusBar already see
        // the tablet result if they are used during base creation.
        isTablet = ScreenUtils.isTablet(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Calls onDestroy, then release, then clears the field, so later lifecycle callbacks
        // forward nothing.
        if (delegate != null) {
            delegate?.onDestroy()
            delegate?.release()
        }
        delegate = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The safe call means lifecycle callbacks never create a manager; they forward only to one
        // that exists.
        delegate?.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        delegate?.onRestart()
    }

    override fun onResume() {
        super.onResume()
        delegate?.onResume()
    }

    public override fun onStart() {
        super.onStart()
        delegate?.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate?.onStop()
    }
}
