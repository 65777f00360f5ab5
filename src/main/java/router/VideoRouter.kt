package router

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.quasato.lorrenia.capturelib.trimmer.TrimmerActivity

/**
 * Opens the capture flow's video trimmer for a video picked to post, with what the capture service's
 * startPublishVideo hands it: the video, whether the user is a VIP, the page it comes from, whether
 * the file goes once posted, the topic, the text and where the post comes from.
 */
object VideoRouter {
    @JvmStatic
    fun openVideo(
        activity: Activity, videoPath: String, user: AdvanceUserModel?, fromPage: String, needDeleteFile: Boolean,
        topic: TopicModel?, desc: String?, publishFrom: String?
    ) {
        activity.startActivity(
            Intent(activity, TrimmerActivity::class.java)
                .putExtra("video_path", videoPath)
                .putExtra("is_vip", (user?.getVipLevelValue() ?: 0) > 0)
                .putExtra("from_page", fromPage)
                .putExtra("need_delete_file", needDeleteFile)
                .putExtra("publish_topic_model", topic)
                .putExtra("describe", desc)
                .putExtra("publish_from", publishFrom)
        )
    }
}
