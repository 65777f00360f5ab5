package gradeview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.GradeUtils
import imageloader.ImageLoader

/** The score and grade dialog's singers and grade name: the singer alone, or both duet singers with the chorus mark. */
class AvatarGradeBinder {
    private var duet = false

    fun showSoloMode() {
        duet = false
    }

    fun showDuetMode() {
        duet = true
    }

    /** Shows the singer's avatar, and in duet mode the duet's owner beside it with the chorus mark. */
    fun bindAvatars(avatarMe: String, avatarOwner: String, me: ImageView, owner: ImageView, chorusContainer: View, chorusIcon: View) {
        ImageLoader.loadAvatar(me, avatarMe)
        val shown = if (duet) View.VISIBLE else View.GONE
        owner.visibility = shown
        chorusContainer.visibility = shown
        chorusIcon.visibility = shown
        if (duet) ImageLoader.loadAvatar(owner, avatarOwner)
    }

    /** The grade's letters (C..SSS). */
    fun bindGradeDesc(grade: Int, desc: TextView) {
        desc.text = GradeUtils.getGradeName(grade)
    }
}
