/*
 * Hosts the special relationship fragment and pauses shared audio playback while hidden, resuming
 * it only if this activity paused it.
 */
package com.lorrenia.quasato.relationship

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import app.privacy.AppInitializer
import app.player.core.AudioPlayerManager
import fz.EventBus
import k20.ShowEvent

class SpecialRelationShipActivity : SMBaseActivity() {

    private var relationshipFragment: SpecialRelationshipFragment? = null

    private var pausedByActivity = false

    // Back is delegated to the embedded page
    override fun onBackPressed() {
        // super.onBackPressed is never called, so back does nothing when no fragment was found.
        relationshipFragment?.dismissSpecialPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // App initialization runs before super.onCreate so it is in place before the base activity
        // and any restored fragments are created.
        AppInitializer.initialize(application, null)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_relationship)
        relationshipFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as SpecialRelationshipFragment?
    }

    override fun onPause() {
        if (AudioPlayerManager.getInstance().isPlaying) {
            // The flag is set only when playback was actually running, so onResume never starts
            // audio the user had stopped.
            pausedByActivity = true
            AudioPlayerManager.getInstance().pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pausedByActivity) {
            EventBus.getDefault().post(ShowEvent(12))
            pausedByActivity = false
            AudioPlayerManager.getInstance().resume()
        }
    }
}
