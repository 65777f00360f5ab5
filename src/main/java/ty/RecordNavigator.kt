package ty

import android.app.Activity
import android.content.Intent

/**
 * The pickers that a recording's edit page opens from the practice room, for a result under the
 * request code the page gives: the user to mention and the topic to add. They are started by class
 * name, as the manifest lists them.
 */
object RecordNavigator {

    @JvmStatic
    fun openAt(activity: Activity, requestCode: Int) {
        open(activity, "com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity", requestCode)
    }

    @JvmStatic
    fun openTopic(activity: Activity, requestCode: Int) {
        open(activity, "com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity", requestCode)
    }

    private fun open(activity: Activity, screen: String, requestCode: Int) {
        val intent = Intent().setClassName(activity, screen).putExtra("theme_key", "light")
        activity.startActivityForResult(intent, requestCode)
    }
}
