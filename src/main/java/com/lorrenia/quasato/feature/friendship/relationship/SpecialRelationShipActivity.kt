/*
 * Hosts the special-relationship screen. It initializes FlutterBoost before the base activity is
 * created, then finds the embedded SpecialRelationshipFragment in its layout. Back presses go to
 * that fragment. Music that was playing is paused when the screen pauses and resumed when it
 * returns.
 */
package com.lorrenia.quasato.feature.friendship.relationship

import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.idlefish.flutterboost.FlutterBoost as IntentFactory
import playback.PlayerManager

class SpecialRelationShipActivity : SMBaseActivity() {

    private var relationshipFragment: SpecialRelationshipFragment? = null
    /**
     * Set only when playback was running at pause time, so onResume never starts music the user
     * had not been playing.
     */
    private var resumeMusicOnResume = false

    /**
     * super is not called, so back only dismisses the Flutter page; if the fragment lookup
     * returned null, back does nothing.
     */
    override fun onBackPressed() {
        relationshipFragment?.dismissFlutterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so FlutterBoost is ready before any fragment in the layout is
        // restored.
        IntentFactory.instance.initialize(application, null)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_relation)
        relationshipFragment = supportFragmentManager.findFragmentById(R.id.E2) as SpecialRelationshipFragment?
    }

    override fun onPause() {
        // Pause running playback and remember to resume it when the screen comes back
        if (PlayerManager.get().isPlaying) {
            resumeMusicOnResume = true
            PlayerManager.get().pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (resumeMusicOnResume) {
            // The focus event is posted before playback resumes, and the flag is cleared so a
            // later resume does not repeat it.
            PlayerFocusChangedEvent.post(12)
            resumeMusicOnResume = false
            PlayerManager.get().resume()
        }
    }
}
