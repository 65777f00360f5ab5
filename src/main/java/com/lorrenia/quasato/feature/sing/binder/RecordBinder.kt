/*
 * Binds a Recordings item into a song-row list cell. onCreateViewHolder inflates the row and
 * builds a ViewHolder that looks up its child views lazily. It also wires both the whole row and
 * the action button to the inherited item click listener. onBindItem stores the item on the holder
 * first, so both click paths report the item the cell was last bound to. It then fills the cover,
 * title, tags, join count and button only when the recording, song and user are all non-null.
 */
package com.lorrenia.quasato.feature.sing.binder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView

class RecordBinder(context: Context, subItemClick: BaseSingBinder.ItemClickListener?) :
    BaseSingBinder<Recordings, RecordBinder.ViewHolder>(context, subItemClick) {

    /**
     * Reports a row tap to the listener with the row view, this class as the source type and the
     * holder's current recording. It does nothing when no listener is set.
     */
    private fun onItemClick(binder: RecordBinder, holder: ViewHolder, view: View) {
        binder.itemClickListener?.onItemClick(
            holder.itemView,
            RecordBinder::class.java,
            holder.recording
        )
    }

    override fun onBindItem(holder: ViewHolder, item: Recordings) {
        // Set before the null check, so even an item that isn't drawn becomes what the click
        // handlers report.
        holder.recording = item
        if (item.recording != null && item.song != null && item.user != null) {
            // The image loads only when the context passes isContextValid. The same drawable
            // serves as placeholder and error image, and the corner radius is 2dp converted to
            // pixels.
            context?.takeIf { it.isContextValid() }?.let {
                Glide.with(it)
                    .load(item.recording!!.cover_image)
                    ?.placeholder(drawable.M)
                    ?.error(drawable.M)
                    ?.transform(RoundedCorners(DensityUtils.dp2px(2f)))
                    ?.into(holder.coverImage)
            }
            item.song!!.title.let { title ->
                if (!TextUtils.isEmpty(title)) {
                    holder.title.text = title
                }
            }
            holder.userNameView.setText(item.user!!.stageName)
            // Null supportAiVoice and isSuperSing values are passed on as false.
            SongTagBinder.bindTags(
                holder.userNameView,
                item.song!!.is_vip,
                item.song!!.token_price,
                item.song!!.hd,
                item.song!!.showScore,
                item.song!!.isSupoortCorrectAudio(),
                item.song!!.isLimitFree,
                item.song!!.supportAiVoice ?: false,
                item.song!!.isSuperSing ?: false,
                item.song!!.superSingDifficultyLevel,
                item.song!!.isPro
            )
            holder.extraText.visibility = View.GONE
            // joins is parsed from text, and a null or non-numeric value counts as 0. For example,
            // "12" formats as 12, while "12k" formats as 0.
            holder.joinCount.text = ResourceUtils.getString(string.Tj0, item.recording!!.joins?.toIntOrNull() ?: 0)
            // The start icon appears only for video items. Passing 0 clears it, which matters
            // because recycled holders may still carry the icon from an earlier item.
            holder.joinCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (item.isVideo()) R.drawable.s1 else 0,
                0,
                0,
                0
            )

            holder.actionButton.setText(ResourceUtils.getString(string.Xo))
            holder.actionButton.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_sing_song_row, parent, false)
        return ViewHolder(
            view
        ).also {
            // The lambda's holder parameter is really the clicked View. The ViewHolder itself is
            // it, captured here so each tap reads its current recording.
            it.itemView.setOnClickListener { holder ->
                this@RecordBinder.onItemClick(
                    this@RecordBinder,
                    it,
                    holder
                )
            }
            // Unlike a row tap, this passes the button as the view, which lets the listener tell
            // the two actions apart.
            it.actionButton.listener = object :
                QuasaToButton.ClickListener {
                override fun onClick(view: View) {
                    if (itemClickListener != null) {
                        itemClickListener?.onItemClick(
                            it.actionButton,
                            RecordBinder::class.java,
                            it.recording
                        )
                    }
                }
            }
        }
    }

    /**
     * The cast lookups throw on first access if the id is missing or of another type. The nullable
     * lookups return null instead.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView by lazy { findCoverImage(view) }
        val title: TextView by lazy { findTitle(view) }
        val userNameView: MultiTagTextView by lazy { findUserNameView(view) }
        val actionButton: QuasaToButton by lazy { findActionButton(view) }
        private val footerView: View? by lazy { findFooterView(view) }
        private val overlayView: View? by lazy { findOverlayView(view) }
        val joinCount: TextView by lazy { findJoinCount(view) }
        val extraText: TextView by lazy { findExtraText(view) }
        private val actionArea: View? by lazy { findActionArea(view) }
        private val subtitle: TextView by lazy { findSubtitle(view) }

        var recording: Recordings? = null

        init {
            // Reading title here forces its lazy lookup during construction. The float overload
            // sets the size in sp.
            title.setTextSize(14f)
            title.setTextColor(ResourceUtils.getColor(R.color.H))
        }

        private fun findCoverImage(view: View): ImageView {
            return view.findViewById<View>(R.id.V0) as ImageView
        }

        private fun findTitle(view: View): TextView {
            return view.findViewById<View>(R.id.V3) as TextView
        }

        private fun findUserNameView(view: View): MultiTagTextView {
            return view.findViewById<View>(R.id.P3) as MultiTagTextView
        }

        private fun findActionButton(view: View): QuasaToButton {
            return view.findViewById<View>(R.id.z) as QuasaToButton
        }

        private fun findFooterView(view: View): View? {
            return view.findViewById(R.id.d2)
        }

        private fun findOverlayView(view: View): View? {
            return view.findViewById(R.id.Z1)
        }

        private fun findJoinCount(view: View): TextView {
            return view.findViewById<View>(R.id.W3) as TextView
        }

        private fun findExtraText(view: View): TextView {
            return view.findViewById<View>(R.id.Q3) as TextView
        }

        private fun findActionArea(view: View): View? {
            return view.findViewById(R.id.a2)
        }

        private fun findSubtitle(view: View): TextView {
            return view.findViewById<View>(R.id.S3) as TextView
        }
    }
}
