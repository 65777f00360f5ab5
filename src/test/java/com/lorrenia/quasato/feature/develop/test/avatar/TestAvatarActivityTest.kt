/*
 * Types 3 in e1, checks M1 and clicks U0. It then lays out the resulting list by hand so that its
 * first row is bound and can be read. The list must have one row for each entry of
 * AvatarView.avatarSizes, and row 0 must show that size's width and height and a visible G0.
 */
package com.lorrenia.quasato.feature.develop.test.avatar

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The avatar developer page shows one avatar a size, with the typed decoration and the picked verified badge. */
@RunWith(RobolectricTestRunner::class)
class TestAvatarActivityTest {

    @Test
    fun doneShowsEveryAvatarSizeWithTheBadge() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), TestAvatarActivity::class.java.name)
        val controller = Robolectric.buildActivity(TestAvatarActivity::class.java, intent).setup()
        val page = controller.get()
        page.findViewById<EditText>(R.id.e1).setText("3")
        page.findViewById<RadioButton>(R.id.M1).isChecked = true
        page.findViewById<View>(R.id.U0).performClick()
        // Runs whatever the click posted to the main looper before the list is read.
        ShadowLooper.idleMainLooper()

        val list = page.findViewById<RecyclerView>(R.id.Q1)
        // Measuring and a 2000 by 600 layout make the RecyclerView bind its rows now, so
        // getChildAt(0) returns a bound row.
        list.measure(0, 0)
        list.layout(0, 0, 2000, 600)
        assertEquals(AvatarView.avatarSizes.size, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val size = AvatarView.avatarSizes[0]
        // For a size of, say, 48 the text is "avatar width : 48px \navatar height : 48px \n", with
        // a space before each newline.
        assertEquals("avatar width : ${size}px \navatar height : ${size}px \n", row.findViewById<TextView>(R.id.s3).text.toString())
        assertEquals("the verified type 1 shows its badge", View.VISIBLE, row.findViewById<View>(R.id.G0).visibility)
        controller.pause().stop().destroy()
    }
}
