// Stand-in for TheRouter's Navigator (cn.therouter:router, not served by Maven Central): collects a
// link's extras and flags and opens it as a VIEW intent that the app's manifest resolves.
package com.therouter.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

class Navigator(val url: String?) {
    val extras = Bundle()
    private var flags = 0
    private var inAnimation = -1
    private var outAnimation = -1

    fun fillParams(block: (Bundle) -> Unit): Navigator = apply { block(extras) }
    fun withString(key: String?, value: String?): Navigator = apply { extras.putString(key, value) }
    fun withBoolean(key: String?, value: Boolean): Navigator = apply { extras.putBoolean(key, value) }
    fun withLong(key: String?, value: Long): Navigator = apply { extras.putLong(key, value) }
    fun withFlags(flag: Int): Navigator = apply { flags = flags or flag }
    fun withInAnimation(id: Int): Navigator = apply { inAnimation = id }
    fun withOutAnimation(id: Int): Navigator = apply { outAnimation = id }

    /**
     * The fragment that the link's route names, with the extras as its arguments; null, as for a
     * route TheRouter doesn't know, since no fragment of the app is registered under a route.
     */
    fun <T> createFragment(): T? = null

    /** Opens the link from [fragment], whose onActivityResult gets the page's result for [requestCode]. */
    fun navigation(fragment: Fragment, requestCode: Int): Boolean {
        val ctx = fragment.context ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return false)).setPackage(ctx.packageName).putExtras(extras)
        if (intent.resolveActivity(ctx.packageManager) == null) return false
        fragment.startActivityForResult(intent.addFlags(flags), requestCode)
        return true
    }

    /** Opens the link inside the app (from the application without a context); false when no page of the manifest takes it. */
    @JvmOverloads
    fun navigation(context: Context? = com.lorrenia.quasato.core.toolkit.AppContextHolder.getContext(), requestCode: Int = -1): Boolean {
        val ctx = context ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return false))
            .setPackage(ctx.packageName).putExtras(extras)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(flags)
        if (intent.resolveActivity(ctx.packageManager) == null) return false
        if (ctx is Activity) {
            if (requestCode >= 0) ctx.startActivityForResult(intent, requestCode) else ctx.startActivity(intent)
            if (inAnimation >= 0 || outAnimation >= 0) ctx.overridePendingTransition(maxOf(inAnimation, 0), maxOf(outAnimation, 0))
        } else {
            ctx.startActivity(intent)
        }
        return true
    }
}
