/*
 * Shows the upload state of one shared record: a cover image, a name, a percentage line and a
 * description line, with a ShareUploadProgressView child drawing the bar. The init block inflates
 * layout w0 into this FrameLayout, and each child view is found lazily on first use. Callers bind
 * the cover and name, push percentages through setProgress while uploading, and end with
 * setShareStatus. The failed and success branches of setShareStatus call setProgress first and
 * then replace its percentage text with a final status string.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R as ResourceR

class ShareRecordResultUploadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val shareStatusTv: TextView by lazy { findStatusTv() }
    private val shareStatusDescTv: TextView by lazy { findStatusDesc() }
    private val shareCover: ImageView by lazy { findCover() }
    private val shareName: TextView by lazy { findName() }
    private val shareProgress: ShareUploadProgressView by lazy { findProgress() }

    init {
        LayoutInflater.from(context).inflate(R.layout.w0, this, true)
    }

    private fun findStatusTv() = findViewById<TextView>(R.id.v1)
    private fun findStatusDesc() = findViewById<TextView>(R.id.u1)
    private fun findCover() = findViewById<ImageView>(R.id.r1)
    private fun findName() = findViewById<TextView>(R.id.s1)
    private fun findProgress() = findViewById<ShareUploadProgressView>(R.id.t1)

    fun bindShare(cover: String?, name: String?) {
        // The cover is only loaded while the context is still usable
        (if (isContextValid(context)) Glide.with(this) else null)?.load(cover)?.centerCrop()?.placeholder(ResourceR.drawable.M)?.error(ResourceR.drawable.M)?.into(shareCover)
        // A null name clears the text rather than leaving the previous record's name in place.
        shareName?.text = name ?: ""
    }

    fun getProgress(): Int {
        return shareProgress.getCurrentProgress()
    }

    /**
     * The value goes to the progress child, which clamps it to 0..100, but the text uses the raw
     * value. For a prefix P and progress 42 the text is P + "42%", and the bold span runs from P's
     * length to the end, so only "42%" is bold.
     */
    fun setProgress(progress: Int) {
        shareProgress.setProgress(progress)
        try {
            val prefix = ResourceUtils.getString(ResourceR.string.q90)
            val text = prefix + progress + "%"
            val sb = SpannableStringBuilder(text)
            sb.setSpan(StyleSpan(Typeface.BOLD), prefix.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            shareStatusTv?.text = sb
        } catch (e: Exception) {
            shareStatusTv?.text = ResourceUtils.getString(ResourceR.string.q90) + progress + "%"
        }
    }

    /**
     * Values are the private constants below: 0 uploading, 1 success, 2 failed. Any other value
     * changes nothing.
     */
    fun setShareStatus(status: Int) {
        when (status) {
            STATUS_FAILED -> {
                // setProgress also writes the percentage text, so the final status text has to be
                // set after it.
                setProgress(0)
                shareStatusTv?.text = ResourceUtils.getString(ResourceR.string.B30)
                shareStatusTv?.typeface = Typeface.DEFAULT_BOLD
                shareStatusDescTv?.text = ""
                shareStatusDescTv?.visibility = View.INVISIBLE
            }
            STATUS_SUCCESS -> {
                setProgress(100)
                shareStatusTv?.text = ResourceUtils.getString(ResourceR.string.p90)
                shareStatusTv?.typeface = Typeface.DEFAULT_BOLD
                shareStatusDescTv?.text = ""
                // On success the bar is removed from layout. The failed branch keeps the bar
                // visible at 0 and hides only the description.
                shareProgress.visibility = View.GONE
            }
            STATUS_UPLOADING -> {
                shareStatusDescTv?.text = ResourceUtils.getString(ResourceR.string.x90)
            }
        }
    }

    companion object {
        private const val STATUS_UPLOADING = 0
        private const val STATUS_SUCCESS = 1
        private const val STATUS_FAILED = 2
    }
}
