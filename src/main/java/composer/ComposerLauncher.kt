package composer

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.general.bean.TopicModel

/**
 * Opens the post composer (feature.publish.PublishMainActivity, by its class name, as its launch
 * starts it) with the topic the post goes to.
 */
object ComposerLauncher {
    @JvmStatic
    fun open(context: Context, requestCode: Int = 0, topic: TopicModel? = null) {
        val intent = Intent().setClassName(context, "com.lorrenia.quasato.feature.publish.PublishMainActivity")
            .putExtra("publish_topic_model", topic)
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
