/*
 * Renders a row of category labels in a RecyclerView: position 0 is a featured cell with a
 * background image, a default icon and an optional count, and each other position is a square cell
 * with its own circle-cropped icon. Each bind records show analytics and installs a click that
 * records again, then opens the label URL or, when an entry callback exists, first asks the API
 * for a deeplink behind a loading dialog. Assigning items redraws everything, while setCount and
 * setDefaultImageUrl wait for the next bind; detaching calls dispose on the shared disposables.
 */
package com.lorrenia.quasato.sing.adapter

import app.session.LoginAccount
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.LabelBean
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import image.ImageLoader
import kotlin.properties.Delegates
import analytics.LogRecorder as EventLogger
import network.ResponseCallback
import app.deeplink.DeeplinkRouter
import scheduler.RxSchedulers
import zl0.a_2
import zl0.b_2

class LabelAdapter(private val context: Context) : RecyclerView.Adapter<LabelAdapter.LabelViewHolder>()  {
    /**
     * Shown only on position 0, and only above zero; null or zero leaves the number blank.
     */
    private var count: Int? = null
    /**
     * Icon for position 0, taken from here rather than from that row's label.
     */
    private var defaultImageUrl: String? = null
    val loadingDialog by lazy {
        LoadingDialog(context)
    }

    private val disposables = a_2()
    /**
     * Every assignment, even of the same list, triggers a full notifyDataSetChanged; null shows no
     * rows.
     */
    var items: List<LabelBean>? by Delegates.observable(null) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.dispose()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_new_sing_top_old_label, parent, false)
        return LabelViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // getOrNull yields null for an index past the list, and the null-safe accesses below then
        // leave the title empty.
        val label = items?.getOrNull(position)
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.resources.getDimension(R.dimen.home_sing_top_item_text_size))

        // Cleared on every bind because holders are recycled; only position 0 writes a number, so
        // a reused view would otherwise keep it.
        holder.tvNum.text = ""
        // Position 0 is featured whatever its label holds: width home_sing_top_item_one_size,
        // height the same as the other cells.
        if (position == 0) {
            holder.itemView.layoutParams.width = getDimensionPx(R.dimen.home_sing_top_item_one_size)
            holder.itemView.layoutParams.height = getDimensionPx(R.dimen.home_sing_top_item_other_size)
            holder.iconBg.visibility = View.VISIBLE


            holder.icon.let {
                val layoutParams = it.layoutParams
                layoutParams.width = getDimensionPx(R.dimen.home_sing_top_item_icon_min_size)
                layoutParams.height = getDimensionPx(R.dimen.home_sing_top_item_icon_min_size)
                ImageLoader.withView(it)
                        .load(defaultImageUrl)
                        .transform(k_2())
                        .into(it)
            }

            count?.let { count ->
                if (count > 0) {
                    holder.tvNum.text = StringUtils.formatCount(count)
                }
            }
        } else {
            // Hides the background that position 0 makes visible, in case this holder was last
            // bound there.
            holder.iconBg.visibility = View.GONE
            holder.itemView.layoutParams.width = getDimensionPx(R.dimen.home_sing_top_item_other_size)
            holder.itemView.layoutParams.height = getDimensionPx(R.dimen.home_sing_top_item_other_size)

            val iv2 = holder.icon
            val layoutParams = iv2.layoutParams
            layoutParams.width = getDimensionPx(R.dimen.home_sing_top_item_icon_size)
            layoutParams.height = getDimensionPx(R.dimen.home_sing_top_item_icon_size)
            if (!label?.icon.isNullOrEmpty()) {
                ImageLoader.withContext(context)
                        .load(label?.icon)
                        .transform(k_2())
                        .into(iv2)
            }

            ImageLoader.withView(iv2)
                    .load(label?.icon)
                    .transform(k_2())
                    .into(iv2)

        }

        holder.itemView.let {
            // A null or blank color leaves the item's existing background in place.
            applyBackColor(it, label?.backColor)
        }
        // Recorded on every bind, so a cell scrolled back into view is recorded as shown again.
        EventLogger.getInstance().recordShow(
                "library",
                label?.value,
                null,
                mapOf(Pair("sort_index", position)))

        // Built once per bind and reused by the click listener, so click events carry the same
        // sort_index and tab_type as the show event.
        val params = AnalyticsEventBuilder()
                .putInt("sort_index", position)
                .putString("tab_type", label?.value)
        AnalyticsTracker.logEvent("sing_singhomepage_categorytab_show", params)

        holder.title.text = label?.text
        // The listener captures this bind's label and position; a later rebind replaces it.
        holder.itemView.setOnClickListener {
            EventLogger.getInstance().recordClick("library", label?.value, null, mapOf(Pair("sort_index", position)))

            AnalyticsTracker.logEvent("sing_singhomepage_categorytab_click", params)
            // A non-empty entryCallBack takes priority and goes through the API request; otherwise
            // label.url is opened directly.
            if (!TextUtils.isEmpty(label?.entryCallBack)) {
                label?.entryCallBack?.let {
                    openDeeplink(it, label.url)
                }
            } else {
                DeeplinkRouter.open(context, label?.url)
            }
            // These two label values also clear a stored badge flag once clicked; other values
            // leave the flags untouched.
            if (label?.value == "PlayList") {
                LoginAccount.setShowPlaylistLabelBadge(false)
            }
            if (label?.value == "grab_mic") {
                LoginAccount.setShowGrabMicLabelFlag(false)
            }
        }

    }

    /**
     * Parses colors through Color.parseColor; an unparseable string such as "#zz" falls back to
     * Color.WHITE instead of throwing.
     */
    private fun applyBackColor(view: View, colorStr: String?) {
        if (colorStr.isNullOrBlank()) return
        val color = try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            Color.WHITE
        }
        view.setBackgroundColor(color)
    }

    /**
     * Shows the dialog, splits the deeplink with StringUtils2.parseUrl into a pair, and requests
     * the jump target from the API.
     */
    private fun openDeeplink(deeplink: String, url: String?) {
        loadingDialog.show()
        val uri = StringUtils2.parseUrl(deeplink)
        var observable = if (uri.second != null) {
            ApiClient.get().getApiService().getJumpDeeplink(uri.first, uri.second)
        } else {
            ApiClient.get().getApiService().getJumpDeeplink(uri.first)
        }
        // On success the room's deepLink is opened; a null or unsuccessful response shows its
        // errorMsg, and API or network failures show network_error.
        observable
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResponseCallback<BaseResponseBean<PartyQuickRoomEntity>>() {
                    override fun onSubscribe(d: b_2) {
                        super.onSubscribe(d)
                        d?.let {
                            disposables.a(it)
                        }
                    }

                    override fun onSuccess(t: BaseResponseBean<PartyQuickRoomEntity>?) {
                        if (t != null && t.isSuccess()) {
                            val room = t.data
                            DeeplinkRouter.open(context, room?.deepLink)
                        } else {
                            showShort(t?.errorMsg)
                        }
                    }

                    override fun onApiError(code: Int, error: String?) {
                        showShortRes(R.string.network_error)
                    }

                    override fun onNetError(tr: Throwable) {
                        showShortRes(R.string.network_error)
                    }

                    override fun onFinish() {
                        loadingDialog.dismiss()
                    }
                })

    }

    /**
     * Converts a dimension resource to Int pixels via toInt, which drops any fractional part.
     */
    fun getDimensionPx(dimenRes: Int): Int = ResourceUtils.getDimension(dimenRes).toInt()

    class LabelViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val title: TextView by bindView(R.id.tv_sing_label_name)
        val icon: ImageView by bindView(R.id.iv_label_icon)
        val iconBg: ImageView by bindView(R.id.iv_label_icon_bg)
        val tvNum: TextView by bindView(R.id.tv_num)
    }

    /**
     * Does not notify the adapter; the new count appears when position 0 is next bound.
     */
    fun setCount(count: Int?) {
        this.count = count
    }

    fun setDefaultImageUrl(defaultImageUrl: String?) {
        this.defaultImageUrl = defaultImageUrl
    }

}
