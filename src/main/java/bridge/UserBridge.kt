package bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity
import com.lorrenia.quasato.util.ActivityUtils

/** The user pages the composer's album tab opens: the topic picker (its result carries choose_topic) and the drafts. */
object UserBridge {
    fun getTopicPickerIntent(context: Context): Intent = TopicSearchActivity.createIntent(context, "light")

    fun openDrafts(activity: Activity) {
        ActivityUtils.openDrafts(activity)
    }
}
