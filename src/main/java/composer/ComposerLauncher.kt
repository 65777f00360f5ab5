package composer

import android.content.Context
import com.lorrenia.quasato.feature.publish.PublishMainActivity
import com.lorrenia.quasato.general.bean.TopicModel

/** Opens the post composer (feature.publish.PublishMainActivity, by its own launch) with the topic the post goes to. */
object ComposerLauncher {
    @JvmStatic
    fun open(context: Context, requestCode: Int = 0, topic: TopicModel? = null) {
        PublishMainActivity.launch(context, requestCode, topic)
    }
}
