package like

import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel

/** Likes or unlikes a feed item (a recording, a post or a picture), as tapped on the given page and place. */
abstract class BaseLikePresenter {
    abstract fun likeRecording(bean: RecordingBean?, source: String?, location: String?)

    abstract fun likeTweet(model: TrendBaseTweetViewModel?, source: String?, location: String?)

    abstract fun likePicture(model: PictureModel?, source: String?, location: String?)
}
