package com.lorrenia.quasato.playlist

import host.Screens
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The playlist's name and description editors open with the given text and hand the typed text back on Done. */
@RunWith(RobolectricTestRunner::class)
class PlayListInfoNameActivityTest {

    @Test
    fun theNameAndDescriptionEditorsReturnTheTypedText() {
        val nameController = Robolectric.buildActivity(PlayListInfoNameActivity::class.java,
            Intent().putExtra("playlist_info_name", "Old")).setup().visible()
        val name = nameController.get()
        val nameBox = name.findViewById<EditText>(R.id.et_edit_name)
        assertEquals("Old", Screens.shownText(nameBox))
        nameBox.setText("Road songs")
        name.findViewById<TextView>(R.id.edit_playlist_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(name).resultCode)
        assertEquals("Road songs", shadowOf(name).resultIntent.getStringExtra("playlist_info_name"))

        val descController = Robolectric.buildActivity(PlayListInfoEditDescActivity::class.java,
            Intent().putExtra("playlist_info_desc", "")).setup().visible()
        val desc = descController.get()
        desc.findViewById<EditText>(R.id.et_edit_desc).setText("For the drive")
        desc.findViewById<TextView>(R.id.edit_playlist_done).performClick()
        assertEquals("For the drive", shadowOf(desc).resultIntent.getStringExtra("playlist_info_desc"))
        // Closed, the editors let go of their windows: left open, a later test's first layout met them before its application.
        nameController.pause().stop().destroy()
        descController.pause().stop().destroy()
    }
}
