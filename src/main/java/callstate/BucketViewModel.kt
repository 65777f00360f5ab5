package callstate

import com.lorrenia.livelib.room.videocall.view.LiveCallVideoView
import java.lang.ref.WeakReference

/** The live call's two tiles of the call container shown last, kept weakly for the room. */
object BucketViewModel {
    var firstVideoViewRef: WeakReference<LiveCallVideoView>? = null

    var secondVideoViewRef: WeakReference<LiveCallVideoView>? = null
}
