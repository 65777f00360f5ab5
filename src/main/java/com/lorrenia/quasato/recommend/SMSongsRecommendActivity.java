/*
 * Runs the exit screen for a recording, tracked as record_exit or record_collab_exit, which
 * gathers cards around the recorded song: song or collab suggestions, other recordings of the
 * song, party, family, live, banners, a native ad and a share card. onCreate binds the views and
 * calls initData, which reads the song, score and lyrics from the Intent, sets up both lists and
 * asks the presenter to load data. The presenter answers through the SongsRecommendView methods.
 * The card order comes from the family model's card config: showAdView places the ad view and then
 * posts addCards, which re-adds the listed cards and lets showCard start each card's own load.
 * Clicks lead to other screens through deep links or ActivityUtils, mostly finishing this one, and
 * are logged with AnalyticsTracker.
 */
package com.lorrenia.quasato.recommend;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AlertDialogHelper;
import ads.HashtagTextUtils;
import ads.MatchGameViewModel;
import ads.TrendFeedType;

import analytics.AnalyticsTracker;

import app.core.MelodiApplication;

import background.IoScheduler;

import bus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.common.smdialogs.SMAlertDialog;
import com.lorrenia.recorderinterfacelib.model.RalviRaScoreModel;
import com.lorrenia.quasato.bean.RecommendedSongsBean;
import com.lorrenia.quasato.bean.RecordingRelated;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.core.mvp.MVPActivity;
import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.NetworkUtils2;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.core.toolkit.UserManager;
import com.lorrenia.quasato.core.toolkit.ext.ViewExtKt2;
import com.lorrenia.quasato.flowbit.FlowBitManager;
import com.lorrenia.quasato.general.bean.BannerBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.SMMediaBean;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.general.view.banner.BannerView;
import com.lorrenia.quasato.guide.sing.SingGuideManager;
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;
import com.lorrenia.quasato.nativead.view.playdetail.PlayDetailAdView;
import com.lorrenia.quasato.newdetail.component.MuteListener;
import com.lorrenia.quasato.player.PlayExtras;
import com.lorrenia.quasato.player.PlayerHelper;
import com.lorrenia.quasato.recommend.adapter.CollabRecommendAdapter;
import com.lorrenia.quasato.recommend.adapter.SongsRecommendAdapter;
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel;
import com.lorrenia.quasato.share.ui.RecommendSongShareFragment;
import com.lorrenia.quasato.share.ui.SoloRecordingRecommendFamilyFragment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;

import dialogs.DialogClickInfo;

import events.FlowBitDismissEvent;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.RxSchedulers;

import network.ResponseCallback;

import app.prefs.AppPrefs;

import presenter.SongsRecommendPresenterImpl;

import songplay.SongPlayer;

import songsrecommend.AdCloseListener;
import songsrecommend.SongCache;
import songsrecommend.SongsRecommendPresenter;
import songsrecommend.SongsRecommendView;

import transform.BlurTransformation;

import works.RecordingsAdapter;

/**
 * Acts as listener for the song, collab and works adapters and as the presenter's view, so the
 * presenter's callbacks and every list click land here; createPresenter supplies
 * SongsRecommendPresenterImpl.
 */
public class SMSongsRecommendActivity extends MVPActivity<SongsRecommendPresenter, SongsRecommendView> implements SongsRecommendAdapter.Listener, CollabRecommendAdapter.Listener, SongsRecommendView, RecordingsAdapter.Listener {
    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before it, so initData
     * and every view callback must run after binding.
     */
    @BindView(R.id.lyt_container)
    protected LinearLayout mLytContainer;
    @BindView(R.id.lyt_inner)
    protected LinearLayout mInnerContainer;
    @BindView(R.id.lyt_recommend_live)
    protected SMLiveRecommendView mLytRecommendLive;
    @BindView(R.id.lyt_recommend_share)
    protected View mLytRecommendShare;
    /**
     * Card type 3 in the card config; showCard asks it to load only while it is not visible.
     */
    @BindView(R.id.lyt_recommend_party)
    protected SMPartyRecommendView mLytRecommendParty;
    /**
     * Card type 2; a SoloRecordingRecommendFamilyFragment is placed into this container by
     * showCard.
     */
    @BindView(R.id.lyt_recommend_family)
    protected View mLytRecommendFamily;
    @BindView(R.id.btn_works_more)
    protected Button mBtnWorksMore;
    /**
     * Card type 5, holding mRecyclerView; its visibility is the flag showCard checks before
     * loading, and the load callbacks set or clear it.
     */
    @BindView(R.id.lyt_recommend)
    protected View mRecommendView;
    @BindView(R.id.recylerview_recommend)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.txt_more)
    protected View mTxtMore;
    @BindView(R.id.list_title)
    protected TextView mListTitle;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.close)
    protected View mCloseView;
    @BindView(R.id.recy_works)
    protected RecyclerView mWorksRecyclerView;
    /**
     * Card type 6, holding mWorksRecyclerView; showWorks shows it only when recordings arrive.
     */
    @BindView(R.id.works_recommend_lay)
    protected LinearLayout mWorksRecommendLay;
    @BindView(R.id.bg_img)
    protected ImageView mBackgroundImg;
    @BindView(R.id.banner)
    protected BannerView mBannerView;
    @BindView(R.id.works_list_title)
    protected TextView mWorkListTitle;
    @BindView(R.id.ads_frame_layout)
    protected FrameLayout mAdsFrameLayout;
    @BindView(R.id.original_song_cover_img)
    protected ImageView mIvOrginalSongCover;
    @BindView(R.id.original_song_operation_txt)
    protected TextView mTvOrginalSongOperation;
    @BindView(R.id.original_song_title_txt)
    protected TextView mTvOrginalSongReason;
    @BindView(R.id.lyt_original_song)
    protected View mVOrginalSongCard;

    /**
     * Created by the first showAdView call and inserted into mLytContainer beside the live card;
     * it stays null if showAdView is never called, which also keeps onDestroy from releasing the
     * exit ad.
     */
    protected PlayDetailAdView adView;
    protected CollabRecommendAdapter collabAdapter;
    /**
     * Read once from AppPrefs in initData and then fixed; it picks the adapter, the titles, the
     * "see more" target and the card 5 loader, while getPageName rereads the preference on each
     * call.
     */
    private boolean collabMode = false;
    protected SongsRecommendAdapter songsAdapter;
    protected RecordingsAdapter worksAdapter;
    /**
     * Created in loadExitAd during initData, so it is set before any later callback.
     */
    private AlertDialogHelper exitAdHelper;
    /**
     * Set when the exit ad loads; whichever of onAdLoaded and showAdView runs second binds it to
     * adView, so the ad shows no matter which comes first.
     */
    private NativeAdBean nativeAd;
    /**
     * Stored by setFamilyModel; showCard(2) adds the family card only when it holds at least one
     * family.
     */
    private ShareRecordRecommendFamilyModel familyModel = null;
    private SMMediaBean mediaBean;
    private RalviRaScoreModel scoreModel;
    /**
     * Type of the works list, set by showWorks; while it stays empty the more button takes the
     * non-collab branch.
     */
    private String recordingType = "";
    private ArrayList<String> lyricList;

    /**
     * Does nothing when no exit ad helper has been created.
     */
    private void releaseExitAd() {
        if (exitAdHelper != null) {
            exitAdHelper.release();
        }
    }

    private void initData() {
        // Collab mode swaps the page title and list title before any data arrives.
        if (AppPrefs.INSTANCE.isCollabMode()) {
            collabMode = true;
            mTitle.setText(R.string.recommend_with_collab);
            mListTitle.setText(R.string.hot_collab);
        }
        // Any of these extras may be missing; mediaBean is checked for null where song ids are
        // read, so a missing bean makes the loads use an empty id.
        mediaBean = getIntent().getParcelableExtra("container data");
        scoreModel = getIntent().getParcelableExtra("score_info");
        lyricList = getIntent().getStringArrayListExtra("lyric_list");
        // The blurred background is loaded only when the song has a cover URL; otherwise the image
        // view keeps its layout content.
        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getCoverImgUrl())) {
            ImageLoader.with(this).load(mediaBean.getCoverImgUrl()).placeholder(R.drawable.song_place_holder).transform(new BlurTransformation(this, 50, 2)).into(mBackgroundImg);
        }
        mTxtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the library deep link and log the same "seemore" click; only
                // the library tab differs, "Collab" in collab mode and "Hot" otherwise.
                if (collabMode) {
                    DeeplinkRouter.INSTANCE.openUrl(SMSongsRecommendActivity.this, DeepLinks.getLibraryUrl("Collab"));
                    AnalyticsTracker.getInstance().trackClick(getPageName(), "seemore", getSourceName(), null);
                } else {
                    DeeplinkRouter.INSTANCE.openUrl(SMSongsRecommendActivity.this, DeepLinks.getLibraryUrl("Hot"));
                    AnalyticsTracker.getInstance().trackClick(getPageName(), "seemore", getSourceName(), null);
                }
                // Leaving through "see more" marks the sing guide as not shown when it is
                // available, the same reset onBackPressed makes.
                SingGuideManager guideManager = SingGuideManager.INSTANCE;
                if (guideManager.isGuideAvailable()) {
                    guideManager.setGuideShown(false);
                }
            }
        });


        mBtnWorksMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a song id there is nothing to open, so the click is ignored and the
                // screen stays.
                if (TextUtils.isEmpty(mediaBean.getSongId())) {
                    return;
                }
                // recordingType comes from the last showWorks call; a "collab" list opens the
                // recordings screen with 16 and any other or empty type with 17, and the screen
                // then finishes.
                if (!TextUtils.isEmpty(recordingType) && "collab".equalsIgnoreCase(recordingType)) {
                    com.lorrenia.quasato.util.ActivityUtils.openRecording(SMSongsRecommendActivity.this, mediaBean.getSongName(), mediaBean.getSongId(), 16, null, "", "");
                } else {
                    com.lorrenia.quasato.util.ActivityUtils.openRecording(SMSongsRecommendActivity.this, mediaBean.getSongName(), mediaBean.getSongId(), 17, null, "", "");
                }
                finish();
            }
        });


        // Puts an 18dp gap under every recommended song or collab row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dpToPx(18);
            }
        });

        // Only the adapter for the current mode is created, so exactly one of collabAdapter and
        // songsAdapter is non-null for the life of the screen.
        if (collabMode) {
            collabAdapter = new CollabRecommendAdapter(this, getPageName(), getSourceName(), this);
            mRecyclerView.setAdapter(collabAdapter);
        } else {
            songsAdapter = new SongsRecommendAdapter(this, getPageName(), getSourceName(), this);
            mRecyclerView.setAdapter(songsAdapter);
        }

        LinearLayoutManager songRecommendLayManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(songRecommendLayManager);

        mWorksRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The works list scrolls horizontally; every item gets an 8dp gap on its trailing
                // side and the first item also gets 9dp on its leading edge, with left and right
                // swapped in right-to-left layouts.
                if (ResourceUtils.isRtl()) {
                    outRect.left = DensityUtils.dpToPx(8);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.right = DensityUtils.dpToPx(9);
                    }
                } else {
                    outRect.right = DensityUtils.dpToPx(8);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = DensityUtils.dpToPx(9);
                    }
                }
            }
        });

        LinearLayoutManager worksRecommendLayManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mWorksRecyclerView.setLayoutManager(worksRecommendLayManager);
        // The live card loads on its own with the page key "recording_result_failure", separate
        // from the card config.
        mLytRecommendLive.setPage("recording_result_failure");
        mLytRecommendLive.loadData();
        // Presenter loads start here; their results come back through showBanners,
        // showRecommendedSongs, showSongList, setFamilyModel, showAdView and showShareCard.
        getPresenter().loadRecommended(mediaBean == null ? "" : mediaBean.song.id);
        mBannerView.setListener(new BannerView.BannerListener() {
            @Override
            public void onBannerClick(BannerBean bean) {
                DeeplinkRouter.INSTANCE.openUrl(SMSongsRecommendActivity.this, bean.url);
                AnalyticsTracker.getInstance().trackClick(getPageName(), "banner", null, null);
            }

            @Override
            public void onBannerShow(BannerBean bean) {
            }
        });
        // The exit ad starts loading now so it may be ready before showAdView creates the view it
        // binds into.
        loadExitAd();
        // The works list is requested only for a grade of 3 or higher, for example grade 2 skips
        // it.
        if (scoreModel.getGrade() >= 3) {
            getPresenter().loadWorks();
        }
        // The share fragment posts a result under "recommend_song_dismiss" to close itself; the
        // listener is tied to this activity's lifecycle.
        getSupportFragmentManager().setFragmentResultListener("recommend_song_dismiss", this, this::onRecommendDismiss);
    }

    /**
     * Hides the share container that showShareCard made visible; the fragment inside is not
     * removed.
     */
    private void onRecommendDismiss(String requestKey, Bundle result) {
        findViewById(R.id.fl_song_recommend_share).setVisibility(View.GONE);
    }

    // Card types: 2 family, 3 party, 5 song recommend, 6 works
    private void addCards(List cardConfig) {
        // Clearing first lets each card be re-added in config order; each type should appear at
        // most once, since adding a view that already has a parent throws IllegalStateException.
        mInnerContainer.removeAllViews();
        for (Object integer : cardConfig) {
            // The raw list is expected to hold Integer values; the cast unboxes them, so any other
            // element type throws ClassCastException.
            switch ((int) integer) {
                case 2:
                    mInnerContainer.addView(mLytRecommendFamily);
                    break;
                case 3:
                    mInnerContainer.addView(mLytRecommendParty);
                    break;
                case 5:
                    mInnerContainer.addView(mRecommendView);
                    break;
                case 6:
                    mInnerContainer.addView(mWorksRecommendLay);
                    break;
            }
            // Called for every entry, including types with no case above, for which showCard also
            // does nothing; for config [5, 6] the song card is added and loaded, then the works
            // card.
            showCard((Integer) integer);
        }
    }

    /**
     * Failures are ignored, so the screen simply shows no ad.
     */
    private void loadExitAd() {
        exitAdHelper = new AlertDialogHelper(TrendFeedType.RECORD_EXIT_PAGE.getKey());
        exitAdHelper.loadAd(new AlertDialogHelper.AdListener() {
            @Override
            public void onAdFailed(int code, HashtagTextUtils str) {
            }

            @Override
            public void onAdLoaded(NativeAdBean nativeAdBean) {
                // The ad is stored even when adView does not exist yet, so showAdView can bind it
                // later.
                SMSongsRecommendActivity.this.nativeAd = nativeAdBean;
                // Binding and the show report happen together, here or in showAdView.
                if (adView != null && nativeAd != null) {
                    adView.bindAd(nativeAd);
                    MatchGameViewModel.reportAdShow(TrendFeedType.RECORD_EXIT_PAGE.getKey(), nativeAd.getAdUnitId(), nativeAd.getShowIndex());
                }
            }
        });
    }

    /**
     * Loads collab suggestions for card 5 in collab mode; results are received on the main thread,
     * and any error shows a toast and hides the card.
     */
    private void loadCollabRecommend() {
        ResponseCallback<RecordingRelated> callback = new ResponseCallback<RecordingRelated>() {
            @Override
            public void onError(int code, String err) {
                ToastUtilKt.showShortRes(R.string.network_error);
                mRecommendView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtilKt.showShortRes(R.string.network_error);
                mRecommendView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RecordingRelated data) {
                // An empty or missing list hides the card rather than showing an empty list.
                if (data != null && data.recording_list != null && !data.recording_list.isEmpty()) {
                    collabAdapter.setDatas(data.recording_list);
                    mRecommendView.setVisibility(View.VISIBLE);
                } else {
                    mRecommendView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // With no song id no request is made, so the card's visibility stays as it was.
        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.song.id)) {
            MelodiApplication.getComponent().getHttpClient().getApiService()
                    .getCollabRecommend(mediaBean.song.id)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeOn(IoScheduler.io())
                    .subscribe(callback);
        }
    }

    private void bindSongList(SongList data) {
        // At least three songs are needed to show the card: 2 songs hide it, 4 songs are shown as
        // they are.
        if (data != null && data.song_list != null && data.song_list.size() > 2) {
            // Above six songs, for example 8, the adapter gets six entries from randomSample over
            // the songs held by SongCache rather than data's own list.
            if (data.song_list.size() > 6) {
                UserManager userManager = new UserManager();
                songsAdapter.setDatas(userManager.randomSample(SongCache.getInstance().getSongs(), 6));
            } else {
                songsAdapter.setDatas(data.song_list);
            }
            mRecommendView.setVisibility(View.VISIBLE);
        } else {
            mRecommendView.setVisibility(View.GONE);
        }
    }

    private void showWorks(RecommendedSongsBean data) {
        // The type is kept for the more button before any check, and a new adapter replaces the
        // old one on every call.
        recordingType = data.getType();
        worksAdapter = new RecordingsAdapter(data.getType());
        worksAdapter.setListener(this);
        mWorksRecyclerView.setAdapter(worksAdapter);
        // The card shows only with a non-empty list and a non-empty type; the title depends on
        // whether the type is "collab", in any letter case.
        if (data.getRecordingList() != null && !data.getRecordingList().isEmpty() && !TextUtils.isEmpty(data.getType())) {
            if (!TextUtils.isEmpty(data.getType()) && "collab".equalsIgnoreCase(data.getType())) {

                mWorkListTitle.setText(getString(R.string.works_recommend_sing_with_others));
            } else {
                mWorkListTitle.setText(getString(R.string.works_recommend_listen_to_others_singing));
            }
            // The recordings are copied into a new ArrayList before they are handed to the
            // adapter.
            ArrayList recordings = new ArrayList(data.getRecordingList());
            worksAdapter.setData(recordings);
            mWorksRecommendLay.setVisibility(View.VISIBLE);
            // This view event is always logged under "record_collab_exit", whatever the current
            // page name.
            AnalyticsTracker.getInstance().trackView("record_collab_exit", "cover_rec", getSourceName(), null);
        } else {
            mWorksRecommendLay.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the load or display for one card type; each case checks that the card is not visible
     * yet, so a second addCards pass does not load it again.
     */
    private void showCard(int type) {
        switch (type) {
            case 2:
                // The family fragment replaces whatever the container held, using
                // commitAllowingStateLoss so it can run even after the activity state is saved.
                if (mLytRecommendFamily.getVisibility() != View.VISIBLE && familyModel != null && familyModel.getFamilies() != null && !familyModel.getFamilies().isEmpty()) {
                    mLytRecommendFamily.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.lyt_recommend_family, SoloRecordingRecommendFamilyFragment.Companion.newInstance(familyModel, false)).commitAllowingStateLoss();
                }
                break;
            case 3:
                // Song id and title fall back to empty strings when mediaBean is null.
                if (mLytRecommendParty.getVisibility() != View.VISIBLE) {
                    mLytRecommendParty.showRecommend(mediaBean == null ? "" : mediaBean.song.id, "3", mediaBean == null ? "" : mediaBean.song.title);
                }
                break;
            case 5:
                // Card 5 loads collab suggestions directly in collab mode, otherwise through the
                // presenter, whose answer arrives in showSongList.
                if (mRecommendView.getVisibility() != View.VISIBLE) {
                    if (collabMode){
                        loadCollabRecommend();
                    }else {
                        getPresenter().loadSongList(mediaBean == null ? "" : mediaBean.song.id);
                    }
                }
                break;
            case 6:
                // Presenter answers come back through showRecommendedSongs, which calls showWorks.
                if (mWorksRecommendLay.getVisibility() != View.VISIBLE) {
                    getPresenter().loadCollabWorks(mediaBean == null ? "" : mediaBean.song.id);
                }
                break;
        }
    }

    /**
     * Offers to leave when a play action is tapped offline: OK opens the sing-my-song deep link
     * and finishes, Cancel only finishes.
     */
    private void showNetworkError() {
        SMAlertDialog.Builder builder = new SMAlertDialog.Builder(this);
        builder.setMessage(ResourceUtils.getString(R.string.sing_network_error_tips));
        builder.setNegativeText(ResourceUtils.getString(R.string.Cancel));
        builder.setPositiveText(ResourceUtils.getString(R.string.OK));
        builder.setPositiveListener(new SMAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(SMAlertDialog dialog, DialogClickInfo info) {
                dialog.dismiss();
                DeeplinkRouter.INSTANCE.openUrl(SMSongsRecommendActivity.this, DeepLinks.getSingMySongUrl());
                finish();
            }
        });
        builder.setNegativeListener(new SMAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogClickInfo info) {
                finish();
            }
        });
        // The dialog is shown only when ActivityUtils.isValid accepts this activity.
        if (ActivityUtils.isValid(this)) {
            builder.show();
        }
    }

    @Override
    public void showRecommendFamily(ShareRecordRecommendFamilyModel familyModel) {
        // Without a model or a card config the card layout is left as it was.
        if (familyModel == null || familyModel.getCardConfig() == null) {
            return;
        }
        List cardConfig = familyModel.getCardConfig();
        // Posting runs addCards after pending layout work on the container, on the main thread.
        mInnerContainer.post(() -> addCards(cardConfig));
    }

    @Override
    public void onSongClick(String songId, String songName, String rInfo) {
        // The song detail opens only with a song id; the screen finishes first, and the click is
        // still logged afterwards because finish only schedules closing.
        boolean hasSongId = !TextUtils.isEmpty(songId);
        if (hasSongId) {
            com.lorrenia.quasato.util.ActivityUtils.openSongDetail(this, songName, songId);
            finish();
            Map<String, Object> extra = new HashMap<>();
            extra.put("r_info", rInfo);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "rec_song", getSourceName(), extra);
        }
    }

    @Override
    public void onSingClick(Recordings recordings, int index) {
        if (recordings != null) {
            // Connectivity is checked before playing; the click is logged in both cases.
            if (!NetworkUtils2.isConnected(AppContext.getContext())) {
                showNetworkError();
            } else {
                // SongPlayer gets this activity as context and listener, and its finish callback
                // closes the screen.
                SongPlayer.play(this, recordings, index, this, new SongPlayer.PlayCallback() {
                    @Override
                    public void onFinish() {
                        SMSongsRecommendActivity.this.finish();
                    }
                });
            }
            AnalyticsTracker.getInstance().trackClick(getPageName(), "sing", getSourceName(), null);
        }
    }

    @Override
    public void onPlayClick(Recordings recordings, int index) {
        if (recordings != null) {
            // Playback starts with page-name log extras and does not close the screen; index and
            // media type go into the click event.
            PlayerHelper.play(recordings, PlayExtras.fromLogRecord(LogRecordBean.obtain(getPageName(), getPageName())), getPageName());
            Map<String, Object> extra = new HashMap<>();
            extra.put("index", index);
            extra.put("media_type", recordings.recording.media_type);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "playdetail", getSourceName(), extra);
        }
    }

    /**
     * The banner becomes visible here, which also decides whether showAdView places the ad before
     * or after the live card.
     */
    @Override
    public void showBanners(List<? extends BannerBean> bannerBeans) {
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setBanner(bannerBeans);
        AnalyticsTracker.getInstance().trackView(getPageName(), "banner", null, null);
    }

    @Override
    public void showRecommendedSongs(RecommendedSongsBean bean) {
        showWorks(bean);
    }

    @Override
    public SongsRecommendPresenter createPresenter() {
        return new SongsRecommendPresenterImpl();
    }

    /**
     * Same flow as onSingClick, but the "join" event also logs the index and media type.
     */
    @Override
    public void onJoinClick(Recordings recordings, int index) {
        if (recordings != null) {
            if (!NetworkUtils2.isConnected(AppContext.getContext())) {
                showNetworkError();
            } else {
                SongPlayer.play(this, recordings, index, this, new SongPlayer.PlayCallback() {
                    @Override
                    public void onFinish() {
                        SMSongsRecommendActivity.this.finish();
                    }
                });
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("index", index);
            extra.put("media_type", recordings.recording.media_type);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "join", getSourceName(), extra);
        }
    }

    @OnClick(R.id.close)
    public void closeClick() {
        // Routes the close button through onBackPressed so the guide and FlowBit handling also
        // apply.
        onBackPressed();
    }

    @Override
    public void showSongList(SongList data) {
        bindSongList(data);
    }

    @Override
    public String getPageName() {
        // Reread on each call, so the page name follows the current preference even if it changed
        // after initData.
        if (AppPrefs.INSTANCE.isCollabMode()) {
            return "record_collab_exit";
        }
        return "record_exit";
    }

    @Override
    public void setFamilyModel(@Nullable ShareRecordRecommendFamilyModel familyModel) {
        this.familyModel = familyModel;
    }

    /**
     * Opens the recording with this song id through a deep link and finishes; an empty id is
     * ignored and nothing is logged.
     */
    @Override
    public void onCoverClick(@Nullable String song_id) {
        boolean hasSongId = !TextUtils.isEmpty(song_id);
        if (hasSongId) {
            DeeplinkRouter.INSTANCE.openUrl(this, DeepLinks.getPlayRecordingUrl(song_id, null, false));
            finish();
            AnalyticsTracker.getInstance().trackClick("record_collab_exit", "cover", getSourceName(), null);
        }
    }

    @Override
    public void onBackPressed() {
        // While the sing guide is available, back resets it and opens the Hot library without
        // finishing this screen.
        SingGuideManager guideManager = SingGuideManager.INSTANCE;
        if (guideManager.isGuideAvailable()) {
            guideManager.setGuideShown(false);
            DeeplinkRouter.INSTANCE.openUrl(this, DeepLinks.getLibraryUrl("Hot"));
        } else {
            FlowBitManager manager = FlowBitManager.instance;
            // Otherwise a FlowBitDismissEvent is posted when the FlowBit guide is enabled or
            // shown, before the screen finishes.
            if (manager.isGuideEnabled() || manager.isGuideShown()) {
                EventBus.getDefault().post(new FlowBitDismissEvent());
            }
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initData, which uses the bound views right away.
        setContentView(R.layout.activity_songs_recommend);
        ButterKnife.bind(this);
        initData();
        // This view event is always logged as "record_exit", even in collab mode.
        AnalyticsTracker.getInstance().trackView("record_exit", "", getSourceName(), null);

    }

    @Override
    protected void onDestroy() {
        // The exit ad is released only when the ad view exists and is visible.
        if (adView != null && adView.getVisibility() == View.VISIBLE) {
            releaseExitAd();
        }
        super.onDestroy();
    }

    @Override
    public void showAdView() {
        // The ad view is built once; later calls only rebind the ad and lay out the cards again.
        if (adView == null) {
            adView = new PlayDetailAdView(this);
            adView.setBackgroundResource(R.drawable.share_recommend_card_bg);
            ViewExtKt2.setLayoutSize(adView, -1, -2);
            // With the banner visible the ad goes at the live card's index, before it; otherwise
            // one slot after it.
            if (mBannerView.getVisibility() == View.VISIBLE) {
                mLytContainer.addView(adView, mLytContainer.indexOfChild(mLytRecommendLive));
            } else {
                mLytContainer.addView(adView, mLytContainer.indexOfChild(mLytRecommendLive) + 1);
            }
            ViewExtKt2.setTopMargin(adView, DensityUtils.dpToPx(10));
            adView.setOnCloseListener(new AdCloseListener(this));
            adView.setMuteListener(MuteListener.INSTANCE);
        }
        // Binds an ad that loaded before this view existed; when nativeAd is still null,
        // onAdLoaded binds it later.
        if (nativeAd != null) {
            adView.bindAd(nativeAd);
            MatchGameViewModel.reportAdShow(TrendFeedType.RECORD_EXIT_PAGE.getKey(), nativeAd.getAdUnitId(), nativeAd.getShowIndex());
        }
        // The card layout starts here, after the ad view is placed, using the family model stored
        // by setFamilyModel.
        showRecommendFamily(familyModel);
    }

    @Override
    public void onDuetClick(@Nullable Recordings recordings, @Nullable Integer index) {
        if (recordings != null) {
            if (!NetworkUtils2.isConnected(AppContext.getContext())) {
                showNetworkError();
            } else {
                // index may be null here and is passed on to SongPlayer as it is.
                SongPlayer.play(this, recordings, index, this, new SongPlayer.PlayCallback() {
                    @Override
                    public void onFinish() {
                        SMSongsRecommendActivity.this.finish();
                    }
                });
            }
            // The "duet" event is always logged under "record_collab_exit".
            AnalyticsTracker.getInstance().trackClick("record_collab_exit", "duet", getSourceName(), null);
        }
    }

    @Override
    public void showShareCard() {
        // Makes the share container visible and replaces its fragment with a new one built from
        // the song, score and lyrics; the "recommend_song_dismiss" result hides it again.
        findViewById(R.id.fl_song_recommend_share).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_song_recommend_share, RecommendSongShareFragment.Companion.newInstance(mediaBean, scoreModel, lyricList)).commitAllowingStateLoss();

    }
}
