package dv

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.lorrenia.quasato.shared.resource.R

/**
 * The host's video picker: a typed YouTube link (or a bare video id) picks that video. [searchSupport]
 * is the room's flag for searching by words; without it only links and ids are taken.
 */
class VideoSearchDialog(context: Context, private val searchSupport: Boolean) : Dialog(context) {
    private var listener: Listener? = null

    fun setOnVideoSelectListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(context).apply { setHint(R.string.watch_video_search_hint) }
        val button = Button(context).apply { setText(R.string.watch_video_search_play) }
        button.setOnClickListener {
            videoIdOf(input.text.toString().trim())?.also {
                listener?.onVideoSelect(it)
                dismiss()
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(button)
        })
    }

    /** The id in a youtube.com/watch?v=ID or youtu.be/ID link, or the text itself when it is an id. */
    private fun videoIdOf(text: String): String? {
        if (text.isEmpty()) return null
        val uri = Uri.parse(text)
        val host = uri.host ?: return text.takeIf { searchSupport || VIDEO_ID.matches(it) }
        return when {
            host.endsWith("youtu.be") -> uri.lastPathSegment
            host.endsWith("youtube.com") -> uri.getQueryParameter("v")
            else -> null
        }
    }

    interface Listener {
        fun onVideoSelect(videoId: String)
    }

    private companion object {
        val VIDEO_ID = Regex("[A-Za-z0-9_-]{11}")
    }
}
