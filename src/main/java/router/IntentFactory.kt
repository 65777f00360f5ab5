package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.JsResultCallback
import com.lorrenia.recorderinterfacelib.IRecorderService
import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity
import com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.lorrenia.quasato.reported.ReportHelper

/** Opens the pages a post's options lead to: the post editor and the report page. */
object IntentFactory {
    /** Opens the post editor for [tweet], its result coming back under [requestCode]. */
    @JvmStatic
    fun startEdit(activity: Activity, tweet: TweetBean, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, PicassoActivity::class.java).putExtra("tweet", tweet), requestCode)
    }

    /** Reports [id] ([type] is what is reported, 9: a post) with its grade; needs an activity. */
    @JvmStatic
    fun dispatch(context: Context, type: Int, id: String, grade: Int) {
        (context as? Activity)?.let { ReportHelper.report(it, type, id, grade, false, id, null, null) }
    }

    /** The @-user picker (dark, as the capture pages are). */
    @JvmStatic
    fun buildAtUserIntent(activity: Activity): Intent = AtUserActivity.createIntent(activity, "dark")

    /** The topic picker (dark, as the capture pages are). */
    @JvmStatic
    fun buildTopicIntent(activity: Activity): Intent = TopicSearchActivity.createIntent(activity, "dark")

    /**
     * Records the clip that [info]'s re-record info picks again: the record is handed over as the re-record pages hand it
     * (`extra_capture_info`), and the recorder's provider opens the recording page for its song.
     */
    @JvmStatic
    fun launchReRecord(activity: Activity, info: RalviRaInfo?) {
        info ?: return
        JsResultCallback.putParcelable("extra_capture_info", info)
        val recorder = ARouter.getInstance().build("/recorder/provider").navigation() as IRecorderService
        recorder.openRalviRa(info.mediaInfo?.songId, "re_record", 0)
    }
}
