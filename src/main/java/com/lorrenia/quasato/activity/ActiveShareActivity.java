/*
 * Shows a contest share screen for one recording opened by deeplink: song title, artist, cover
 * with a blurred copy, a voting date and a grid of share targets. onCreate builds the grid and
 * calls handleIntent, which reads recording_id and activity_id and starts a chain: loadRecording
 * fetches the recording, bindRecordings fills the header, and loadWebActivity builds shareInfo,
 * fetches the activity's share data and fills the adapter. Grid taps then share through
 * ShareDialogHelper using the stored shareInfo and shareParams. The share button asks the API to
 * notify friends about the recording and records the outcome with a toast and an analytics event.
 */
package com.lorrenia.quasato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.AppInjector;
import app.core.Recording;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.bean.RequestBean.ContestCanvassRequest;
import com.lorrenia.quasato.bean.WebActivityBean;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.share.ActiveShareAdapter;
import com.lorrenia.quasato.share.ShareDialogHelper;
import com.lorrenia.quasato.share.ShareItemProvider;
import com.lorrenia.quasato.share.ShareManager;
import com.lorrenia.quasato.share.ShareTracker;
import com.lorrenia.quasato.share.model.ShareParams;
import com.lorrenia.quasato.share.ui.ShareItemModel;

import app.api.ApiClient;
import app.api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import media.MediaTypeMapper;

import intents.DeeplinkChecker;

import model.ContestResponse;

import com.lorrenia.quasato.user.UserManager;

import network.ResponseCallback;

import analytics.AnalyticsTracker;

import transform.BlurTransformation;

import imageloader.ImageLoader;

import account.AccountManager2;

public class ActiveShareActivity extends SMBaseActivity implements ActiveShareAdapter.ItemClickListener {

    @BindView(R.id.active_share_act_share_iv_blur)
    ImageView activeShareActShareIvBlur;
    @BindView(R.id.active_share_act_share_cover)
    ImageView activeShareActShareCover;
    @BindView(R.id.active_share_act_share_song_name)
    TextView activeShareActShareSongName;
    @BindView(R.id.active_share_act_share_artist)
    TextView activeShareActShareArtist;
    @BindView(R.id.active_share_act_share_btn)
    FrameLayout activeShareActShareBtn;
    @BindView(R.id.active_share_act_share_date)
    TextView activeShareActShareDate;
    @BindView(R.id.active_share_act_share_tv)
    TextView activeShareActShareTv;
    @BindView(R.id.active_share_act_share_rv)
    RecyclerView activeShareActShareRv;

    /**
     * Obtained in the constructor; loadRecording uses it to fetch the recording.
     */
    private ApiClient activityApi;
    private ActiveShareAdapter adapter;
    private String activityId;
    private String recordingId;
    /**
     * Number of columns in the share-target grid.
     */
    private int spanCount = 4;
    /**
     * Created from the fetched web activity just before the adapter gets its items; onItemClick
     * passes it on to the share dialog.
     */
    private ShareParams shareParams;
    /**
     * Built from the fetched recording in loadWebActivity; onItemClick reads its recording id.
     */
    private Recording shareInfo;
    private String votingTime;

    public ActiveShareActivity() {
        activityApi = AppInjector.getComponent().getApiClient();
    }

    private void setupRecyclerView() {
        adapter = new ActiveShareAdapter();
        adapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        activeShareActShareRv.setLayoutManager(layoutManager);
        activeShareActShareRv.setAdapter(adapter);
    }

    /**
     * Logs a "notify" analytics event under the current account's id and name, with the recording
     * id and whether the request succeeded.
     */
    private void notifyResult(boolean result, String recordingId) {
        Map<String, Object> extraFiledMap = new HashMap<>();
        extraFiledMap.put("recording_id", recordingId);
        extraFiledMap.put("result", result);
        AnalyticsTracker.getInstance().trackEvent(AccountManager2.getCurrentAccount().getUserId(), "notify", AccountManager2.getCurrentAccount().getUserName(), extraFiledMap);
    }

    @Override
    public String getPageName() {
        return "contest_share";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_share_act);
        ButterKnife.bind(this);
        // The adapter must exist before handleIntent, because the loading chain ends by handing
        // data to it.
        setupRecyclerView();
        handleIntent(getIntent());
    }

    /**
     * Copies ids and display fields from the API model into a Recording for sharing. A missing
     * recording part leaves the ids null and the web URL empty, a missing song leaves the title
     * and cover empty, and the user id always comes from UserManager.
     */
    private Recording buildShareInfo(Recordings recordings) {
        if (recordings == null) {
            return null;
        }
        Recording recording = new Recording();
        recording.setRecordingId(recordings.recording != null ? recordings.recording.id : null);
        recording.setSmId(recordings.recording != null ? recordings.recording.smId : null);
        recording.setSongId(recordings.song != null ? recordings.song.id : null);
        // An empty media type string is passed to the mapper when the recording part is absent.
        recording.setMediaType(MediaTypeMapper.toMediaType(recordings.recording != null ? recordings.recording.media_type : ""));
        recording.setUserId(UserManager.INSTANCE.getUserId());
        recording.setCoverImage(recordings.song != null ? recordings.song.cover_image : "");
        recording.setWebUrl(recordings.recording != null ? recordings.recording.web_url : "");
        recording.setTitle(recordings.song != null ? recordings.song.title : "");
        return recording;
    }


    /**
     * Only deeplink intents start loading; any other intent leaves the screen with its static
     * layout.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (DeeplinkChecker.INSTANCE.isDeeplink(intent)) {
            recordingId = getIntent().getStringExtra("recording_id");
            votingTime = getIntent().getStringExtra("votingTime");
            // The voting date is shown before the ids are checked, so it is set even if the screen
            // finishes right after.
            activeShareActShareDate.setText(ResourceUtils.getStringWithArgs(R.string.active_share_act_share_voting_date, votingTime));
            activityId = getIntent().getStringExtra("activity_id");
            if (TextUtils.isEmpty(activityId) && (debug)) {
                activityId = "92";
            }
            // Both ids are required: the recording id for the fetch and the share button, the
            // activity id for the share items.
            if (TextUtils.isEmpty(recordingId) || TextUtils.isEmpty(activityId)) {
                finish();
                return;
            }
            loadRecording(recordingId);
        }
    }


    private void loadRecording(String recordingId) {
        activityApi.getRecording(recordingId, new ResultCallback<Recordings>() {
            @Override
            public void onSuccess(Recordings recordings) {
                if (recordings == null || isValidActivity()) {
                    return;
                }
                bindRecordings(recordings);

            }

            @Override
            public void onError(String e) {

            }
        });
    }

    /**
     * Fills the header from whichever parts of the response are present, then continues the chain
     * to the share items.
     */
    private void bindRecordings(Recordings recordings) {
        if (recordings == null) {
            return;
        }
        if (recordings.song != null) {
            activeShareActShareSongName.setText(recordings.song.title);
        }
        if (recordings.user != null) {
            activeShareActShareArtist.setText(recordings.user.stageName);
            // Clearing all compound drawables hides the layout's decoration on the artist text for
            // users who are not blue-verified.
            if (!recordings.user.isBlueVerify()){
                activeShareActShareArtist.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            // The artist line is made visible only when user data arrived.
            activeShareActShareArtist.setVisibility(View.VISIBLE);
        }

        if (recordings.recording != null) {
            // The same cover URL is loaded twice: sharp into the cover view and blurred into the
            // background view.
            ImageLoader.with(this).load(recordings.recording.cover_image).into(activeShareActShareCover);
            ImageLoader.with(this).load(recordings.recording.cover_image).transform(new BlurTransformation(this, 50, 4)).into(activeShareActShareIvBlur);
        }
        loadWebActivity(recordings);
    }

    private void loadWebActivity(Recordings recordings) {
        // Stored on the field before the fetch, so it is already set when the share items arrive.
        this.shareInfo = buildShareInfo(recordings);
        if (shareInfo == null) {
            return;
        }
        // Share items appear only on success; failure, error and completion leave the grid empty
        // without a message.
        ShareItemProvider.INSTANCE.fetchShareActivity(activityId).subscribe(new ResponseCallback<WebActivityBean>() {
            @Override
            public void onSuccess(WebActivityBean bean) {
                shareParams = ShareManager.INSTANCE.createWebActivityShareParams(bean);
                adapter.setData(ShareItemProvider.INSTANCE.buildShareItems(ShareManager.INSTANCE.getShareItems(), shareParams), shareInfo);
            }

            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    @Override
    public void onItemClick(ActiveShareAdapter.ViewHolder holder, int position, ShareItemModel data) {
        ShareDialogHelper.INSTANCE.shareRecording(this, shareInfo.getRecordingId(), data.typeId, shareParams);
        ShareTracker.trackShare(data.shareTypeName,shareInfo.getRecordingId(),1,null);
    }

    @OnClick(R.id.active_share_act_close)
    public void onCloseClicked() {
        finish();
    }


    @OnClick(R.id.active_share_act_share_btn)
    public void onViewClicked() {
        ContestCanvassRequest request = new ContestCanvassRequest(this.recordingId);
        // The API client is fetched again from the injector here instead of reusing activityApi.
        AppInjector.getComponent().getApiClient().notifyFriends(request)
                .subscribe(new ResponseCallback<ContestResponse>() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ToastUtilKt.showShortRes(R.string.active_share_act_share_notify_fail);
                        notifyResult(false, recordingId);

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtilKt.showShortRes(R.string.active_share_act_share_notify_fail);
                        notifyResult(false, recordingId);
                    }

                    @Override
                    public void onSuccess(ContestResponse data) {
                        ToastUtilKt.showShortRes(R.string.active_share_act_share_notify_success);
                        notifyResult(true, recordingId);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
