/*
 * Shows the sing home's category tabs as a row of labels. Assigning items redraws everything
 * through ItemsObserver. Each bind logs a show event, sizes the cell from the screen width, and
 * sets the icon, title and the PlayList or grab_mic markers. A tap logs a click and opens the
 * label's url directly, or, when entryCallBack is set, asks the server for the real deeplink
 * behind a loading dialog. Request subscriptions are collected in disposables and disposed when
 * the adapter is detached.
 */
package com.lorrenia.quasato.sing.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.LabelBean
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder
import api.ApiClient
import callback.ResponseCallback
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import logger.LogRecorder
import reactive.DisposableGroup
import reactive.DisposableHandle
import scheduler.RxSchedulers
import app.session.UserPrefs

class SingCategoryAdapter(private val context: Context) :
    RecyclerView.Adapter<SingCategoryAdapter.CategoryViewHolder>() {

    /**
     * Every assignment, even of the same list, calls notifyDataSetChanged through ItemsObserver.
     */
    var items: List<LabelBean>? by ItemsObserver(null, this)
    /**
     * Created lazily, so the dialog is only built the first time an entryCallBack tab is tapped.
     */
    val loadingDialog by lazy { LoadingDialog(context) }
    private val disposables = DisposableGroup()

    override fun getItemCount(): Int = items?.size ?: 0
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing here drops any pending openDeeplink request when the list goes away.
        disposables.dispose()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // getOrNull gives a null label for an out-of-range position, so logging and the title then
        // receive null values.
        val label = items?.getOrNull(position)
        LogRecorder.getInstance().recordShow("library", label?.value, null, mapOf("sort_index" to position))
        val params = AnalyticsEventBuilder().putInt("sort_index", position)
            .putString("tab_type", label?.value)
        AnalyticsTracker.track("sing_singhomepage_categorytab_show", params)

        // With more than four tabs each cell gets screen width / 4.5, so about four and a half
        // show and the rest scroll. Example: 1080px with 6 tabs gives 240px each, and 1080px with
        // 3 tabs gives 360px each by integer division.
        if (itemCount > 4) {
            holder.itemView.layoutParams.width = (ScreenUtils2.getScreenWidth() / 4.5F).toInt()
        } else {
            holder.itemView.layoutParams.width = (ScreenUtils2.getScreenWidth() / itemCount)
        }
        // No icon URL means no image load is started.
        if (!label?.icon.isNullOrEmpty()) {
            ImageLoader.with(context).load(label?.icon).into(holder.icon)
        }
        holder.title.text = label?.text
        // Only PlayList rows set the badge here; for other labels this bind leaves its visibility
        // unchanged.
        if (label?.value == "PlayList") {
            holder.badgeView.visibility = if (UserPrefs.isShowPlaylistLabelBadge2()) View.VISIBLE else View.GONE
        }
        if (label?.value == "grab_mic") {
            holder.vHotFlag.visibility = if (UserPrefs.isShowGrabMicLabelFlag2()) View.VISIBLE else View.GONE
        } else {
            holder.vHotFlag.visibility = View.GONE
        }
        // The click handler reuses the params built during bind, so the click event reports the
        // same sort_index and tab_type as the show event.
        holder.itemView.setOnClickListener {
            LogRecorder.getInstance().recordClick("library", label?.value, null, mapOf("sort_index" to position))
            AnalyticsTracker.track("sing_singhomepage_categorytab_click", params)
            // TextUtils.isEmpty treats null as empty, so a non-empty result means label and
            // entryCallBack are both non-null, which the !! operators rely on.
            if (!TextUtils.isEmpty(label?.entryCallBack)) {
                openDeeplink(label!!.entryCallBack!!, label.url)
            } else {
                DeeplinkRouter.open(context, label?.url)
            }
            // Clearing the preference keeps the marker from showing on later binds, and the two
            // lines below hide both markers at once.
            if (label?.value == "PlayList") {
                UserPrefs.setShowPlaylistLabelBadge(false)
            }
            if (label?.value == "grab_mic") {
                UserPrefs.setShowGrabMicLabelFlag(false)
            }
            holder.vHotFlag.visibility = View.GONE
            holder.badgeView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_sing_top_label, parent, false))

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title by bindView<TextView>(R.id.tv_sing_label_name)
        val icon by bindView<ImageView>(R.id.iv_label_icon)
        val badgeView: View by bindView(R.id.vew_badge)
        val vHotFlag: View by bindView(R.id.tv_sing_label_hot_flag)
    }

    /**
     * Shows the loading dialog and splits the callback string with parseUrl. If the second part is
     * present, the two-argument getJumpDeeplink is called; otherwise the one-argument form is
     * used. The request runs through ioMain, and its subscription joins disposables so detaching
     * cancels it.
     */
    private fun openDeeplink(deeplink: String, url: String?) {
        loadingDialog.show()
        val pair = StringUtils2.parseUrl(deeplink)
        (if (pair.second != null) ApiClient.getInstance().getService().getJumpDeeplink(
            pair.first,
            pair.second
        ) else ApiClient.getInstance().getService().getJumpDeeplink(pair.first)).compose(RxSchedulers.ioMain()).subscribe(object :
            ResponseCallback<BaseResponseBean<PartyQuickRoomEntity>>() {
            override fun onSubscribe(d: DisposableHandle?) {
                super.onSubscribe(d)
                if (d != null) {
                    disposables.add(d)
                }
            }

            override fun onApiError(code: Int, message: String?) {
                showShortRes(R.string.network_error)
            }

            // Dismisses the dialog that openDeeplink showed before starting the request.
            override fun onFinish() {
                loadingDialog.dismiss()
            }

            override fun onNetError(tr: Throwable) {
                showShortRes(R.string.network_error)
            }

            // The server's deepLink is opened only when the bean is present and marked successful;
            // otherwise its errorMsg is shown as a short toast.
            override fun onSuccess(bean: BaseResponseBean<PartyQuickRoomEntity>?) {
                if (bean != null && bean.isSuccess) {
                    DeeplinkRouter.open(context, bean.data?.deepLink)
                } else {
                    showShort(bean?.errorMsg)
                }
            }
        })
    }

    companion object {
    }
}
