package detail

import android.app.Activity
import app.deeplink.DeeplinkRouter
import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean

/** Opens a recording campaign's detail page: its link, from the page that asks. */
class ActivityDetailNavigator {

    private var host: Activity? = null

    fun open(activity: Activity, data: RecordPushActivityBean.ActivityData) {
        host = activity
        DeeplinkRouter.open(activity, data.url)
    }

    /** Lets go of the page it opened from. */
    fun release() {
        host = null
    }
}
