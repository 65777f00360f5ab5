/*
 * Builds and shows one of two full-screen dialogs for a relationship-earns result. Both fill two
 * avatars and a score from the same RelationshipEarnsResult. One adds mastery text and a diamond
 * count; the other shows a list of new-user texts. Each dialog closes only through its close
 * button, and it is shown only when ActivityUtils.isActivityValid accepts the activity.
 */
package chat.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.RelationshipEarnsResult
import chat.topic.ui.InfoListAdapter
import com.lorrenia.common.R.drawable
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import image.load

object RelationshipEarnsDialog {

    @SuppressLint("SetTextI18n")
    fun showEarnsDialog(activity: Activity?, model: RelationshipEarnsResult) {
        // A null activity returns at once with nothing inflated.
        if (activity == null) return
        // It is inflated with no parent because the dialog's content view becomes its parent; the
        // MATCH_PARENT window layout below sets the full-screen size.
        val root = activity.layoutInflater.inflate(R.layout.dialog_relationship_earns, null)
        root.findViewById<ImageView>(R.id.iv_left).load(model.selfAvatar, drawable.default_avatar)
        root.findViewById<ImageView>(R.id.iv_right).load(model.targetAvatar, drawable.default_avatar)
        // A null score is shown as 100.
        root.findViewById<TextView>(R.id.tv_score).text = (model.score ?: 100).toString()
        root.findViewById<TextView>(R.id.tv_master_text).text = model.masterText
        // Formatted with %s, so a null diamond value prints as "x null".
        root.findViewById<TextView>(R.id.tv_diamond).text = String.format("x %s", model.diamond)
        val dialog = Dialog(activity, R.style.FullScreenDialog)
        root.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(root)
        // Views are built regardless, but the dialog is only sized and shown for a valid activity;
        // otherwise it is dropped unshown.
        if (ActivityUtils.isActivityValid(activity)) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Outside taps are ignored, leaving btn_close as the way to dismiss.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    fun showNewUserEarnsDialog(activity: Activity?, model: RelationshipEarnsResult) {
        if (activity == null) return
        val root = activity.layoutInflater.inflate(R.layout.dialog_relationship_earns_new_user, null)
        root.findViewById<ImageView>(R.id.iv_left).load(model.selfAvatar, drawable.default_avatar)
        root.findViewById<ImageView>(R.id.iv_right).load(model.targetAvatar, drawable.default_avatar)
        // Same null-score default of 100 as in showEarnsDialog.
        root.findViewById<TextView>(R.id.tv_score).text = (model.score ?: 100).toString()

        // The list gets only an adapter here, so any layout manager must come from the layout
        // file.
        root.findViewById<RecyclerView>(R.id.rv_new_user_text).adapter = InfoListAdapter(model.newUserText)

        val dialog = Dialog(activity, R.style.FullScreenDialog)
        root.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(root)
        if (ActivityUtils.isActivityValid(activity)) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
