/*
 * Center bar of the room that shows the queue count, the current song and an order-song button.
 * The button's look and label depend on whether ordering is open or free and on the download
 * status. updateOrderState stores the open, gold and free values and restyles the button. The
 * default label from getOrderStatusDefaultText adds the gold count and an icon when ordering is
 * open and not free. updateDownloadStatus switches the label between download progress, ready and
 * default text. Clicks go to OrderListener.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.Singer
import vs.KtvCenterBarBinding
import zq0.ImageSpan2
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class KtvCenterBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives the two click actions: the order button and the ordered-list container.
     */
    interface OrderListener {

        fun onOrderSongRequested()

        fun onOrderedListRequested()

    }

    var binding: KtvCenterBarBinding
    private var goldCount: Int = 0
    private var isFree: Boolean = false
    private var orderOpen: Boolean = false
    /**
     * Holds the last value passed to updateDownloadStatus; updateOrderState rewrites the label
     * only while it is ORDER_STATUS_NONE.
     */
    private var orderStatus: Int = ORDER_STATUS_NONE

    var listener: OrderListener? = null

    init {
        binding = KtvCenterBarBinding.inflate(LayoutInflater.from(context), this, true)
        // Starting at a count of 0 also sets the singing-song text to its empty-state string.
        setQueueCount(0)
        binding.orderSongView.setOnDebouncedClick {
            listener?.onOrderSongRequested()
        }
        binding.vOrderedContainer.setOnDebouncedClick {
            listener?.onOrderedListRequested()
        }
    }

    companion object {
        private const val ORDER_STATUS_NONE = 0
        private const val ORDER_STATUS_DOWNLOADING = 1
        private const val ORDER_STATUS_READY = 2

        // Placeholder in the default text that is replaced by the gold icon
        private const val GOLD_ICON_PLACEHOLDER = "{icon}"
    }

    /**
     * A null goldCount becomes 0 and a null isFree becomes false, so the label shows a cost of 0
     * when only the count is missing.
     */
    fun updateOrderState(isOpen: Boolean, goldCount: Int?, isFree: Boolean?) {
        this.orderOpen = isOpen
        this.goldCount = goldCount ?: 0
        this.isFree = isFree ?: false
        binding.ivSingKingOrder.visibility = if (!isOpen) View.GONE else View.VISIBLE
        if (isOpen) {
            // The RTL layout picks a different background drawable.
            val iconResource = if (ResourceUtils.isRtl()) R.drawable.k3 else R.drawable.j3
            val context = binding.orderSongBg.context
            // The nine-patch background is loaded only while isAlive reports the context usable;
            // otherwise orderSongBg keeps its old background.
            val requestManager = if (context != null && context.isAlive()) Glide.with(context) else null
            requestManager?.asBitmap()?.load(iconResource)?.into(NinePatchTransformation(binding.orderSongBg.context, binding.orderSongBg))
            // The button's own background is cleared so that the nine-patch drawn into orderSongBg
            // shows through; the open state uses 18dp horizontal padding against 10dp when closed.
            binding.orderSongView.background = null
            binding.tvOrderStatus.setTextColor(ResourceUtils.getColor(R.color.e0))
            binding.downloadProgress.setNormalColor(ResourceUtils.getColor(R.color.c0))
            binding.downloadProgress.setProgressColor(ResourceUtils.getColor(R.color.d0))
            binding.orderSongView.setPadding(18.dpToPx(), binding.orderSongView.paddingTop, 18.dpToPx(), binding.orderSongView.paddingBottom)
        } else {
            // In the closed state the layers swap: orderSongBg is cleared and the button gets its
            // own drawable and the closed colors.
            binding.orderSongBg.background = null
            binding.orderSongView.background = ResourceUtils.getDrawable(R.drawable.J)
            binding.tvOrderStatus.setTextColor(ResourceUtils.getColor(GeneralR.color.O))
            binding.downloadProgress.setNormalColor(ResourceUtils.getColor(GeneralR.color.Q))
            binding.downloadProgress.setProgressColor(ResourceUtils.getColor(GeneralR.color.n))
            binding.orderSongView.setPadding(10.dpToPx(), binding.orderSongView.paddingTop, 10.dpToPx(), binding.orderSongView.paddingBottom)
        }
        // Only the idle label is rebuilt, so that a progress or ready label is not overwritten.
        if (orderStatus == ORDER_STATUS_NONE) {
            binding.tvOrderStatus.setText(getOrderStatusDefaultText())
        }
    }

    /**
     * Any value other than 1 or 2 shows the default label and is still stored as given; because of
     * that, a later updateOrderState refreshes the label only if the value was 0.
     */
    fun updateDownloadStatus(orderStatus: Int, progress: Int = 0) {
        this.orderStatus = orderStatus
        when (orderStatus) {
            ORDER_STATUS_DOWNLOADING -> {
                binding.downloadProgress.setProgress(progress)
                binding.downloadingLayout.setVisible()
                // Example: a progress of 45 shows "45" followed by the suffix string, and the ring
                // is set to 45.
                binding.tvOrderStatus.setText("$progress${ResourceUtils.getString(ResourceR.string.yU)}")
            }
            ORDER_STATUS_READY -> {
                binding.downloadProgress.setProgress(0)
                binding.downloadingLayout.setGone()
                binding.tvOrderStatus.setText(ResourceUtils.getString(ResourceR.string.Ft))
            }
            else -> {
                binding.downloadProgress.setProgress(0)
                binding.downloadingLayout.setGone()
                binding.tvOrderStatus.setText(getOrderStatusDefaultText())
            }
        }
    }

    fun getKtvSeatContainer(): FrameLayout = binding.vSeatContainer

    fun setSeatContainerVisible(show: Boolean) {
        binding.vSeatContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun setQueueCount(count: Int) {
        // A trailing space is added after the formatted count.
        binding.tvQueueCount.text = "${ResourceUtils.getFormattedString(ResourceR.string.uw, count)} "
        // A count of zero or less also resets the song line to its empty-state text.
        if (count <= 0) {
            binding.tvSingingSong.text = ResourceUtils.getString(ResourceR.string.Ap)
        }
    }

    fun setSingingSinger(singer: Singer?) {
        // No singer, or a singer who is not singing, shows the empty-state text.
        if (singer == null || !singer.isSinging) {
            binding.tvSingingSong.text = ResourceUtils.getString(ResourceR.string.Ap)
        } else {
            // A null song name becomes an empty string after the prefix.
            val singerName = singer.song_name ?: ""
            // The singing-king prefix with a colon is used only while ordering is open and the
            // queue entry has singingKingInfo; otherwise the plain prefix is used.
            binding.tvSingingSong.text = if (orderOpen && singer.queueExtra.singingKingInfo != null) "${ResourceUtils.getString(ResourceR.string.xw)}:$singerName" else "${ResourceUtils.getString(ResourceR.string.wr)}$singerName"
        }
    }

    private fun getOrderStatusDefaultText(): SpannableString {
        val text = ResourceUtils.getString(ResourceR.string.A)
        // A closed or free order shows the plain text with no cost.
        if (!orderOpen || isFree) return SpannableString(text)
        // Example: with text "Order" and goldCount 5 this gives "Order 5{icon}", and the span
        // below draws the gold icon over "{icon}".
        val str = "$text $goldCount$GOLD_ICON_PLACEHOLDER"
        val spannable = SpannableString(str)
        val startIndex = str.indexOf(GOLD_ICON_PLACEHOLDER)
        val endIndex = startIndex + GOLD_ICON_PLACEHOLDER.length
        if (startIndex >= 0 && endIndex <= str.length) {
            spannable.setSpan(createIconSpan(R.drawable.i3, 14f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private fun createIconSpan(@DrawableRes resId: Int, sizeDp: Float): ImageSpan {
        val drawable = ResourceUtils.getDrawable(resId)
        // The drawable gets square bounds of sizeDp converted to pixels, 14dp for the gold icon.
        val size = DensityUtils.dp2px(sizeDp)
        drawable.setBounds(0, 0, size, size)
        return ImageSpan2(drawable, -1)
    }

}
