/*
 * Binds a message row made of a TextView, an avatar and a background image. When the item asks for
 * an update prompt, a localized link text is appended after the message and made clickable. A tap
 * on that link opens the configured download URL through an ACTION_VIEW intent. The background is
 * loaded from a file path through Glide, with a default drawable used when the path is empty or
 * the load fails.
 */
package com.lorrenia.ktvlib.binder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageVersionNotifyBean
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class MessageVersionNotifyViewBinder(private val type: Int) :
    BaseItemViewBinder<MessageVersionNotifyBean, MessageVersionNotifyViewBinder.ViewHolder>() {
    private fun getDefaultBackgroundRes(): Int {
        return R.drawable.Q0
    }

    /**
     * A null or empty path sets the default drawable directly. A non-empty path is loaded only
     * while the TextView's context is alive, and the default drawable is the error fallback.
     */
    private fun bindBackground(holder: ViewHolder, resBgFilePath: String?) {
        val defResId = getDefaultBackgroundRes()
        if (!resBgFilePath.isNullOrEmpty()) {
            val context = holder.messageText.context
            if (context != null && context.isContextAlive())
                Glide.with(context).asBitmap().load(resBgFilePath)
                    ?.error(ResourceUtils.getDrawable(defResId))
                    ?.into<ErrorNinePatchTarget>(ErrorNinePatchTarget(context, holder.messageText))
        } else {
            holder.messageText.setBackgroundResource(defResId)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageVersionNotifyBean) {
        if (item.showUpdate) {
            val updateToVersion = ResourceUtils.getString(ResourceR.string.xx)
            // The link text is appended after a space so the span helper below can find that same
            // string inside the combined text and style it.
            val message = item.message + " " + updateToVersion
            val versionSpan = SpannableStringBuilder().apply {
                append(message)
            }
            val spannableString = StringUtils.replaceWordToSpanTextWithColor(
                versionSpan, updateToVersion, updateToVersion,
                0, -0x1, object : ClickableSpan() {
                    public override fun onClick(widget: View) {
                        val ctx = widget.context
                        if (ctx != null) {
                            openDownloadUrl(ctx)
                        }
                    }

                    public override fun updateDrawState(ds: TextPaint) {
                        ds.isAntiAlias = true
                        ds.isUnderlineText = true
                    }
                }, ResourceR.color.A1
            )
            holder.messageText.text = spannableString
            // A ClickableSpan only receives taps when the TextView has a movement method that
            // routes touches to spans; without this line the link would not respond.
            holder.messageText.movementMethod = LinkMovementHelper.getInstance()
        } else {
            // This branch still assigns a fresh builder, which replaces any clickable span left on
            // a recycled row.
            val messageBuilder = SpannableStringBuilder().apply {
                append(item.message)
            }
            holder.messageText.text = messageBuilder
        }
        holder.civAvatar.setImageResource(OnlineR.drawable.I0)
        bindBackground(holder, item.resBgFilePath)
    }

    private fun openDownloadUrl(context: Context) {
        // Any exception, such as no app able to handle ACTION_VIEW for the URL, is caught and only
        // printed, so the tap then has no visible effect.
        try {
            val updateUrl = Uri.parse(config.AppConfig.downloadUrl)
            val intent = Intent(Intent.ACTION_VIEW, updateUrl)
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise it
            // throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.g7, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView =
            view.findViewById<View>(R.id.Kx) as TextView
        val civAvatar: CircleImageView by bindView(R.id.s2)
    }
}
