/*
 * A FlutterBoost container fragment that refuses to start without the shared default engine, and
 * takes its render mode from its arguments. The remaining overrides only delegate to the parent.
 */
package com.lorrenia.quasato.feature.friendship.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.b_2
import q80.ErrorReporter

class SpecialRelationshipFlutterFragment: FlutterBoostFragment() {
    override fun getCachedEngineId(): String? {
        // Without the cached default engine, the fragment reports the failure with the thread
        // name, finishes the host activity and returns null instead of the parent's id.
        return if (b_2.b().a("flutter_boost_default_engine") != null) {
            super.getCachedEngineId()
        } else {
            ErrorReporter.instance.report(4, "Flutter Exception", "getCachedEngineId from SpecialRelationshipFlutterFragment, but cache engine is null.", "Current thread name: ${Thread.currentThread().name}")
            requireActivity().finish()
            null
        }
    }

    override fun getRenderMode(): RenderMode {
        // Falls back to surface when the argument is absent; valueOf throws if the stored string
        // is not a RenderMode name.
        val renderModeString = requireArguments().getString("flutterview_render_mode", RenderMode.surface.name)
        return RenderMode.valueOf(renderModeString!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
