package listener

import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel

/**
 * What the sing home's pro rows (songs, chorus cards, templates) tell their page. The rows call
 * the first group; a page writes the second: a card's tap plays it (onItemClick, else
 * onPlayRecording), joining a chorus or using a template opens its recording (onShareClick, else
 * onRecordingClick), and a song's row or button sings it (onSongPlay). A module's "more" opens its
 * full list as a sub page of the sing home (openSubPage).
 */
interface SingActionListener {

    fun onSongClick(song: SongBean?, position: Int) = onSongPlay(song, position)

    fun onSongActionClick(song: SongBean?, position: Int) = onSongPlay(song, position)

    fun onChorusItemClick(data: TweetUserViewModel, position: Int) = onItemClick(data, position)

    fun onJoinChorusClick(data: TweetUserViewModel, position: Int) = onShareClick(data, position)

    fun onTemplateClick(data: TweetUserViewModel, position: Int) = onShareClick(data, position)

    fun onSongPlay(data: SongBean?, position: Int) {}

    fun onReportClick(data: SongBean?, position: Int) {}

    fun onItemClick(data: TweetUserViewModel, position: Int) = onPlayRecording(data, position)

    fun onShareClick(data: TweetUserViewModel, position: Int) = onRecordingClick(data, position)

    fun onPlayRecording(data: TweetUserViewModel, position: Int) {}

    fun onRecordingClick(data: TweetUserViewModel, position: Int) {}

    fun onMoreClick(moduleKey: String, callBack: String) = openSubPage(moduleKey, callBack)

    fun openSubPage(key: String, callBack: String) {}
}
