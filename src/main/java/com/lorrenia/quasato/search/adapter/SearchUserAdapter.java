/*
 * Adapts the user tab of search results for a RecyclerView. Each data entry, normally a
 * SearchUser, is shown through a row chosen by view type: a best-match card, a section header, a
 * footer, an empty-state tip, or a plain row with a follow button. Row and follow-button clicks go
 * to the OnUserActionListener. Alongside that, they are logged to EventLogger and AnalyticsTracker
 * with the keyword, search source, source id and page id given at construction. onItemShow stores
 * each user's position as its log index and logs one exposure per user. setFollowState updates
 * matching users and redraws.
 */
package com.lorrenia.quasato.search.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.core.toolkit.ListUtil;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.SearchUser;
import com.lorrenia.quasato.search.component.BestUserComponent;
import com.lorrenia.quasato.search.component.SearchBestHeaderBinder;
import com.lorrenia.quasato.search.component.SearchFooterComponent;
import com.lorrenia.quasato.search.model.SearchBestUserModel;
import com.lorrenia.quasato.search.model.SearchFooterViewModel;
import com.lorrenia.quasato.search.viewholder.SearchBestHeaderViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchBestUserViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchFooterViewHolder;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.trend.component.TrendNoContentComponent;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;
import com.lorrenia.quasato.user.view.UserNameView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorrenia.quasato.user.UserManager;
import eventlog.EventLogger;
import analytics.LogSession;
import searchkey.IdGenerator;
import searchsession.SearchSession;

public class SearchUserAdapter extends BaseListAdapter<List<SearchUser>> {
    private String keyword;
    private Fragment fragment;
    /**
     * Sent as search_source in every analytics event this adapter builds, including the
     * empty-state log parameters.
     */
    private String searchSource;
    /**
     * Used only for the best-match user events sent to EventLogger.
     */
    private String pageId;
    /**
     * Passed to every EventLogger call and to each LogBypassBean.
     */
    private String sourceId;
    /**
     * May be null; click handlers then skip both the callback and the click logging.
     */
    private final OnUserActionListener listener;

    /**
     * listener for user item and follow button clicks
     */
    public interface OnUserActionListener {
        void onUserClicked(SearchUser user);

        void onFollowClicked(SearchUser user);
    }

    public SearchUserAdapter(
            Fragment fragment,
            String sourceId,
            String pageId,
            String keyword,
            String searchSource,
            OnUserActionListener listener
    ) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.listener = listener;
        this.sourceId = sourceId;
        this.pageId = pageId;
        this.searchSource = searchSource;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; the plain row is checked
        // first.
        if (holder instanceof ViewHolder) {
            bindUserItem(((ViewHolder) holder), position);
        } else if (holder instanceof SearchBestUserViewHolder) {
            Object o = getDataList().get(position);
            if (o instanceof SearchUser) {
                SearchUser user = (SearchUser) o;
                SearchBestUserViewHolder vh = (SearchBestUserViewHolder) holder;
                SearchBestUserModel model = new SearchBestUserModel(user);
                vh.bind(model, keyword);
                // The model is stored on the row view under key_model so later code can read it
                // back from the view.
                vh.itemView.setTag(R.id.key_model, model);
                Map<String, Object> params = new HashMap<String, Object>() {
                    {
                        put("keyword", keyword);
                        put("user_id", user.getId());
                    }
                };
                SearchActivity.openWithParams(params);
                // Unlike onItemShow, this exposure is logged on every bind, with no show-flag
                // check, so rebinding the card logs it again.
                EventLogger.getTracker().trackEventWithRef(sourceId, "search_bm_people", pageId, params);
                // The search_key here ends in a freshly generated id per call, while the
                // EventLogger maps in the click and show logs use SearchSession.searchId.
                AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_show", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.TRUE).put("id", user.getId()).put("id_type", "users"));
            }
        } else if (holder instanceof SearchBestHeaderViewHolder) {
            Object o = getDataList().get(position);
            if (o instanceof SearchUser) {
                SearchUser user = (SearchUser) o;
                SearchBestHeaderViewHolder vh = (SearchBestHeaderViewHolder) holder;
                vh.getMTvName3().setTextColor(ResourceUtils.getColor(R.color.search_best_section_title_text_color));
                // The header text is the user's name parsed as HTML and drawn in a fixed
                // section-title colour.
                vh.getMTvName3().setText(Html.fromHtml(user.getName()));
            }
        } else if (holder instanceof SearchFooterViewHolder) {
            // A new footer model with the value 2 is built on every bind.
            SearchFooterViewModel pageTitleViewModel = new SearchFooterViewModel(2);
            ((SearchFooterViewHolder) holder).bind(pageTitleViewModel);
        }
    }

    private void bindUserItem(ViewHolder holder, int position) {
        // The cast requires a SearchUser at this position; a null entry returns early and leaves
        // the row as it was.
        SearchUser searchUser = (SearchUser) getDataList().get(position);
        if (searchUser == null) return;
        // Holders are recycled, and bindFollowButton may have hidden the button for the signed-in
        // user's own row, so it is made visible again before binding.
        holder.btFollow.setVisibility(View.VISIBLE);
        holder.user = searchUser;
        holder.mTvName.setUserName(StringUtils.highlightKeyword(
                searchUser.getName(),
                keyword,
                R.color.control_tray_control,
                false), 0, searchUser.vipLevelTag());
        // The noble image is set only when the user is noble, marked visible and has a noble
        // model.
        if (searchUser.isNoble()
                && searchUser.isNobleVisiable()
                && searchUser.getNobleUserModel() != null) {
            holder.mTvName.setNobleUserImg(searchUser.getNobleUserModel().nobleImage);
        }
        holder.mTvName.setFamilySlogan(searchUser.getFamily());
        // The sid line shows only for a positive sid; for example, 0 hides it. RTL layouts use
        // their own format string.
        if (searchUser.getSid() > 0) {
            holder.mTvSid.setVisibility(View.VISIBLE);
            if (ResourceUtils.isRtl()) {
                holder.mTvSid.setText(String.format(ResourceUtils.getString(R.string.user_text_sid_view_rtl), searchUser.getSid()));
            } else {
                holder.mTvSid.setText(String.format(ResourceUtils.getString(R.string.user_text_sid_view), searchUser.getSid()));
            }
        } else {
            holder.mTvSid.setVisibility(View.GONE);
        }
        holder.mIvIcon.loadAvatar(searchUser.getProfileImage());
        VerifiedInfoModel verifiedInfoModel = searchUser.getVerifiedInfoModel();
        // With no verified model the badge gets a null type and only the honour icon.
        holder.mIvIcon.showBadge(
                verifiedInfoModel != null ? verifiedInfoModel.verifiedType : null,
                searchUser.honourIcon);
        StringBuilder subTitleString = new StringBuilder();
        // Subtitle precedence is verified description, then signature, then the generic people
        // title. For example, an unverified user with signature "hi" shows "hi".
        if (searchUser.getVerifiedInfoModel() != null && !TextUtils.isEmpty(searchUser.getVerifiedInfoModel().verifiedDesc)) {
            subTitleString.append(searchUser.getVerifiedInfoModel().verifiedDesc);
        } else if (!TextUtils.isEmpty(searchUser.getSignature())) {
            subTitleString.append(searchUser.getSignature());
        } else {
            subTitleString.append(ResourceUtils.getString(R.string.search_title_people));
        }
        holder.mTvType.setText(subTitleString);
        // Both listeners are reset on each bind so they capture this row's user and the position
        // at bind time.
        holder.itemView.setOnClickListener(v -> handleItemClick(searchUser, position, holder, v));
        holder.btFollow.setListener(v -> handleFollowClick(searchUser, position, holder, v));
        bindFollowButton(searchUser, holder);
    }

    private void handleItemClick(SearchUser searchUser, int position, ViewHolder item, View v) {
        if (listener != null) {
            logItemClick(searchUser, position);
            // The listener gets holder.user, which bindUserItem set to the same user.
            listener.onUserClicked(item.user);
        }
    }

    private void handleFollowClick(SearchUser searchUser, int position, ViewHolder item, View v) {
        if (listener != null) {
            logFollowClick(searchUser, position);
            listener.onFollowClicked(item.user);
        }
    }

    private void logFollowClick(SearchUser user, int position) {
        // No click event is logged for a null user or an empty id, but handleFollowClick still
        // calls the listener.
        if (user == null || TextUtils.isEmpty(user.getId())) return;
        Map<String, Object> params = MapUtils.of(
                "user_id", user.getId(),
                "keyword", keyword,
                "search_key", keyword + "_" + SearchSession.searchId,
                "recommend", 0,
                "tab", "user");
        // Unlike logItemClick, this map has no index and no LogBypassBean fields.
        SearchActivity.openWithParams(params);
        EventLogger.getTracker().trackEvent(sourceId, "search_item_user_follow", null, params);
        // The log session is committed right after the EventLogger event, before the analytics
        // event is sent.
        LogSession.INSTANCE.commit();
        AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_click", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("click_type", "follow_click").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.FALSE).put("id", user.getId()).put("id_type", "users"));
    }

    private void logItemClick(SearchUser user, int position) {
        if (user == null || TextUtils.isEmpty(user.getId())) return;
        Map<String, Object> params = MapUtils.of(
                "user_id", user.getId(),
                "keyword", keyword,
                "search_key", keyword + "_" + SearchSession.searchId,
                "recommend", 0,
                "tab", "user",
                "index", position);
        // The LogBypassBean fields (r_info, source id, position) are added after openWithParams
        // and before trackEvent, so they reach the event.
        SearchActivity.openWithParams(params);
        (new LogBypassBean(user.getRInfo(), sourceId, String.valueOf(position))).addToMap(params);
        EventLogger.getTracker().trackEvent(sourceId, "search_item_user", null, params);
        LogSession.INSTANCE.commit();
        AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_click", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("click_type", "item_click").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.FALSE).put("id", user.getId()).put("id_type", "users"));
    }

    private void bindFollowButton(SearchUser user, ViewHolder holder) {
        // user.getId() must not be null here, or the equals call throws.
        String uid = UserManager.INSTANCE.getCurrentUserId();
        // The button is hidden on the signed-in user's own row; bindUserItem has just made it
        // visible for everyone else.
        if (user.getId().equals(uid)) holder.btFollow.setVisibility(View.GONE);
        holder.btFollow.setStyle(QuasaToButton.ButtonStyle.INSTANCE.getStyleRound());
        // Users already followed show FOLLOWING and cannot be clicked; others show FOLLOW and are
        // clickable.
        if (user.getFollowState()) {
            holder.btFollow.setText(ResourceUtils.getString(R.string.FOLLOWING));
            holder.btFollow.setClickAble(false);
        } else {
            holder.btFollow.setText(ResourceUtils.getString(R.string.FOLLOW));
            holder.btFollow.setClickAble(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Special view types are tested in turn; any other type falls through to the plain row.
        if (viewType == TYPE_BEST_USER) {
            return new BestUserComponent(
                    new BestUserComponent.UserClickListener() {
                        @Override
                        public void onUserClick(@NonNull SearchUser user) {
                            // The listener is notified before logging, and logging runs even when
                            // there is no listener.
                            if (listener != null) {
                                listener.onUserClicked(user);
                            }
                            Map<String, Object> params = new HashMap<String, Object>() {
                                {
                                    put("keyword", keyword);
                                    put("user_id", user.getId());
                                }
                            };
                            SearchActivity.openWithParams(params);
                            EventLogger.getTracker().trackEvent(sourceId, "search_bm_people", pageId, params);
                            AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_click", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("click_type", "item_click").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.TRUE).put("id", user.getId()).put("id_type", "users"));
                        }

                        @Override
                        public void onUserShow(@NonNull SearchUser user) {
                            // The card reports its own exposure through this callback, with
                            // is_bestmatch set to true.
                            AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_show", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.TRUE).put("id", user.getId()).put("id_type", "users"));
                        }
                    }, keyword).createViewHolder(parent);

        }
        if (viewType == TYPE_BEST_HEADER) return new SearchBestHeaderBinder().createViewHolder(parent);

        if (viewType == TYPE_FOOTER) return new SearchFooterComponent().createViewHolder(parent);

        if (viewType == TYPE_EMPTY) {
            TrendNoContentComponent emptyComponent = new TrendNoContentComponent();
            emptyComponent.setTipRes(R.string.search_content_empty_tip);
            // The empty state gets analytics parameters with no index or id, since there is no
            // user.
            emptyComponent.setLogParams((new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.FALSE).put("id_type", "users"));
            return emptyComponent.createViewHolder(parent);
        }
        // Any view type not matched above inflates the plain row with its follow button.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Logs the item's exposure once, when it is within the visible area.
     */
    @Override
    public void onItemShow(RecyclerView.ViewHolder holder, int position) {
        Object o = getDataList().get(position);
        if (o instanceof SearchUser) {
            SearchUser user = (SearchUser) o;
            // The log index is updated before the shown check, so even already-logged users carry
            // their current position into later click events.
            user.setLogIndex(position);
            if (user.isShow()) return;
            int[] location = new int[2];
            holder.itemView.getLocationInWindow(location);
            int height = holder.itemView.getHeight();
            int top = location[1];
            // The row counts as visible if its top is above the screen height or its bottom is
            // above the content height. For example, with a screen of 1920, content of 1800 and a
            // 200-tall row, a top of 1500 logs but a top of 2000 does not.
            if (top < ScreenUtils2.getScreenHeight() || top + height < ScreenUtils2.getContentHeight()) {
                // The flag is set before logging, so each user object logs this exposure once.
                user.setShow(true);
                Map<String, Object> params = MapUtils.of(
                        "user_id", user.getId(),
                        "keyword", keyword,
                        "search_key", keyword + "_" + SearchSession.searchId,
                        "recommend", 0,
                        "tab", "user",
                        "index", position);
                SearchActivity.openWithParams(params);
                (new LogBypassBean(user.getRInfo(), sourceId, String.valueOf(position))).addToMap(params);
                EventLogger.getTracker().trackEventWithRef(sourceId, "people_show", null, params);
                AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_show", (new AnalyticsTracker.AnalyticsEventBuilder()).put("search_source", searchSource).put("tab_type", "users").put("key_words", keyword).put("index", user.getLogIndex() + "").put("r_info", user.getRInfo()).put("search_key", keyword + "_" + IdGenerator.generate()).putBoolean("is_bestmatch", Boolean.FALSE).put("id", user.getId()).put("id_type", "users"));
            }
        }
    }


    @Override
    public void addData(List<SearchUser> data) {
        getDataList().addAll(data);
        // onDataChanged runs only for non-null data; the full redraw runs either way.
        if (data != null) onDataChanged();
        notifyDataSetChanged();
    }


    /**
     * set new follow state so that View can be updated automatically.
     *
     * @param userId user id
     * @param state  new follow state
     */
    public void setFollowState(String userId, boolean state) {
        // Does nothing for an empty id or an empty adapter.
        if (TextUtils.isEmpty(userId) || getItemCount() == 0) return;
        for (Object o : getDataList()) {
            if (o instanceof SearchUser) {
                SearchUser user = (SearchUser) o;
                // Every entry with a matching id is updated, so duplicates change together; ids
                // must not be null.
                if (user.getId().equals(userId)) user.setFollow(state);
            }
        }
        // The full redraw rebinds each follow button through bindFollowButton with the new state.
        notifyDataSetChanged();

    }

    @Override
    public void appendData(List<SearchUser> data) {
        // An empty input switches to the empty state instead of adding; neither branch notifies
        // the view itself.
        if (ListUtil.isEmpty(data)) showEmptyState();
        else getDataList().addAll(data);
    }

    /**
     * Plain user row, with views bound by ButterKnife from item_search_user_row.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_icon)
        AvatarView mIvIcon;
        @BindView(R.id.tv_name)
        UserNameView mTvName;
        @BindView(R.id.tv_type)
        TextView mTvType;
        @BindView(R.id.tv_sid)
        TextView mTvSid;
        @BindView(R.id.btn_follow)
        QuasaToButton btFollow;

        /**
         * Set in bindUserItem and read by the click handlers.
         */
        public SearchUser user;

        public ViewHolder(View view) {
            super(view);
            // Fills the five annotated fields from the row, so each id must exist in the inflated
            // layout.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public String toString() {
            // Appends the displayed name to the default holder description.
            return super.toString() + " '" + mTvName.getText() + "'";
        }
    }


    public boolean hasPlaceholderUser() {
        // Compares entries with SearchUser's equals against the shared EMPTY instance.
        return getDataList().contains(SearchUser.EMPTY);
    }
}
