/*
 * Shows a ranked list of users who liked a recording or a post, and lets the viewer follow or
 * unfollow them from the list. In onCreate, setContentView triggers onContentChanged, which wires
 * the views and adapter; init then seeds the list from data left in RecordingRankHolder, and every
 * onResume calls loadData to fetch the rank from the recording or the post endpoint. A non-empty
 * response replaces rankModel through showRankModel, and fechUserDatas then refreshes each row's
 * follow flag from a batch user lookup. Follow changes, whether local taps or FollowEvent from the
 * event bus, edit the models in place and post message 1 to the handler, which redraws the
 * adapter.
 */
package com.lorrenia.quasato.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import tools.TextFormatUtils;

import com.lorrenia.live.model.RankModel;
import com.lorrenia.live.model.StarModel;
import com.lorrenia.live.model.response.RecordingGiftRankResponse;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ActivityChecker;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.live.adapter.LikeRankAdapter;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.FollowEvent;
import com.lorrenia.quasato.user.model.FollowResponseBean;
import com.lorrenia.quasato.user.model.UserModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import rx.RxSchedulers;
import network.ApiSubscriber;
import network.ApiResponse;
import provider.ServiceProvider;
import callback.ResultObserver;
import callback.ResultListener;
import network.ApiClient;
import scroll.ObservableRecyclerViewCallback;
import com.lorrenia.quasato.util.ActivityUtils;

public class LikeRankActivity extends SMBaseActivity implements LikeRankAdapter.ItemClickListener {
    private LikeRankAdapter adapter;
    protected XRecyclerView recyclerView;
    /**
     * Read from the "recordingId" extra; when non-null, loadData uses it in preference to smId.
     */
    @Nullable
    private String recordingId;
    protected TextView titleView;
    protected View headerView = null;
    /**
     * Set by initializeHandler; every place that posts to it checks it for null first.
     */
    private Handler handler = null;
    protected ContentContainer contentContainer = null;
    private UserModel currentUser = null;
    private Recordings recording = null;
    private Recordings.StarBean starBean = null;
    /**
     * Non-null once any list has been shown; from then on showLoadingView, showEmptyView and
     * showErrorView do nothing, so a failed or empty reload keeps the rows already on screen.
     */
    private RankModel rankModel = null;
    @Nullable
    private String smId = null;
    protected String userId = "";
    private final int type = 1;

    /** Hands the recording and its star list over to this screen. */
    public static class RecordingRankHolder {
        /**
         * Created lazily by getInstance, with no locking.
         */
        private static RecordingRankHolder instance;
        Recordings recordings;
        Recordings.StarBean starBean;

        private RecordingRankHolder() {
        }

        public static RecordingRankHolder getInstance() {
            if (instance == null) {
                instance = new RecordingRankHolder();
            }
            return instance;
        }

        /**
         * init reads both fields; onDestroy calls this with nulls so the data does not outlive the
         * screen.
         */
        public void setData(Recordings recordings, Recordings.StarBean starBean) {
            this.recordings = recordings;
            this.starBean = starBean;
        }
    }

    /**
     * Copies follow state, identity, avatar and badge fields from a user into a new row model; a
     * null user gives an empty StarModel rather than null.
     */
    private StarModel convartFromUserModel(UserModel userModel) {
        StarModel starModel = new StarModel();
        if (userModel == null) {
            return starModel;
        }
        starModel.isFollow = userModel.isFollowed;
        starModel.starlight = userModel.starlight;
        starModel.uid = userModel.userID;
        starModel.portrait = userModel.avatar;
        starModel.nick = userModel.stageName;
        starModel.isVip = userModel.isVip;
        starModel.vipLevel = userModel.vipLevel;
        starModel.userLevel = userModel.userLevel;
        starModel.isNoble = userModel.isNoble;
        starModel.isNobleVisiable = userModel.isNobleVisiable;
        starModel.nobleUserModel = userModel.nobleUserModel;
        starModel.userNameColorModel = userModel.userNameColorModel;
        starModel.portraitPendantInfo = userModel.portraitPendantInfo;
        starModel.verifiedInfoModel = userModel.verifiedInfo;
        return starModel;
    }

    /**
     * Shows a toast and finishes the screen 1000 ms later; if handler is null, nothing is
     * scheduled and the screen stays open.
     */
    private void finishActivityWithDelay() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.QV);
                    LikeRankActivity.this.finish();
                }
            }, 1000L);
        }
    }

    /**
     * The subscription is registered through addDisposable, and each event goes to onFollowEvent
     * on the schedulers set by applySchedulers.
     */
    private void subscribeFollowEvents() {
        addDisposable(EventBus.getInstance().toObservable(FollowEvent.class).compose(RxSchedulers.applySchedulers())
                .subscribe(event -> onFollowEvent(event)));
    }

    private void initializeHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here because onCreate builds it.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 asks for the list to be redrawn
                if (msg.what == 1 && LikeRankActivity.this.adapter != null) {
                    LikeRankActivity.this.adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Acts only when the event names a user and starBean is set: it sets isFollowed on the first
     * user in starBean.users with a matching userID and stops there. Message 1 is posted even when
     * no user matched.
     */
    private void onFollowEvent(FollowEvent event) throws Exception {
        List<? extends UserModel> list;
        if (event != null && !TextUtils.isEmpty(event.userID) && this.starBean != null) {
            if (this.starBean == null || (list = this.starBean.users) == null) {
                return;
            }
            for (UserModel userModel : list) {
                if (userModel != null && !TextUtils.isEmpty(userModel.userID) && userModel.userID.equals(event.userID)) {
                    userModel.isFollowed = event.isFollow;
                    break;
                }
            }
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public String getCurrentPageName() {
        return "recording_gift_ranking";
    }

    /**
     * Dismisses the dialog unless the activity is destroyed, sends the unfollow request, and at
     * once sets isFollow to false and redraws without waiting for a reply; UnfollowCallback only
     * reacts to API errors, by showing a toast.
     */
    private void unFollow(final SMAlertDialog dialog, final StarModel starModel, View view) {
        if (!ActivityChecker.isDestroyed(this)) {
            dialog.dismiss();
        }
        UserManager.INSTANCE.unfollow("LikeRankActivity", starModel.uid).subscribe(new UnfollowCallback(false));
        starModel.isFollow = false;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Only closes the dialog; the destroyed check avoids dismissing it on a finished activity.
     */
    private void cancel(final SMAlertDialog dialog, View view) {
        if (!ActivityChecker.isDestroyed(this)) {
            dialog.dismiss();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public LikeRankAdapter getLikeRankAdapter() {
        return this.adapter;
    }

    /**
     * Must run after setContentView, because headerView, titleView, adapter and contentContainer
     * are assigned in onContentChanged. It hides the header (8 is View.GONE), reads the holder and
     * the intent extras, and schedules finishing when recordingId is null or empty, which also
     * skips the seeding and the retry listener below. When the holder supplied a non-empty star
     * list, a RankModel is built from it so rows appear before the network answers.
     */
    protected void init() {
        this.headerView.setVisibility(8);
        this.titleView.setText(com.lorrenia.quasato.shared.resource.R.string.Ed0);
        this.currentUser = UserManager.INSTANCE.getCurrentUser();
        UserModel userModel = this.currentUser;
        if (userModel != null) {
            this.adapter.setCurrentUid(userModel.userID);
        }
        this.recording = RecordingRankHolder.getInstance().recordings;
        this.starBean = RecordingRankHolder.getInstance().starBean;
        this.userId = getIntent().getStringExtra("userId");
        this.recordingId = getIntent().getStringExtra("recordingId");
        this.smId = getIntent().getStringExtra("sm_id");
        if (TextUtils.isEmpty(this.recordingId)) {
            finishActivityWithDelay();
            return;
        }
        Recordings.StarBean starBean = this.starBean;
        if (starBean != null) {
            List<? extends UserModel> list = starBean.users;
            if (list != null && !list.isEmpty()) {
                this.rankModel = new RankModel();
                ArrayList arrayList = new ArrayList();
                // Each non-null user becomes a row carrying its wealth and formatted wealth and
                // starlight strings; null entries are skipped, so there can be fewer rows than
                // users.
                for (com.lorrenia.quasato.user.model.AdvanceUserModel userModel2 : this.starBean.users) {
                    if (userModel2 != null) {
                        StarModel fromUserModel = convartFromUserModel(userModel2);
                        fromUserModel.send_gold = userModel2.wealth;
                        fromUserModel.sg_abbr = userModel2.getWealthStr();
                        fromUserModel.sl_abbr = userModel2.getStarlightStr();
                        arrayList.add(fromUserModel);
                    }
                }
                this.rankModel.lists = arrayList;
                showRankModel(this.rankModel);
            }
        }
        // Tapping the warning view retries through loadData.
        this.contentContainer.setWarningClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeRankActivity.this.loadData();
            }
        });
    }

    /**
     * Only onApiError has an effect, showing a toast; success and network failure are ignored, so
     * the caller's immediate flag change stays in place either way.
     */
    private class FollowCallback extends ApiSubscriber<FollowResponseBean> {
        boolean follow;

        public FollowCallback(boolean follow) {
            this.follow = follow;
        }

        @Override
        public void onSuccess(FollowResponseBean model) {
        }

        @Override
        public void onApiError(int code, String message) {
            StringBuilder sb = new StringBuilder();
            sb.append("Follow/Unfollow onApiError: ");
            sb.append(code);
            sb.append(message);
            // An empty server message is replaced by a fallback resource string, so the toast
            // always has text.
            if (StringUtils.isEmpty(message)) {
                message = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.gl);
            }
            ToastUtils.show(message);
        }

        @Override
        public void onNetError(Throwable e) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Handles the unfollow call the same way FollowCallback handles follow, but is typed for its
     * ApiResponse result.
     */
    private class UnfollowCallback extends ApiSubscriber<ApiResponse> {
        boolean follow;

        public UnfollowCallback(boolean follow) {
            this.follow = follow;
        }

        @Override
        public void onSuccess(ApiResponse model) {
        }

        @Override
        public void onApiError(int code, String message) {
            StringBuilder sb = new StringBuilder();
            sb.append("Follow/Unfollow onApiError: ");
            sb.append(code);
            sb.append(message);
            if (StringUtils.isEmpty(message)) {
                message = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.gl);
            }
            ToastUtils.show(message);
        }

        @Override
        public void onNetError(Throwable e) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Picks one endpoint: the recording like rank when recordingId is set, otherwise the post like
     * rank through smId; with neither, it shows the error view. After subscribing, it shows the
     * loading view only when no list is on screen yet; otherwise the current rows stay visible
     * while the request runs.
     */
    protected void loadData() {
        if (this.recordingId == null && this.smId == null) {
            showErrorView();
            return;
        }
        if (this.recordingId != null) {
            // The recording endpoint returns a wrapper response, handled through ResultObserver
            // and a ResultListener; the post endpoint yields DataBean directly to an
            // ApiSubscriber.
            ResultObserver<RecordingGiftRankResponse> api = new ResultObserver<>(new LikeRankResponseCallback(this));
            ApiClient.getApi().getRecordingLikeRank(this.recordingId).compose(RxSchedulers.applySchedulers()).subscribe(api);
            addDisposable(api.getDisposable());
            if (this.rankModel == null) {
                showLoadingView();
            } else {
                showDataView();
            }
        } else if (this.smId != null) {
            ApiSubscriber<RecordingGiftRankResponse.DataBean> api2 = new GiftRankCallback(this);
            ApiClient.getApi().getTweetLikeRank(this.smId).compose(RxSchedulers.applySchedulers()).subscribe(api2);
            addDisposable(api2.getDisposable());
            if (this.rankModel == null) {
                showLoadingView();
            } else {
                showDataView();
            }
        }
    }

    /**
     * Requests fresh user info for every row's uid and copies only the follow flag back. Results
     * are paired with rows by position: response item i updates row i, and items beyond the row
     * count are ignored. For example, three users returned for two rows leave the third unused.
     */
    private void fechUserDatas() {
        final RankModel rankModel = this.rankModel;
        if (rankModel == null) {
            return;
        }
        final List<StarModel> list = rankModel.lists;
        List<Long> ids = new ArrayList<>();
        for (StarModel starModel : list) {
            ids.add(Long.valueOf(starModel.uid));
        }
        ApiSubscriber<List<UserModel>> api = new ApiSubscriber<List<UserModel>>() {
            @Override
            public void onSuccess(List<UserModel> userModels) {
                StarModel starModel2;
                if (userModels == null || userModels.isEmpty()) {
                    return;
                }
                // Returns before touching any row when there is no handler to post the redraw to.
                if (LikeRankActivity.this.handler == null) {
                    return;
                }
                for (int i = 0; i < userModels.size(); i++) {
                    UserModel newUserModel = userModels.get(i);
                    if (newUserModel != null && i < list.size() && (starModel2 = (StarModel) list.get(i)) != null) {
                        LikeRankActivity.this.updateStarModel(starModel2, newUserModel);
                    }
                }
                // The redraw goes through the handler rather than calling the adapter directly,
                // because this request is not composed with applySchedulers the way the rank
                // requests are.
                if (LikeRankActivity.this.handler != null) {
                    LikeRankActivity.this.handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onApiError(int code, String message) {
            }

            @Override
            public void onNetError(Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        };
        ServiceProvider.get().getBatchUserInfo(ids).subscribe(api);
        addDisposable(api.getDisposable());
    }

    /**
     * Holds the activity weakly so a pending request does not keep a closed screen alive. A
     * response without current_user is dropped with no view change. A non-empty list replaces
     * rankModel and triggers fechUserDatas; an empty list asks for the empty view, which is
     * skipped if rows are already shown.
     */
    private static class GiftRankCallback extends ApiSubscriber<RecordingGiftRankResponse.DataBean> {
        private WeakReference<LikeRankActivity> activityWeakReference;

        GiftRankCallback(LikeRankActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(RecordingGiftRankResponse.DataBean result) {
            LikeRankActivity activity = this.activityWeakReference.get();
            if (activity == null || result == null || ActivityChecker.isDestroyed(activity) || result.getCurrent_user() == null) {
                return;
            }
            List<RecordingGiftRankResponse.DataBean.ListsBean> lists = result.getLists();
            if (lists != null && !lists.isEmpty()) {
                activity.showRankModel(new RankModel(result));
                activity.fechUserDatas();
                return;
            }
            activity.showEmptyView();
        }

        /**
         * API and network errors both ask for the warning view, which does nothing when rows are
         * already on screen.
         */
        @Override
        public void onApiError(int code, String message) {
            LikeRankActivity activity = this.activityWeakReference.get();
            if (!ActivityChecker.isDestroyed(activity)) {
                activity.showErrorView();
            }
        }

        @Override
        public void onNetError(@NonNull Throwable e) {
            LikeRankActivity activity = this.activityWeakReference.get();
            if (!ActivityChecker.isDestroyed(activity)) {
                activity.showErrorView();
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Follows the same flow as GiftRankCallback for the recording endpoint, but also drops
     * responses whose data or lists are null. showEmptyView is therefore reached only for an
     * empty, non-null list.
     */
    private static class LikeRankResponseCallback implements ResultListener<RecordingGiftRankResponse> {
        private WeakReference<LikeRankActivity> activityWeakReference;

        @Override
        public void onSuccess(RecordingGiftRankResponse response) {
            LikeRankActivity activity = this.activityWeakReference.get();
            if (activity == null || response == null || ActivityChecker.isDestroyed(activity) || response.getData() == null || response.getData().getCurrent_user() == null || response.getData().getLists() == null) {
                return;
            }
            List<RecordingGiftRankResponse.DataBean.ListsBean> lists = response.getData().getLists();
            if (lists != null && !lists.isEmpty()) {
                activity.showRankModel(new RankModel(response.getData()));
                activity.fechUserDatas();
            } else {
                activity.showEmptyView();
            }
        }

        LikeRankResponseCallback(LikeRankActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            LikeRankActivity activity = this.activityWeakReference.get();
            if (!ActivityChecker.isDestroyed(activity)) {
                activity.showErrorView();
            }
        }
    }

    /**
     * Stores the model, which turns the loading, empty and error views into no-ops from then on.
     * An empty list still sets rankModel, switches to content and then straight to the empty
     * state.
     */
    private void showRankModel(RankModel rankModel) {
        showDataView();
        this.rankModel = rankModel;
        List<StarModel> list = rankModel.lists;
        if (list != null && !list.isEmpty()) {
            this.contentContainer.showContentState();
            this.adapter.setSongs(list);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.contentContainer.showEmptyState();
    }

    /**
     * Does nothing without a logged-in user. For a followed row, it opens a confirm dialog titled
     * with a prefix string plus the user's nick and "?", with a circle-cropped avatar, and only
     * the confirm button unfollows. For an unfollowed row, it sends the follow request at once and
     * marks the row followed before any reply.
     */
    @Override
    public void onClickFollowState(final StarModel starModel) {
        if (starModel != null && this.currentUser != null) {
            if (starModel.isFollow) {
                final View customView = LayoutInflater.from(getApplicationContext()).inflate(com.lorrenia.starmakerapp.R.layout.like_rank_unfollow, null, false);
                final SMAlertDialog dialog = new SMAlertDialog.Builder(this).build();
                dialog.replaceCustomView(customView);
                ImageView portrait = (ImageView) customView.findViewById(com.lorrenia.starmakerapp.R.id.f0);
                TextView title = (TextView) customView.findViewById(com.lorrenia.quasato.share.R.id.d4);
                title.setText(TextFormatUtils.format(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Fh0) + starModel.nick + "?"));
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .load(starModel.portrait).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).into(portrait);
                customView.findViewById(com.lorrenia.quasato.share.R.id.q).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LikeRankActivity.this.unFollow(dialog, starModel, v);
                    }
                });
                customView.findViewById(com.lorrenia.starmakerapp.R.id.A1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LikeRankActivity.this.cancel(dialog, v);
                    }
                });
                dialog.show();
                return;
            }
            UserManager.INSTANCE.follow("LikeRankActivity", starModel.uid, "community_recordinglikeranking_follow_click", null).subscribe(new FollowCallback(true));
            starModel.isFollow = true;
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Opens the tapped user's profile by uid; position is not used.
     */
    @Override
    public void onClick(StarModel starModel, int position) {
        if (starModel != null) {
            ActivityUtils.openUserPage(getApplicationContext(), String.valueOf(starModel.uid), null);
        }
    }

    /**
     * Skipped once a list exists, so a reload never covers shown rows with the loading state.
     */
    public void showLoadingView() {
        if (this.rankModel != null) {
            return;
        }
        this.contentContainer.showLoadingIfHidden();
    }

    public void showEmptyView() {
        if (this.rankModel != null) {
            return;
        }
        this.contentContainer.showEmptyState();
    }

    /**
     * Errors replace the screen only when no list has loaded yet.
     */
    public void showErrorView() {
        if (this.rankModel != null) {
            return;
        }
        this.contentContainer.showWarningOnly();
    }

    /**
     * Unlike the other three view switches, this one always applies, whatever rankModel holds.
     */
    public void showDataView() {
        this.contentContainer.showContentState();
    }

    /**
     * Copies only the follow flag; the other fields keep the values from the rank response.
     */
    private void updateStarModel(StarModel starModel, UserModel userModel) {
        if (starModel == null || userModel == null) {
            return;
        }
        starModel.isFollow = userModel.isFollowed;
    }

    /**
     * Runs inside setContentView in onCreate, so every view field and the adapter exist before
     * init. The list is a plain vertical list: pull-to-refresh and load-more are switched off, and
     * their listeners and the scroll callback are empty.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        this.recyclerView = (XRecyclerView) findViewById(com.lorrenia.starmakerapp.R.id.hv);
        this.titleView = (TextView) findViewById(com.lorrenia.starmakerapp.R.id.XO);
        this.headerView = findViewById(com.lorrenia.starmakerapp.R.id.gc);
        this.contentContainer = (ContentContainer) findViewById(com.lorrenia.starmakerapp.R.id.y3);
        findViewById(com.lorrenia.starmakerapp.R.id.Wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeRankActivity.this.onBackClick(view);
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new LikeRankAdapter(this, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingMoreEnabled(false);
        this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
            }
        });
        this.recyclerView.setObservableRecyclerViewCallback(new ObservableRecyclerViewCallback() {
            @Override
            public void onScrollYChanged(int i) {
            }
        });
    }

    /**
     * init runs before initializeHandler and subscribeFollowEvents, so follow events reach the
     * screen only after the seeded list is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorrenia.starmakerapp.R.layout.we);
        init();
        initializeHandler();
        subscribeFollowEvents();
    }

    /**
     * Reloads on every resume, so returning from a profile page refreshes the ranks and, through
     * fechUserDatas, the follow flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Empties the shared holder and drops the model so neither keeps this screen's data after it
     * closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordingRankHolder.getInstance().setData(null, null);
        this.rankModel = null;
    }
}
