package com.lorrenia.quasato.profile.editprofile.widget.strategy

import android.content.Context
import android.content.Intent
import android.view.View

/** One field's editor on the profile input page: its title and view, whether it may be saved, and the page's results and end. */
interface InputStrategy {
    fun getTitle(): String

    fun createView(context: Context): View?

    /** Whether the field as edited may be saved (a save is cancelled otherwise). */
    fun canSave(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onDestroy()
}
