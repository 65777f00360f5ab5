package app

import com.lorrenia.quasato.core.toolkit.App
import com.melodi.android.melodi.R

/** The LINE login channel this build signs in through: the build's, as Twitter's key is (a string resource). */
object LineInfo {

    fun getChannelId(): String = App.INSTANCE.getString(R.string.line_channel_id)
}
