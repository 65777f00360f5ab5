package io.flutter.embedding.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Stand-in for Flutter's fragment (Flutter and its engine can't be had here): it hosts no Flutter view, only an empty
 * frame. Members as the app calls them: the engine id and render mode it was given, and Ho(), the back press, which
 * with no Flutter route to pop closes the host page.
 */
open class FlutterFragment : Fragment() {

    open fun getCachedEngineId(): String? = arguments?.getString("cached_engine_id")

    open fun getRenderMode(): RenderMode = RenderMode.surface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context)

    fun Ho() {
        activity?.finish()
    }
}
