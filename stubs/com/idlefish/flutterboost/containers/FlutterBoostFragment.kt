package com.idlefish.flutterboost.containers

import android.os.Bundle
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode

/**
 * Stand-in for FlutterBoost's page fragment (Flutter can't be had here): a [FlutterFragment] for a Flutter page by its
 * url and params, which shows no Flutter view. a_2 is its builder as the app calls it: c the render mode, d the page's
 * url, e its params, a the fragment of the given class with them as its arguments.
 */
open class FlutterBoostFragment : FlutterFragment() {

    class a_2(private val fragmentClass: Class<out FlutterBoostFragment>) {
        private var renderMode = RenderMode.surface
        private var url = ""
        private var params: Map<String, Any?> = emptyMap()

        fun c(mode: RenderMode) = apply { renderMode = mode }

        fun d(pageUrl: String) = apply { url = pageUrl }

        fun e(pageParams: Map<String, Any?>) = apply { params = pageParams }

        fun a(): FlutterBoostFragment = fragmentClass.getDeclaredConstructor().newInstance().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("flutterview_render_mode", renderMode.name)
                putSerializable("url_param", HashMap(params))
            }
        }
    }
}
