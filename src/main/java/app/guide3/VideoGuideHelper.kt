/*
 * Decides whether to launch the user video guide and fetches its content from the API.
 * showVideoGuideIfNeeded marks the guide done and stops in three cases: the debug stream-type
 * preference is set, DisposableHub.canShowVideoGuide is false, or PurseTaskManager.isRegionAllowed
 * is true. Otherwise it requests the guide with VideoGuideShowSubscriber. fetchVideoGuideForced
 * skips those checks and uses VideoGuideDisplaySubscriber, which starts the guide for any non-null
 * response and leaves DisposableHub's flags alone.
 */
package app.guide3

import android.content.Context
import app.core.MelodiApplication
import app.prefs.AppPrefs
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import com.lorrenia.quasato.guide.UserVideoGuideAc
import com.lorrenia.quasato.guide.newuser.bean.GuideVideoBean
import guidestate.DisposableHub
import rxutil.RxSchedulers
import callback.ResponseCallback

class VideoGuideHelper {

    companion object {

        fun showVideoGuideIfNeeded(smId: String, context: Context?) {
            if (AppPrefs.liveStreamTypeDebug) {
                DisposableHub.setVideoGuideDone(true)
                return
            }
            if (!DisposableHub.canShowVideoGuide()) {
                DisposableHub.setVideoGuideDone(true)
                return
            }

            if (PurseTaskManager.isRegionAllowed()) {
                DisposableHub.setVideoGuideDone(true)
                return
            }
            fetchVideoGuide(smId, context)
        }

        fun fetchVideoGuideForced(smId: String, context: Context?) {
            val observer = VideoGuideDisplaySubscriber(context)
            MelodiApplication.getInstance().getAppComponent().getApi().videoUserGuide(smId)
                .p(RxSchedulers.io())
                .d(observer)
            DisposableHub.add(observer.disposable)
        }

        internal class VideoGuideShowSubscriber(private val context: Context?) : ResponseCallback<GuideVideoBean>() {

            override fun onSuccess(videoBean: GuideVideoBean?) {
                // The gate is checked again when the response arrives, since the state may have
                // changed while the request ran.
                if (!DisposableHub.canShowVideoGuide()) return

                // Size is 0 for a null bean or a null list, so both cases take the early return
                // below and the pending flag is left as it was.
                val size = if (videoBean != null && videoBean.tweetContainerBeans != null) videoBean.tweetContainerBeans!!.size else 0

                if (size == 0) return

                if (videoBean != null) {
                    UserVideoGuideAc.start(context, videoBean)
                }
                // Pending is cleared only after a guide with at least one item has been started.
                DisposableHub.setVideoGuidePending(false)
            }

            override fun onComplete() {
                // Completion sets done even when onSuccess returned early without starting the
                // guide.
                DisposableHub.setVideoGuideDone(true)
            }

            override fun onFailure(e: Throwable) {
            }

            override fun onError(code: Int, error: String?) {
            }
        }

        internal class VideoGuideDisplaySubscriber(private val context: Context?) : ResponseCallback<GuideVideoBean>() {

            override fun onSuccess(videoBean: GuideVideoBean?) {
                if (videoBean != null) {
                    UserVideoGuideAc.start(context, videoBean)
                }
            }

            override fun onComplete() {
            }

            override fun onFailure(e: Throwable) {
            }

            override fun onError(code: Int, error: String?) {
            }
        }

        private fun fetchVideoGuide(smId: String, context: Context?) {
            val observer = VideoGuideShowSubscriber(context)
            MelodiApplication.getInstance().getAppComponent().getApi().videoUserGuide(smId)
                .p(RxSchedulers.io())
                .d(observer)
            DisposableHub.add(observer.disposable)
        }
    }
}
