/*
 * Binds user rows in search results. The base item inflates a layout chosen by the subclass, then
 * fills in the highlighted name, avatar, verified badge and optional sid label. A row click logs
 * to LogReporter and AnalyticsTracker and then opens the user's profile. Every bind also logs a
 * show event, so each rebind of a row reports another show. PeopleSearchItem adds a description
 * and a follow button that logs a follow click and sends a follow request; ArtistSearchItem only
 * swaps the layout.
 */
package com.lorrenia.quasato.search.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binder.BaseBinderItem
import session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.util.ActivityUtils
import logging.LogReporter
import tracking.IdGenerator
import network.ResponseCallback
import report.SearchReportConstants

/**
 * searchKeyword may be null; string templates then render it as "null". For example, a null
 * keyword with searchId 7 gives the search key "null_7".
 */
abstract class BaseSearchUserItem(private val searchKeyword: String?, val searchSource: String) :
    BaseBinderItem<SearchUser, SearchUserHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchUserHolder {
        // Inflates with the parent's context rather than the supplied inflater. attachToRoot is
        // false, so the RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return SearchUserHolder(view)
    }

    abstract fun getLayoutId(): Int

    override fun onBindViewHolder(holder: SearchUserHolder, item: SearchUser) {
        // Marks this holder as not recyclable, so RecyclerView does not return it to the shared
        // pool for other items.
        holder.setIsRecyclable(false)
        holder.bindUser(item)
        // Highlights the keyword inside the display form of the name using the
        // control_tray_control color.
        val highLight = StringUtils.highlight(
            ResourceUtils.toDisplayText(item.name), searchKeyword, R.color.control_tray_control, false
        )
        holder.userNameView?.setName(highLight)
        holder.avatarView?.loadImage(item.profileImage)
        holder.avatarView?.setVerifiedBadge(item.verifiedInfoModel?.verifiedType, item.honourIcon)
        holder.itemView.setOnClickListener {
            // The key is built when the click happens, so it uses whatever searchId holds at that
            // moment. The analytics key below uses IdGenerator.currentId() instead, so the two
            // keys can differ.
            val searchKey = "${searchKeyword}_${SearchReportConstants.searchId}"
            val info = MapUtils.createMap(
                "user_id", item.id,
                "keyword", searchKeyword,
                "search_key", searchKey,
                "recommend", 0,
                "tab", "all",
                "index", item.logIndex
            )
            // openWithParams receives the map before the bypass fields are added just below.
            SearchActivity.openWithParams(info)
            LogBypassBean(
                item.rInfo,
                "search_result",
                "${item.logIndex}"
            ).addToMap(info)
            LogReporter.getInstance().logClick(
                "search_result",
                "search_item_user",
                null,
                info
            )
            // This record bean is only passed to the profile launch, tagging it with the
            // search_result page.
            val bean = LogRecordBean("search_result", "", 0)
            AnalyticsTracker.trackEvent(
                "search_searchresultpage_others_click", AnalyticsTracker.AnalyticsEventBuilder()
                .putString("search_source", searchSource)
                .putString("tab_type", "all")
                .putString("key_words", searchKeyword)
                .putString("index", "${item.logIndex}")
                .putString("click_type", "item_click")
                .putString("r_info", item.rInfo)
                .putString("search_key", "${searchKeyword}_${IdGenerator.currentId()}")
                .putBoolean("is_bestmatch", false)
                .putString("id", item.id)
                .putString("id_type", "users")
            )
            // The profile opens only after both click events are logged; it is the clicked view,
            // which supplies the context.
            ActivityUtils.launchUserProfile(it.context, item.id, bean)
        }
        holder.sidView?.let {
            // The sid is shown only when it parses as a positive Long. For example, "12" is shown,
            // while null, "0" or "abc" hide the view.
            if ((item.sid?.toLongOrNull() ?: 0L) > 0) {
                // Right-to-left layouts use a separate format string.
                val fomat = if (ResourceUtils.isRtl()) {
                    ResourceUtils.getString(R.string.user_text_sid_view_rtl)
                } else {
                    ResourceUtils.getString(R.string.user_text_sid_view)
                }
                // The raw sid string is formatted, not the parsed number.
                it.text = String.format(fomat, item.sid)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }


        // This block runs on every bind, so the show event and openWithParams are repeated
        // whenever the row is bound again.
        val searchKey = "${searchKeyword}_${SearchReportConstants.searchId}"
        val info = MapUtils.createMap(
            "user_id", item.id,
            "keyword", searchKeyword,
            "search_key", searchKey,
            "recommend", 0,
            "tab", "all",
            "index", item.logIndex
        )
        SearchActivity.openWithParams(info)
        LogBypassBean(
            item.rInfo,
            "search_result",
            "${item.logIndex}"
        ).addToMap(info)
        LogReporter.getInstance().logShow(
            "search_result",
            "people_show",
            null,
            info
        )
        AnalyticsTracker.trackEvent(
            "search_searchresultpage_others_show",
            AnalyticsTracker.AnalyticsEventBuilder()
                .putString("search_source", searchSource)
                .putString("tab_type", "all")
                .putString("key_words", searchKeyword)
                .putString("index", "${item.logIndex}")
                .putString("r_info", item.rInfo)
                .putString("search_key", "${searchKeyword}_${IdGenerator.currentId()}")
                .putBoolean("is_bestmatch", false)
                .putString("id", item.id)
                .putString("id_type", "users")
        )
    }

    /**
     * The keyword is kept as a separate property because the base class's searchKeyword is private
     * and cannot be reached here.
     */
    class PeopleSearchItem(private val keyword: String?, searchSource: String) :
        BaseSearchUserItem(keyword, searchSource) {
        override fun getLayoutId(): Int {
            return R.layout.item_search_child_people
        }

        override fun onBindViewHolder(holder: SearchUserHolder, item: SearchUser) {
            super.onBindViewHolder(holder, item)
            // The description comes from the first non-empty source: the verified description,
            // then the signature, then the generic people title.
            val showText = StringBuilder()
            if (item.verifiedInfoModel != null && !TextUtils.isEmpty(item.verifiedInfoModel!!.verifiedDesc)) {
                showText.append(item.verifiedInfoModel!!.verifiedDesc)
            } else if (!TextUtils.isEmpty(item.signature)) {
                showText.append(item.signature)
            } else {
                showText.append(ResourceUtils.getString(R.string.search_title_people))
            }
            holder.descView?.text = showText
            // The button is made visible first, so bindFollowButton can hide it again for the
            // current user's own row.
            holder.followButton?.visibility = View.VISIBLE
            bindFollowButton(item, holder)
            holder.followButton?.listener = object : QuasaToButton.ClickListener {
                override fun onClick(view: View) {
                    val keyword = keyword
                    // Unlike the row click map, this map has no index entry. Its bypass index
                    // below comes from holder.adapterPosition, while the analytics index uses
                    // item.logIndex.
                    val map = MapUtils.createMap(
                        "user_id",
                        item.id,
                        "keyword",
                        keyword,
                        "search_key",
                        keyword + "_" + SearchReportConstants.searchId,
                        "recommend",
                        0,
                        "tab",
                        "all"
                    )
                    SearchActivity.openWithParams(map)
                    LogBypassBean(
                        item.rInfo,
                        "search_result",
                        "" + holder.adapterPosition
                    ).addToMap(map)
                    LogReporter.getInstance().logClick(
                        "search_result",
                        "search_item_user_follow",
                        null,
                        map
                    )
                    AnalyticsTracker.trackEvent(
                        "search_searchresultpage_others_click", AnalyticsTracker.AnalyticsEventBuilder()
                        .putString("search_source", searchSource)
                        .putString("tab_type", "all")
                        .putString("key_words", keyword)
                        .putString("index", "${item.logIndex}")
                        .putString("click_type", "follow_click")
                        .putString("r_info", item.rInfo)
                        .putString("search_key", "${keyword}_${IdGenerator.currentId()}")
                        .putBoolean("is_bestmatch", false)
                        .putString("id", item.id)
                        .putString("id_type", "users")
                    )
                    // The request is sent after logging, and the click handler returns without
                    // waiting for the result.
                    postFollow(item.id, holder)
                }
            }
        }

        private fun bindFollowButton(user: SearchUser, holder: SearchUserHolder) {
            val myId = UserManager.getCurrentUserId()
            // A row for the current user hides the follow button.
            if (user.id == myId) {
                holder.followButton?.visibility = View.GONE
            }
            holder.followButton?.style = QuasaToButton.ButtonStyle.getStyleRound()
            // A null isFollow counts as not following.
            if (user.isFollow ?: false) {
                holder.followButton?.text = ResourceUtils.getString(R.string.FOLLOWING)
                // A followed user gets a non-clickable button, so no unfollow action is available
                // from this row.
                holder.followButton?.clickAble = false
            } else {
                holder.followButton?.text = ResourceUtils.getString(R.string.FOLLOW)
                holder.followButton?.clickAble = true
            }
        }

        private fun postFollow(userId: String?, holder: SearchUserHolder) {
            // userId must be non-null: the !! throws before any request is sent when the id is
            // null.
            UserManager.follow("find_friend", userId!!).subscribe(object :
                ResponseCallback<FollowResponseBean>() {
                override fun onFinish() {}
                override fun onApiError(code: Int, message: String) {
                    // API errors and network errors show different toasts; neither one changes the
                    // button.
                    showShort(ResourceUtils.getString(R.string.follow_fail))
                }

                override fun onNetError(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: FollowResponseBean) {
                    // On success, this updates the button of the holder captured at click time.
                    holder.followButton?.text = ResourceUtils.getString(R.string.FOLLOWING)
                    holder.followButton?.clickAble = false
                    showShort(ResourceUtils.getString(R.string.follow_success))
                }
            })
        }
    }

    /**
     * Uses the base binding unchanged with its own layout; there is no follow button handling
     * here.
     */
    class ArtistSearchItem(private val keyword: String?, searchSource: String) :
        BaseSearchUserItem(keyword, searchSource) {
        override fun getLayoutId(): Int {
            return R.layout.item_search_aritst_v
        }
    }
}
