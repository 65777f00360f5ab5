/*
 * Runs the gift panel for a screen. A tourist login check comes first, then the shared
 * GiftSelectorDialogFragment opens with this object as every listener. sendGift checks a gift,
 * deducts balance or item counts in GiftBalanceStore at once, starts the animation and queues a
 * GiftPlayModel in pendingGiftPlays. sendBatchGift later merges that queue into one server request
 * and, on failure, restores the last confirmed balance. The class also sends props and lucky
 * boxes, merges debris, shows recharge and error prompts, and reopens the panel from EventBus
 * events. The constructor registers the balance store and subscribes events; release undoes both,
 * and the instance must not be reused after it.
 */
package gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.common.view.dialog.LoadingDialog;
import com.lorrenia.live.GiftWebPage;
import com.lorrenia.live.dialog.LuckyResultDialogFragment;
import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.model.GiftPlayModel;
import com.lorrenia.live.model.GiftReceiveInfo;
import com.lorrenia.live.model.LuckyBoxInfo;
import com.lorrenia.live.model.LuckyResultModel;
import com.lorrenia.live.model.RechargeDialogConfig;
import com.lorrenia.live.model.SvgaAnimExtraInfo;
import com.lorrenia.live.model.request.MergeGiftDebrisResponse;
import com.lorrenia.live.model.request.SendGiftBoxResponse;
import com.lorrenia.live.model.response.GetRechargeConfigResponse;
import com.lorrenia.live.model.response.GiftBackpackResponse;
import com.lorrenia.live.model.response.SendGiftResponse;
import com.lorrenia.live.model.response.SendPropsResponse;
import com.lorrenia.live.module.gift.GiftSelectorDialogFragment;
import com.lorrenia.live.module.gift.view.GiftSelectorView;
import com.lorrenia.live.utils.GiftSourceMapper;
import com.lorrenia.live.utils.RechargeDialogFactory;
import com.lorrenia.live.utils.RechargeUtils;
import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils2;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.core.toolkit.ext.RxExtKt;
import com.lorrenia.quasato.core.toolkit.ext.DialogFragmentExtKt;
import com.lorrenia.quasato.general.view.guideview.Guide;
import com.lorrenia.quasato.general.view.guideview.GuideBuilder;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.shared.analytics.AppsFlyerTracker;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.NobleUserModel;
import com.lorrenia.quasato.user.model.ProfileFriendShipModel;
import com.lorrenia.quasato.user.tourist.LoginGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.GiftApiClient;
import backpack.BackpackGiftCounter;
import callback.ResultListener;
import callback.ResultObserver;
import config.GiftConfig;
import data.GiftBalanceStore;
import dialogs.DialogUtils;
import event.GiftSentEvent;
import live.giftpanel.ShowGiftPanelEvent;
import live.giftpanel.ShowGiftPanelUserEvent;
import guide.GiftGuideComponent;
import imageloader.ImageLoader;
import launcher.ActivityLauncher;
import luckybox.LuckyBoxEvent;
import net.ApiCallback;
import panel.GiftPanelActionListener;
import panel.GiftPanelEventListener;
import panel.GiftPanelGuideListener;
import panel.GiftPanelListener;
import panel.GiftPanelStateListener;
import play.GiftPlayer;
import recharge.RechargeDialog;
import repository.GiftRepository;
import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import rxkit.BaseObserver;
import bus.EventBus;
import rx.RxSchedulers;
import app.session.LoginApi;
import com.lorrenia.quasato.user.LoginSource;
import com.lorrenia.quasato.user.UserManager;
import keyboard.KeyboardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Implements all five panel listener interfaces, so showGiftBoard can pass this single instance to
 * every listener setter on the panel fragment.
 */
public abstract class BaseGiftPresenter implements GiftPanelListener, GiftPanelActionListener,
        GiftPanelStateListener, GiftPanelEventListener, GiftPanelGuideListener {

    // 发送礼物结果的回调
    public static interface GiftSendListener {
        // 礼物发送成功
        void onGiftSendSuccess(GiftPlayModel giftPlayModel);
        // 礼物发送失败
        void onGiftSendFailed(int gift, int code, String msg, GiftPlayModel giftPlayModel);
    }

    /**
     * Receives the recharge dialog config fetched by loadRechargeDialogConfig once the
     * scheduleRechargeCheck delay runs out; it is called only when the response holds a config for
     * the current room type.
     */
    public static interface RechargeConfigListener {
        void onRechargeConfig(RechargeDialogConfig rechargeConfig);
    }

    // 上下文
    protected FragmentActivity activity;

    /**
     * Cleared in release, so a send reply that arrives afterwards notifies no one.
     */
    protected GiftSendListener giftListener;
    protected RechargeConfigListener rechargeListener;

    // 礼物面板
    private GiftSelectorDialogFragment giftPanel;

    protected String sourceTag = "";

    protected int giftMode = 0;

    /**
     * Filled by loadRechargeConfig each time the panel opens and reset to null at the start of
     * each load. Until a response arrives, handleInsufficientBalance falls back to the generic
     * coins-insufficient dialog.
     */
    private GetRechargeConfigResponse rechargeConfigResponse = null;
    /**
     * Set by showFirstRechargePopup; release dismisses it only while it is showing.
     */
    private RechargeDialog rechargeDialog = null;

    // 是否正在发送礼物
    private boolean sendingGift = false;

    // 最后被选中的礼物记录
    protected GiftInfoModel selectedGift = null;

    /**
     * Set true by showGiftBoard and set to the argument of dismissPanel. isPanelVisible does not
     * read this field; it asks the fragment instead.
     */
    protected boolean panelVisible = true;

    /**
     * Gets one entry for each accepted sendGift call and is drained by sendBatchGift. Of the
     * merged request, only the first entry keeps its fields; from the others only the counts are
     * summed.
     */
    protected List<GiftPlayModel> pendingGiftPlays;

    // 充值弹窗配置的默认延迟时间
    protected long timeoutMillis = 10000L;

    // 礼物发送器
    protected GiftPlayer giftSender;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so countdownRunnable
     * runs there. release and cancelPendingRequests both remove every callback it holds.
     */
    private final Handler handler;

    // 防误触, 控制时间间隔不小于500ms
    private long lastClickTime = 0L;

    /**
     * Created lazily by addDisposable and never recreated. After cancelRequests disposes it,
     * RxJava disposes each disposable added later as soon as it is added.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds only the latest backpack fetch from refreshBackpack, so cancelPendingRequests can stop
     * that fetch without touching other requests.
     */
    private Disposable requestDisposable;

    /**
     * Created on first use by mergeGiftDebris as a non-cancelable dialog; dismissAll drops it so
     * the next merge builds a fresh one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the most recent VIP-required dialog, so scheduleRechargeCheck can dismiss it before
     * arming the recharge timer.
     */
    private Dialog pendingDialog;

    /**
     * A single Runnable instance, so scheduleRechargeCheck can remove it before reposting; at most
     * one delayed config fetch is pending.
     */
    private Runnable countdownRunnable = () -> loadRechargeDialogConfig();

    /**
     * Prize total collected across sends while shouldMergeLuckyResult is true; showLuckyResult
     * displays it and clears it.
     */
    private LuckyResultModel luckyResult;

    /**
     * The cast throws ClassCastException unless the caller passes a FragmentActivity. The store
     * registration and event subscriptions made here are undone by release.
     */
    public BaseGiftPresenter(Activity activity) {
        this.activity = (FragmentActivity) activity;

        handler = new Handler();
        pendingGiftPlays = new ArrayList<>();

        GiftBalanceStore.INSTANCE.register();
        subscribeEvents();
    }

    /**
     * Always asks for tab 8 with the "gift_panel" scene, the same tab that
     * handleInsufficientBalance later reads. API and network errors are ignored and leave the
     * cache null.
     */
    private void loadRechargeConfig() {
        rechargeConfigResponse = null;
        BaseObserver<GetRechargeConfigResponse> responseSingleObserverCallback = new ApiCallback<GetRechargeConfigResponse>() {
            @Override
            public void onSuccess(GetRechargeConfigResponse response) {
                rechargeConfigResponse = response;
            }

            @Override
            public void onApiError(int code, String message) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNetError(Throwable e) {

            }
        };
        GiftApiClient.Api.getService().getRechargeDialog(8, "gift_panel")
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(responseSingleObserverCallback);
        // Stored in the shared container so cancelRequests or release stops a reply that is still
        // pending.
        addDisposable(responseSingleObserverCallback.getDisposable());
    }

    /**
     * Builds a one-count play model for the current user and receiver and plays it through
     * giftSender. Unlike sendGift, it calls no API and leaves every balance untouched.
     */
    @Override
    public void previewGift(GiftInfoModel model) {
        GiftPlayModel info = new GiftPlayModel();
        info.gift = model;
        info.count = 1;
        info.fromUser = UserManager.INSTANCE.getCurrentUser();
        info.toUserId = getToUserId();
        info.workId = getWorkId();
        info.toUser = getToUser();
        info.toSubUserId = getToSubUserId();
        info.singingId = getSingingId();
        if (giftSender != null) {
            giftSender.play(info);
        }
    }

    public void sendModel(GiftPlayModel model) {
        if(giftSender!=null) {
            giftSender.play(model);
        }
    }

    /**
     * Picks preview or play on giftSender; when no sender is set, nothing happens.
     */
    public void sendOrPreview(GiftPlayModel model, boolean isPreview) {
        if (giftSender != null) {
            if (isPreview) {
                giftSender.preview(model);
            } else {
                giftSender.play(model);
            }
        }
    }

    /**
     * Returns without showing anything once the activity is no longer alive; the dialog's single
     * button only dismisses it.
     */
    @Override
    public void showMessageDialog(String title, String message) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        SMAlertDialog dialog = DialogUtils.createAlertDialog(activity, title, message,
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) dialog.dismiss();
                    }
                });

        if(dialog != null) {
            dialog.show();
        }
    }

    /**
     * 按钮点击.
     */
    public void onGiftButtonClick() {
        // 防误触, 控制时间间隔不小于500ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        // The timestamp moves only for accepted clicks. With clicks at 0, 300 and 600 ms, the 300
        // ms click is dropped (300 < 500) and the 600 ms click is accepted (600 − 0 ≥ 500).
        lastClickTime = SystemClock.elapsedRealtime();

        // Works as a toggle: a hidden panel opens only after the tourist login check allows it,
        // and a visible panel closes.
        if (!isPanelVisible()) {
            // 显示前需先检验游客
            checkTouristForPanel();
        } else {
            closePanel();
        }
    }

    /**
     * Runs only for family privilege animations. It loads the icon as a 150×150 bitmap,
     * center-cropped with rounded corners. Playback waits for the bitmap, so the model is played
     * only inside onResourceReady.
     */
    public void loadFamilyAnimIcon(GiftPlayModel model, SvgaAnimExtraInfo info) {
        if (model == null || model.gift == null || !model.isFamilyPrivilegeAnim()) return;
        String iconUrl = info.iconUrl;
        ImageLoader.fromContext(App.INSTANCE).asBitmap()
                .load(iconUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCorners(DensityUtils.dpToPx(75.0F)))
                .override(150, 150)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The bitmap is attached to the extra info, and that info to the model,
                        // before play, so the animation can draw the icon.
                        info.icon = bitmap;
                        model.svgaAnimExtraInfo = info;
                        if (giftSender != null) {
                            giftSender.play(model);
                        }
                    }
                });
    }

    /**
     * VIP贵族引导, 跳转到nobleUrl.
     */
    @Override
    public void openNoblePage() {
        // Returns early when the current user's noble URL is empty. Otherwise the "XXXXXX" and
        // "YYYYYY" markers in the URL are replaced with the work id and the source type before it
        // is routed.
        BaseUserModel fromUser = UserManager.INSTANCE.getCurrentUser();
        NobleUserModel nobleUser = fromUser.nobleUserModel;
        if (TextUtils.isEmpty(nobleUser.nobleUrl)) {
            return;
        }
        String toNoble = nobleUser.nobleUrl.replace("XXXXXX", getWorkId())
                .replace("YYYYYY", String.valueOf(getSourceType()));

        DeeplinkRouter.INSTANCE.open(activity, toNoble);
    }

    /**
     * 幸运礼物的中奖结果是否先累计再展示.
     */
    @Override
    public boolean shouldMergeLuckyResult(GiftInfoModel gift) {
        // Prizes are collected for later display only on panel pages 1, 2 and 3 and only for
        // non-silver gifts; on any other page the result dialog shows right after each send.
        int page = getGiftPage();
        return (page == 3
                || page == 2
                || page == 1) && !gift.isSilverGift();
    }

    @Override
    public void openGiftLink(@Nullable Activity activity, @Nullable String deeplinkUrl) {
        // A URL that starts with "http" (https URLs match this too) opens in the in-app web page
        // when the activity is a FragmentActivity; any other value goes to the deeplink router.
        if (ActivityUtils.isInvalid(activity)) return;
        if ((deeplinkUrl != null &&
                (deeplinkUrl.startsWith("http") || deeplinkUrl.startsWith("https"))) &&
                activity != null && activity instanceof FragmentActivity) {
            // appendQueryParameter adds the source parameter even if the URL already carries one.
            String url = Uri.parse(deeplinkUrl).buildUpon().appendQueryParameter("source", String.valueOf(BaseGiftPresenter.this.getSourceType())).toString();
            GiftWebPage.Companion.open((FragmentActivity) activity, url);
        } else {
            DeeplinkRouter.INSTANCE.open(activity, deeplinkUrl);
        }
    }

    // 释放资源
    public void release() {
        // Also disposes the EventBus subscriptions, so panel and lucky box events stop reaching
        // this presenter.
        cancelRequests();
        handler.removeCallbacksAndMessages(null);
        giftListener = null;
        // dismissAllowingStateLoss is used because release can run after the activity has saved
        // its state. The panel is dismissed only while it is visible and attached.
        if (giftPanel != null && giftPanel.isVisible() && giftPanel.getFragmentManager() != null) {
            giftPanel.dismissAllowingStateLoss();
        }
        giftPanel = null;
        if (giftSender != null) {
            giftSender.release();
            giftSender = null;
        }
        // Pairs with the register call in the constructor.
        GiftBalanceStore.INSTANCE.unregister();
        // Once this is null, methods guarded by ActivityUtils checks return early, and
        // openRechargePage does nothing.
        activity = null;
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
        rechargeListener = null;
    }

    public void deliverGift(GiftPlayModel model) {
        if (giftSender != null) {
            giftSender.deliver(model);
        }
    }

    public void cancelRequests() {
        // This container also holds the EventBus subscriptions made in the constructor, so cancelling
        // requests also stops panel and lucky box events.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Creates the container on first use, so subscribeEvents can call this from the constructor.
     */
    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * Used by sendGift to start the animation before the server confirms the send.
     */
    protected void sendGiftModel(GiftPlayModel info) {
        if(giftSender!=null) {
            giftSender.play(info);
        }
    }

    /**
     * Hook for subclasses; sendBatchGift calls it right after the request is subscribed.
     */
    protected void onGiftSendPrepared(GiftPlayModel giftPlayModel) {

    }

    @Override
    public void sendBatchGift() {
        // With nothing queued, no request goes out and sendingGift stays as it was.
        if (pendingGiftPlays.isEmpty()) {
            return;
        }
        // While this flag is true, loadBackpack does nothing, so the backpack is not refetched in
        // the middle of a send.
        sendingGift = true;
        int totalActualCount = 0;
        // Sums the queued counts. Queued plays with counts 3 and 2 become one request for 5, which
        // reuses the first play's gift, receiver and combo id.
        for (GiftPlayModel giftPlay : pendingGiftPlays) {
            totalActualCount += giftPlay.count;
        }
        GiftPlayModel merged = pendingGiftPlays.get(0);
        merged.count = totalActualCount;
        // The queue is emptied before the request, so sendGift calls made while this request is in
        // flight start the next batch.
        pendingGiftPlays.clear();
        // With several receivers selected, the guest count is receivers × total: 3 receivers and a
        // total of 5 give 15.
        if (isSelectMoreUser()) {
            merged.mAllSeatGuestcount = getReceiverCount() * totalActualCount;
        }
        // A new UUID is made for each batch request.
        final String uuid = generateUuid();
        String comboSeq = getComboSeq();
        final int finalTotalActualCount = totalActualCount;
        ResultListener<SendGiftResponse> sendGiftResponseCallback = new ResultListener<SendGiftResponse>() {
            @Override
            public void onSuccess(SendGiftResponse response) {
                sendingGift = false;
                LuckyResultModel luckyResult = response.luckyResult;
                // Any lucky prize is added to the local gold at once; a missing lucky result adds
                // 0.
                int prizeGold = luckyResult != null ? luckyResult.getPrizeGold() : 0;
                GiftBalanceStore balance = GiftBalanceStore.INSTANCE;
                balance.setGold(balance.getGold() + prizeGold);
                // Free gifts and send_type 2 gifts update the backpack counter instead of the coin
                // balance.
                if (merged.gift.isFreeGift() || merged.gift.getSend_type() == 2) {
                    BackpackGiftCounter.INSTANCE.onGiftSent(merged.gift);
                    // For a free gift that is not send_type 2, the remaining count is copied into
                    // the matching entry of GiftRepository.freeGifts, found by gift id.
                    if (merged.gift.isFreeGift() && merged.gift.getSend_type() != 2) {
                        for (GiftInfoModel model : GiftRepository.freeGifts) {
                            if (model.gift_id == merged.gift.gift_id) {
                                model.gift_num = merged.gift.gift_num;
                                break;
                            }
                        }
                    }

                } else {
                    // For paid gifts, the optimistically reduced gold and silver become the
                    // confirmed values that a later failure restores.
                    balance.setConfirmedGold(balance.getGold());
                    balance.setConfirmedSilver(balance.getSilver());
                    if (giftPanel != null) {
                        giftPanel.updateBalance(balance.getGold(), balance.getSilver());
                    }
                }

                if (giftListener != null) {
                    giftListener.onGiftSendSuccess(merged);
                }

                // Only a positive prize triggers this. It is shown now, or it is added to the
                // stored result for showLuckyResult.
                if (luckyResult != null && luckyResult.getPrizeGold() > 0) {
                    if (!(shouldMergeLuckyResult(merged.gift))) {
                        if (ActivityUtils.isAlive(activity)) {
                            LuckyResultDialogFragment.Companion.show(activity.getSupportFragmentManager(), luckyResult);
                        }
                    } else {
                        // Prizes add up across sends: 10 and then 25 gold leave 35 in the stored
                        // result.
                        if (BaseGiftPresenter.this.luckyResult == null) {
                            BaseGiftPresenter.this.luckyResult = luckyResult;
                        } else {
                            BaseGiftPresenter.this.luckyResult.setPrizeGold(BaseGiftPresenter.this.luckyResult.getPrizeGold() + luckyResult.getPrizeGold());
                        }
                    }
                }

                EventBus.getInstance().post(new GiftSentEvent());

                // Reports result value 1 with "success" to the subclass hook and to the backpack
                // tracker.
                onGiftSendResult(merged.gift, finalTotalActualCount, 1, "success");
                trackBaggageGiftSend(merged, finalTotalActualCount, 1, "success");
                AppsFlyerTracker.INSTANCE.logEvent(App.INSTANCE, "send_gift", null);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                sendingGift = false;
                // For free and send_type 2 gifts, any pending backpack fetch is cancelled and the
                // backpack is refetched, so the counts lowered in sendGift are replaced by the
                // server's.
                boolean isFreeGift = merged.gift.isFreeGift();
                int receiveCount = 2;
                if (isFreeGift || merged.gift.getSend_type() == 2) {
                    cancelPendingRequests();
                    refreshBackpack(Boolean.FALSE);
                } else {
                    // 恢复到最近一次确认的余额
                    GiftBalanceStore balance = GiftBalanceStore.INSTANCE;
                    // With confirmed gold at 100 and two sends of 10 deducted locally (80 left), a
                    // failure sets gold back to 100 and resets the combo.
                    balance.setGold(balance.getConfirmedGold());
                    balance.setSilver(balance.getConfirmedSilver());
                    if (giftPanel != null) {
                        giftPanel.updateBalance(balance.getGold(), balance.getSilver());
                        giftPanel.resetCombo();
                    }
                }

                // Shows the user-facing message before the failure is reported to the hook and the
                // listener.
                handleSendError(code, errorMessage);

                GiftSelectorView gsv = getGiftSelectorView();
                // Turns the server code into the value passed to onGiftSendResult: 10900 keeps 2,
                // 10901 gives 5, 10902 gives 6, 11001 gives 7, 11002 gives 8, and any other code
                // gives 3. Codes 11001 and 11002 also clear the panel selection.
                switch (code) {
                    case 10900:
                        break;
                    case 10901:
                        receiveCount = 5;
                        break;
                    case 10902:
                        receiveCount = 6;
                        break;
                    case 11001:
                        receiveCount = 7;
                        if (gsv != null) {
                            gsv.clearSelection();
                        }
                        break;
                    case 11002:
                        if (gsv != null) {
                            gsv.clearSelection();
                        }
                        receiveCount = 8;
                        break;
                    default:
                        receiveCount = 3;
                        break;
                }
                // The message has the form "code:errorMessage", for example "10901:text".
                onGiftSendResult(merged.gift, finalTotalActualCount, receiveCount, code + ":" + errorMessage);

                if (giftListener != null) {
                    giftListener.onGiftSendFailed(merged.gift.gift_id, code, errorMessage, merged);
                }
            }
        };
        BaseObserver<SendGiftResponse> sendGiftResponse = new ResultObserver<>(sendGiftResponseCallback);
        // The singer id is sent only while isSinging is true; the singing id is passed as its own
        // argument either way.
        long singerId = isSinging() ? merged.singingId : 0L;
        int relationShip, intimacyLevel;
        // Relationship and intimacy level default to 0 when the gift, its receive info or its
        // intimacy user info is missing.
        if (merged.gift == null || merged.gift.getGiftReceiveInfo() == null || merged.gift.getGiftReceiveInfo().getIntimacyUserInfo() == null) {
            relationShip = 0;
            intimacyLevel = 0;
        } else {
            relationShip = merged.gift.getGiftReceiveInfo().getIntimacyUserInfo().relationShip;
            intimacyLevel = merged.gift.getGiftReceiveInfo().getIntimacyUserInfo().intimacyLevel;
        }
        // The arguments are matched by position, and many neighbouring ones are ints or Strings,
        // so the order must follow GiftApiClient.Api.sendGift exactly: a swap still compiles.
        GiftApiClient.Api.sendGift(merged.toUserId, merged.gift.gift_id,
                merged.workId, totalActualCount, uuid, comboSeq, getSourceType(),
                getChannel(), getSendScene(), merged.gift.isLuckyGift, merged.toSubUserId, merged.singingId, merged.gift.getSend_type(),
                merged.gift.getIds(), getGroupId(), getBatchId(), merged.gift.getGiftPrice(), singerId, relationShip, intimacyLevel, merged.gift.giftType, merged.comboId, isSendAllSeat(), merged.gift.getSource(), merged.gift.getRInfo(),
                getSeatType(), getSendMode(), getExtraFlag()).compose(RxSchedulers.applyIoToMain()).subscribe(sendGiftResponse);
        addDisposable(sendGiftResponse.getDisposable());
        onGiftSendPrepared(merged);
    }

    @Override
    public void hidePanel() {
        // Hides the dialog window without removing the fragment, so showPanel can bring it back
        // with its state intact.
        if (giftPanel != null && giftPanel.getDialog() != null) {
            giftPanel.setShowing(false);
            giftPanel.getDialog().hide();
        }
    }

    @Override
    public void onGiftSelected(@Nullable GiftInfoModel gift) {
        // Remembered so the next panel opening and the EventBus-driven openings preselect this
        // gift.
        selectedGift = gift;
    }

    /**
     * 获取礼物面板View.
     */
    public GiftSelectorView getGiftSelectorView() {
        // Returns null when no panel exists yet or after release; every caller in this class
        // checks for null.
        GiftSelectorView view = null;
        if (giftPanel != null) {
            view = giftPanel.getGiftSelectorView();
        }
        return view;
    }

    public void setGiftSendListener(GiftSendListener listener) {
        this.giftListener = listener;
    }

    public void setRechargeListener(RechargeConfigListener listener) {
        this.rechargeListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onGiftPlayClick(GiftPlayModel giftInfo) {
        // Once the login guard agrees, onPlayGiftAllowed opens the panel on the gift of the tapped
        // animation.
        new LoginGuard(activity).check(true,null)
                .subscribe((agree) -> onPlayGiftAllowed(giftInfo, agree));

    }

    /**
     * 赠送道具.
     */
    @Override
    public boolean sendProps(GiftInfoModel gift) {
        // Returns false without a request when the gift is null; true means the request was
        // started, not that it succeeded.
        if (gift == null) {
            return false;
        }
        // KTV room experience cards go to the room owner, and they are the only props allowed
        // while several receivers are selected.
        final boolean isKtvExpCard = gift.isKtvRoomExpCard();
        if (isSelectMoreUser() && !isKtvExpCard) {
            showErrorAndRefresh(gift, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.y0));
            return false;
        }
        long receiverId = isKtvExpCard ? getRoomOwnerId() : getToUserId();
        ResultListener<SendPropsResponse> sendPropsResponseCallback = new ResultListener<SendPropsResponse>() {
            @Override
            public void onSuccess(SendPropsResponse response) {
                sendingGift = false;
                // A missing response or send_ret ends here; sendingGift has already been reset
                // above.
                if (response == null || response.send_ret == null) {
                    return;
                }
                GiftSelectorView gsv = getGiftSelectorView();
                // Any nonzero error_code is passed to the panel before the toast for it is picked
                // below.
                if (gsv != null && response.send_ret.error_code != 0) {
                    gsv.onSendFailed(gift, response.send_ret.error_code);
                }
                // Code 0 records the analytics event and shows a success toast. Codes 1002 and
                // 1003 have their own toasts, and every other code gets the generic failure toast.
                switch (response.send_ret.error_code) {
                    case 0:
                        // Page falls back to 0 without a panel view; only page 1 adds live_id to
                        // the event.
                        int page = gsv == null ? 0 : getGiftSelectorView().getPage();
                        AnalyticsTracker.Params param = new AnalyticsTracker.Params();
                        param.putString("receive_uid", String.valueOf(receiverId));
                        param.putString("send_uid", UserManager.INSTANCE.getUserId());
                        param.putNumber("gift_id", gift.gift_id);
                        param.putNumber("scene", gift.getScene());
                        param.putNumber("num", 1);
                        if (page == 1) {
                            param.putString("live_id", getWorkId());
                        }
                        param.putString("source", GiftSourceMapper.INSTANCE.getSource(page));
                        AnalyticsTracker.INSTANCE.track("baggage_gift_send", param);
                        ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.live.R.string.f0));
                        break;
                    case 1002:
                        ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.live.R.string.s));
                        break;
                    case 1003:
                        ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.live.R.string.K));
                        break;
                    default:
                        ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.live.R.string.e0));
                        break;
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // A transport or API failure reports code 1005 to the panel, the same code that
                // showErrorAndRefresh uses.
                sendingGift = false;
                new StringBuilder().append("send props fail code: ").append(code).append(" msg:").append(errorMessage);
                ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.live.R.string.e0));

                GiftSelectorView gsv = getGiftSelectorView();
                if (gsv != null) {
                    gsv.onSendFailed(gift, 1005);
                }
            }
        };
        ResultObserver<SendPropsResponse> sendPropsResponse = new ResultObserver<>(sendPropsResponseCallback);
        GiftApiClient.Api.sendProps(String.valueOf(receiverId),
                gift.getIds(),
                String.valueOf(gift.gift_id),
                getWorkId(),
                String.valueOf(getSourceType())).subscribe(sendPropsResponse);
        // The flag is set only after the request is subscribed; both callbacks reset it.
        sendingGift = true;
        return true;
    }


    @SuppressLint("MissingPermission")
    @Override
    public boolean sendGift(GiftInfoModel gift, int count, String comboId, int comboCount) {
        // send_type 2 gifts cannot go to several receivers; the toast is shown and the panel is
        // told that sending failed.
        if (isSelectMoreUser() && gift.getSend_type() == 2) {
            showErrorAndRefresh(gift, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.y0));
            return false;
        }

        UserManager uMgr = UserManager.INSTANCE;
        // A valid VIP gift needs VIP status; otherwise the VIP dialog is shown, and its confirm
        // button opens the VIP recharge link.
        if(!uMgr.isVip()&& gift.isValidVipGift()){
            showVipRequiredDialog();
            return false;
        }

        // 判断是否已过期
        if (gift.giftType == 3 && !gift.isValidTime()) {
            // The dialog can reset the gift's time state and resend it through the panel with the
            // same count.
            showExpiredGiftDialog(gift, count);
            return false;
        }
        int batchMemberCount = getReceiverCount();

            // send_type 2 counts are checked and lowered only while the panel view exists. With
            // gift_num 3 and count 5, the result is negative, so a toast is shown and false is
            // returned.
            if (gift.getSend_type() == 2) {
                GiftSelectorView gsv = getGiftSelectorView();
                if (gsv != null) {
                    if (gift.gift_num - count < 0) {
                        ToastUtils.showLong(ResourceUtils.getString(com.lorrenia.common.R.string.Q));
                        return false;
                    }else {
                        // The lowered count is written to the panel view and to the balance store,
                        // so both show it before the server replies.
                        gift.gift_num -= count;
                        gsv.refreshBackpackGift(gift);
                        GiftBalanceStore.INSTANCE.updateBackpackGift(gift.gift_id, gift.expire_time, gift.gift_num);
                    }

                }
            } else if (gift.isFreeGift()) {
                if (gift.gift_num - count < 0) {
                    ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.live.R.string.R));
                    return false;
                }
                // With several receivers selected, the deduction is count × receivers: count 2 and
                // 3 receivers remove 6.
                int usedCount = isSelectMoreUser() ? count * batchMemberCount : count;
                gift.gift_num -= usedCount;

                GiftSelectorView gsv = getGiftSelectorView();
                if (gsv != null) {
                    gsv.refreshFreeGift(gift);
                }
                GiftBalanceStore.INSTANCE.updateFreeGiftCount(gift.gift_id, gift.gift_num);

            } else if (gift.gold>0){
                // The cost is price × count, times the receiver count when several are selected:
                // price 10, count 3 and 2 receivers cost 60. With 50 gold, the
                // insufficient-balance flow runs and value 2 is reported.
                int giftCount = gift.getGiftPrice() * count;
                if (isSelectMoreUser()) {
                    giftCount *= batchMemberCount;
                }
                if (GiftBalanceStore.INSTANCE.getGold() < giftCount) {
                    //提示余额不足
                    Map<String, String> params = buildGiftParams(gift, count);
                    handleInsufficientBalance(params);
                    //礼物漏斗：余额不足
                    onGiftSendResult(gift, count, 2, "2:余额不足");
                    return false;
                }
                // Gold is deducted now; sendBatchGift later confirms this value or restores the
                // confirmed one.
                GiftBalanceStore.INSTANCE.setGold(GiftBalanceStore.INSTANCE.getGold() - giftCount);

            }else if (gift.silver>0){
                // Silver uses the same price formula, but a shortfall shows the silver dialog
                // instead of the recharge flow.
                int giftCount = gift.getGiftPrice() * count;
                if (isSelectMoreUser()) {
                    giftCount *= batchMemberCount;
                }
                if (GiftBalanceStore.INSTANCE.getSilver() < giftCount) {
                    //提示余额不足
                    showInsufficientSilverDialog();
                    //礼物漏斗：余额不足
                    onGiftSendResult(gift, count, 2, "2:余额不足");
                    return false;
                }
                GiftBalanceStore.INSTANCE.setSilver(GiftBalanceStore.INSTANCE.getSilver() - giftCount);
            }

        // Intimacy gifts are blocked while several receivers are selected.
        if (gift.isIntimacyGift() && isSelectMoreUser()) {
            ToastUtils.showShortRes(com.lorrenia.quasato.general.R.string.x3);
            return false;
        }

        // A blocked 3D gift, or one that cannot be sent, is refused; the toast depends on whether
        // is3DGiftBlocked is true.
        if (gift.is3DGift()) {
            if (!gift.isCanSend3DGift() || is3DGiftBlocked()) {
                ToastUtils.showShortRes(is3DGiftBlocked() ? com.lorrenia.live.R.string.V : com.lorrenia.live.R.string.W);
                return false;
            }
        }

        // 发送和展示
        GiftPlayModel info = new GiftPlayModel();
        info.gift = gift;
        info.count = count;
        // Records the total shown for multi-receiver sends, for example count 2 × 4 receivers = 8.
        if (isSelectMoreUser()) {
            info.mAllSeatGuestcount = count * batchMemberCount;
        }
        info.fromUser = uMgr.getCurrentUser();
        info.toUserId = getToUserId();
        info.comboId = comboId;
        info.workId = getWorkId();
        info.toUser = getToUser();
        info.toSubUserId = getToSubUserId();
        info.singingId = getSingingId();
        info.comboCount = comboCount;
        fillGiftSendInfo(info);

        // The animation starts now; the server request waits until sendBatchGift drains
        // pendingGiftPlays.
        sendGiftModel(info);
        pendingGiftPlays.add(info);
        // Refreshes the balance shown on the panel so the optimistic deduction is visible right
        // away.
        if (giftPanel != null) {
            GiftBalanceStore balance = GiftBalanceStore.INSTANCE;
            giftPanel.updateBalance(balance.getGold(), balance.getSilver());
        }
        return true;
    }

    /**
     * Passes true, so the panelVisible field stays true after the panel is dismissed.
     */
    public void closePanel() {
        dismissPanel(true);
    }
    @SuppressLint("CheckResult")
    public void checkTouristForPanel() {
        new LoginGuard(activity)
                .check(true, LoginSource.GIFT)
                .subscribe(this::onTouristGiftBoard);
    }
    public void checkTouristShowGift(@Nullable GiftInfoModel gift) {
        checkTouristSend(gift, null);
    }

    /**
     * When the guard agrees, the panel opens with gift preselected and traceGift as the previous
     * selection.
     */
    public void checkTouristSend(@Nullable GiftInfoModel gift, @Nullable GiftInfoModel traceGift) {
        new LoginGuard(activity).check(true,null)
                .subscribe((agree) -> onTouristGiftPanel(gift, traceGift, agree));

    }

    /**
     * Asks the fragment whether it is visible, so a panel hidden with hidePanel or never shown
     * counts as not visible.
     */
    public boolean isPanelVisible() {
        return giftPanel != null && giftPanel.isVisible();
    }

    public void checkTouristSendUser(@Nullable BaseUserModel receiver, @Nullable GiftInfoModel gift, @Nullable GiftInfoModel traceGift) {
        new LoginGuard(activity).check(true,null)
                .subscribe((agree) -> onTouristGiftUser(gift, traceGift, receiver, agree));

    }

    /**
     * Subclasses override this to have sendBatchGift and sendLuckyBox send a singer id.
     */
    protected boolean isSinging() {
        return false;
    }

    /**
     * The default 0 makes getDelayMillis fall back to timeoutMillis and makes
     * loadRechargeDialogConfig ask for room type 0.
     */
    protected  int getRoomType() {
        return 0;
    }

    @Nullable
    private RechargeDialogConfig getRechargeDialogConfig(int tab) {
        if (rechargeConfigResponse == null) {
            return null;
        }
        return rechargeConfigResponse.getRechargeDialogConfig(tab);
    }


    /**
     * Copies the multi-receiver flags, the batch id and a map from user id to stage name onto the
     * play model; entries with a null or empty id are skipped.
     */
    private void fillGiftSendInfo(GiftPlayModel info) {
        info.isSelectMoreUser = isSelectMoreUser();
        info.isSendAllSeat = isSendAllSeat();
        List<BaseUserModel> batchUserList = getBatchUsers();
        if (batchUserList != null) {
            Map<Long, String> userMap = new HashMap<>();
            for (BaseUserModel user : batchUserList) {
                String userId = user.userID;
                if (userId != null && userId.length() > 0) {
                    // Long.valueOf throws NumberFormatException for a non-numeric user id, so
                    // batch user ids must be numeric.
                    userMap.put(Long.valueOf(userId), user.stageName);
                }
            }
            info.batchUserMap = userMap;
        }
        info.batchId = getBatchId();
    }

    /**
     * 提示错误并通知面板发送失败.
     */
    private void showErrorAndRefresh(GiftInfoModel gift, String message) {
        // Uses the same code 1005 that the props failure path passes to the panel.
        ToastUtils.showShort(message);
        GiftSelectorView gsv = getGiftSelectorView();
        if (gsv != null) {
            gsv.onSendFailed(gift, 1005);
        }
    }
    /**
     * gift_count is the count per receiver and gift_users the receiver count: count 3 for 2
     * receivers gives "3" and "2".
     */
    private Map<String, String> buildGiftParams(GiftInfoModel gift, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", String.valueOf(gift.gift_id));
        params.put("gift_count", String.valueOf(count));
        params.put("gift_users", String.valueOf(getReceiverCount()));
        return params;
    }

    // 取消请求
    protected void cancelPendingRequests() {
        // Cancels only the tracked backpack fetch; other requests in the shared container keep
        // running.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Also removes countdownRunnable, so a pending recharge config fetch is dropped.
        handler.removeCallbacksAndMessages(null);
    }


    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 拉取当前房间的充值弹窗配置.
     */
    private void loadRechargeDialogConfig() {
        // Unlike loadRechargeConfig, this asks for the current room type and hands the result to
        // rechargeListener without caching it.
        BaseObserver<GetRechargeConfigResponse> singleObserverCallback = new ApiCallback<GetRechargeConfigResponse>() {
            @Override
            public void onSuccess(GetRechargeConfigResponse response) {
                if (response == null) return;
                RechargeDialogConfig dialogConfig = response.getRechargeDialogConfig(getRoomType());
                if (dialogConfig != null && BaseGiftPresenter.this.rechargeListener != null) {
                    BaseGiftPresenter.this.rechargeListener.onRechargeConfig(dialogConfig);
                }
            }

            @Override
            public void onApiError(int code, String message) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNetError(Throwable e) {

            }
        };
        GiftApiClient.Api.getService().getRechargeDialog(getRoomType(), "gift_panel")
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(singleObserverCallback);
        addDisposable(singleObserverCallback.getDisposable());
    }

    /**
     * Config delays are in seconds and become milliseconds; 0 means unset. A KTV delay of 5 gives
     * 5000 ms, and 0 gives timeoutMillis (10000 by default). Room types other than 1, 2, 4 and 16
     * always use timeoutMillis.
     */
    private long getDelayMillis() {
        int roomType = getRoomType();
        GiftConfig config = GiftConfig.INSTANCE;
        if (roomType == 1) {
            return config.getRoomRechargeDelay() == 0 ? timeoutMillis : (config.getRoomRechargeDelay() * 1000L);
        } else if (roomType == 2 || roomType == 4) {
            return config.getKtvRechargeDelay() == 0 ? timeoutMillis : (config.getKtvRechargeDelay() * 1000L);
        } else if (roomType == 16) {
            return config.getVocalRechargeDelay() == 0 ? timeoutMillis : (config.getVocalRechargeDelay() * 1000L);
        }
        return timeoutMillis;
    }

    /**
     * 包裹礼物赠送打点
     */
    private void trackBaggageGiftSend(GiftPlayModel giftPlays, int actualCount, int receiveCount, String remark) {
        // Records the event only for send_type 2 gifts and only for the success value 1.
        if (giftPlays.gift.getSend_type() == 2 && receiveCount == 1) {
            AnalyticsTracker.Params param = new AnalyticsTracker.Params();
            int page = getGiftSelectorView() == null ? 0 : getGiftSelectorView().getPage();

            // Reports the batch id as receiver when one is set; otherwise the single receiver's
            // id, or an empty string when there is none.
            String receive_uid = giftPlays.batchId != null && !giftPlays.batchId.isEmpty() ? giftPlays.batchId : (giftPlays.toUser == null ? "" : giftPlays.toUser.userID);
            param.putString("receive_uid", receive_uid);
            param.putString("send_uid", giftPlays.fromUser == null ? "" : giftPlays.fromUser.userID);
            param.putNumber("gift_id", giftPlays.gift.gift_id);
            param.putNumber("scene", giftPlays.gift.getScene());
            // num is the merged count for the whole batch.
            param.putNumber("num", giftPlays.count);
            if (page == 1) {
                param.putString("live_id", getWorkId());
            }
            param.putString("source", GiftSourceMapper.INSTANCE.getSource(page));
            AnalyticsTracker.INSTANCE.track("baggage_gift_send", param);
        }
    }

    private void resetGiftState(GiftInfoModel gift) {
        if (gift == null) {
            return;
        }
        // Clearing giftType and the time window stops the giftType 3 expiry check in sendGift from
        // blocking a resend of this gift.
        gift.giftType = 0;
        gift.startTime = 0L;
        gift.endTime = 0L;

        GiftSelectorView gsv = getGiftSelectorView();
        if (gsv != null) {
            gsv.clearSelection();
        }
    }


    /**
     * 展示礼物面板.
     */
    private void showGiftBoard(@Nullable GiftInfoModel lastSelectedGift,@Nullable GiftInfoModel priviousSelectedGift, @Nullable BaseUserModel selectedUser) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        // 隐藏键盘
        KeyboardUtils.hideKeyboard(activity);
        // The recharge config is fetched again on every opening, so insufficient-balance prompts
        // use fresh data.
        loadRechargeConfig();

        // Set before the fragment is shown, so the field already reads true while the dialog is
        // being added.
        panelVisible = true;

        // 显示礼物面板
        if (giftPanel == null) {
            // The fragment is kept across openings and is nulled only in release.
            giftPanel = GiftSelectorDialogFragment.Companion.newInstance();
        }
        // The selections and listeners are applied again on each opening, so a reused fragment
        // gets the current gifts.
        giftPanel.setSelectedGifts(lastSelectedGift, priviousSelectedGift);
        giftPanel.setPanelListener(this);
        giftPanel.setActionListener(this);
        giftPanel.setStateListener(this);
        giftPanel.setEventListener(this);

        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag lookup and isAdded stop the same dialog from being added twice. An exception
        // while showing is caught and the panel simply does not appear.
        if (fm.findFragmentByTag("GiftSelectorDialogFragment") == null && !giftPanel.isAdded()) {
            try {
                DialogFragmentExtKt.showSafely(giftPanel, fm, "GiftSelectorDialogFragment");
            } catch (Exception e) {
                new StringBuilder().append("showGiftBoard error: ").append(e.getMessage());
            }
        }
        // A receiver passed in is applied after the show is requested.
        if (selectedUser != null) {
            onReceiverSelected(selectedUser);
        }
    }


    // 比较去掉点号后的版本号数值
    private boolean isVersionAtLeast(String a, String b) {
        // Empty input or a part that is not a number gives false. "1.2.3" against "1.2.0" compares
        // 123 with 120 and returns true.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return false;
        try {
            int va = Integer.parseInt(String.join("", a.split("\\.")));
            int vb = Integer.parseInt(String.join("", b.split("\\.")));
            return va >= vb;
        } catch (Exception e) {
            return false;
        }
    }

    private void subscribeEvents() {
        // All three subscriptions go into the shared container, so cancelRequests and release stop
        // them along with network requests.
        addDisposable(EventBus.getInstance().toObservable(ShowGiftPanelEvent.class)
                .observeOn(yl0.a_2.a())
                .subscribe(event -> { onSendGiftEvent(event); }));
        addDisposable(EventBus.getInstance().toObservable(ShowGiftPanelUserEvent.class)
                .observeOn(yl0.a_2.a())
                .subscribe(event -> { onSendGiftWithUserEvent(event); }));
        // Lucky box events arrive through applyIoToMain, while the two panel events use the
        // observeOn scheduler shown above.
        addDisposable(EventBus.getInstance().toObservable(LuckyBoxEvent.class)
                .compose(RxSchedulers.applyIoToMain())
                .subscribe(event -> { onLuckyBoxEvent(event); }));
    }

    /**
     * The confirm button opens the recharge page with the given source and gift params; the cancel
     * button has no listener. Every display is tracked as a non-first recharge popup.
     */
    private void showCoinsInsufficientDialog(String from, @Nullable Map<String, String> params) {
        if (ActivityUtils.isInvalid(activity)) return;
        SMAlertDialog dialog = DialogUtils.createConfirmDialog(activity,
                "",
                ResourceUtils.getString(com.lorrenia.common.R.string.Q),
                ResourceUtils.getString(com.lorrenia.live.R.string.y), (dialog1, which) -> onRechargeConfirm(from, params, dialog1, which),
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
                null);
        if (dialog != null) {
            dialog.show();
        }
        // 统计曝光
        AnalyticsTracker.Params builder = new AnalyticsTracker.Params()
                .putString("source", GiftSourceMapper.INSTANCE.getSource(getGiftPage()))
                .putString("popup_type", "non_first_recharge_popup");
        AnalyticsTracker.INSTANCE.track("common_giftpage_gift_coins_insufficient_popup_show", builder);
    }

    private void showFirstRechargePopup(RechargeDialogConfig dialogConfig) {
        if (ActivityUtils.isInvalid(activity)) return;
        // Always uses tab 8, the same tab cached by loadRechargeConfig.
        rechargeDialog = RechargeDialogFactory.INSTANCE.show(activity, dialogConfig, 8);

        // 首充弹窗曝光统计
        AnalyticsTracker.Params builder = new AnalyticsTracker.Params()
                .putString("source", GiftSourceMapper.INSTANCE.getSource(getGiftPage()))
                .putString("popup_type", "first_recharge_popup");
        AnalyticsTracker.INSTANCE.track("common_giftpage_gift_coins_insufficient_popup_show", builder);
    }

    private void showMergeGiftResult(MergeGiftDebrisResponse.MergeGiftDebrisData data) {
        if (ActivityUtils.isInvalid(activity)) return;
        // Both the close view and the confirm view only dismiss the dialog.
        View v = LayoutInflater.from(activity).inflate(com.lorrenia.live.R.layout.R, null);
        Dialog dialog = DialogUtils.createDialog(activity, v, true);
        if (dialog != null) {
            // The window background is made transparent so the inflated layout shapes the dialog.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.show();
            View clickView = v.findViewById(com.lorrenia.live.R.id.i);
            clickView.setOnClickListener(v1 -> onMergeCloseClick(dialog, v1));

            ImageView giftIcon = v.findViewById(com.lorrenia.live.R.id.p1);

            TextView countView = v.findViewById(com.lorrenia.live.R.id.q1);

            View confirmView = v.findViewById(com.lorrenia.live.R.id.n);
            confirmView.setOnClickListener(v12 -> onMergeConfirmClick(dialog, v12));

            // Shows the merged amount with a leading plus, for example "+3", with the plus sign
            // styled by a 24 dp AbsoluteSizeSpan.
            countView.setText(StringUtils.INSTANCE.replaceWordToSpanTextWithClick(("+" + data.getMergeNumber()), "+", 0, new android.text.style.AbsoluteSizeSpan(24, true)));

            ImageLoader.fromActivity(activity)
                    .load(data.getGiftIcon())
                    .placeholder(com.lorrenia.live.R.drawable.m)
                    .error(com.lorrenia.live.R.drawable.m)
                    .into(giftIcon);
        }
    }

    private void showVipRequiredDialog() {
        if (!ActivityUtils.isAlive(activity)) return;
        Dialog dialog = DialogUtils.createConfirmDialog(activity, "",
                ResourceUtils.getString(com.lorrenia.live.R.string.q),
                ResourceUtils.getString(com.lorrenia.quasato.user.R.string.e2),
                (dialog1, which) -> openRechargePageLink(dialog1, which),
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
                (dialog12, which) -> dismissDialogClick(dialog12, which));
        // Kept so scheduleRechargeCheck can dismiss it later.
        pendingDialog = dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Has three paths. With direct recharge on, it shows a toast and opens the recharge page.
     * Otherwise it uses the cached first-recharge config with the gift params appended to its
     * deeplink, or the generic dialog when no config is cached.
     */
    private void handleInsufficientBalance(Map<String, String> params) {
        if (!RechargeUtils.INSTANCE.isDirectRecharge()) {
            RechargeDialogConfig dialogConfig = getRechargeDialogConfig(8);
            if (dialogConfig == null) {
                showCoinsInsufficientDialog("gifts_insufficient_popup", params);
            } else {
                dialogConfig.setDeeplink(StringUtils2.appendParams(dialogConfig.getDeeplink(), params));
                showFirstRechargePopup(dialogConfig);
            }
        } else {
            ToastUtils.showLongRes(com.lorrenia.quasato.general.R.string.R);
            openRechargePage("send_gifts_button", params);
        }
    }

    /**
     * Confirm, cancel and dismiss all reset the gift's time state; only confirm also asks the
     * panel to resend the gift with the same count.
     */
    private void showExpiredGiftDialog(GiftInfoModel gift, int count) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        Dialog dialog = DialogUtils.createConfirmDialog(activity, "",
                ResourceUtils.getString(com.lorrenia.live.R.string.r), ResourceUtils.getString(com.lorrenia.quasato.general.R.string.M3),
                (dialog1, which) -> onExpiredGiftConfirmed(gift, count, dialog1, which),
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
                (dialog12, which) -> onExpiredGiftCancel(gift, dialog12, which));
        if(dialog != null) {
            // The dismiss listener also runs after a confirm or cancel, so resetGiftState can run
            // twice; running it again changes nothing more.
            dialog.setOnDismissListener(dialog1 -> onExpiredGiftDismiss(gift, dialog1));
            dialog.show();
        }
    }

    /**
     * 处理发送失败的错误码.
     * */
    private void handleSendError(int code, String msg) {
        // Most codes replace the server message with a local string. Codes 2018, 11002 and 1030
        // keep the server text, and unlisted codes use a generic string followed by the code in
        // parentheses.
        String errorMsg = msg;
        switch (code) {
            case 10901:
                errorMsg = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.S);
                break;
            case 10902:
                errorMsg = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.T);
                break;
            case 10900:
                errorMsg = ResourceUtils.getString(com.lorrenia.common.R.string.Q);
                break;
            case 10800:
                errorMsg = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.f0);
                break;
            case 2018:
                break;
            case 11001:
                // Shows the VIP dialog instead of the error dialog.
                showVipRequiredDialog();
                return;
            case 11003:
                ToastUtils.showShortRes(com.lorrenia.quasato.general.R.string.v3);
                return;
            case 11005: {
                // Formats the message with the receiver's stage name, or an empty name when there
                // is no receiver, and refreshes the current user in the background.
                String stageName = getToUser() != null ? getToUser().stageName : "";
                errorMsg = ResourceUtils.formatString(com.lorrenia.quasato.general.R.string.w3, stageName);
                RxExtKt.subscribeSafely(UserManager.fetchCurrentUser());
                break;
            }
            case 11002:
                break;
            case 1030:
                break;
            default:
                errorMsg = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.U) + "(" + code + ")";
                break;
        }
        String finalErrorMsg = errorMsg;
        // The error dialog is posted to the scheduler instead of being shown inside the current
        // callback.
        yl0.a_2.a().scheduleDirect(() -> showErrorDialog(finalErrorMsg));
    }

    /**
     * The page name comes from the source type; once release has nulled the activity, nothing
     * happens.
     */
    private void openRechargePage(String source, @Nullable Map<String, String> params) {
        if (activity != null) {
            String page = getRechargePageName(getSourceType());
            ActivityLauncher.launchRecharge(activity, source, page, params);
        }
    }

    private void onSendGiftEvent(ShowGiftPanelEvent event) throws Exception {
        // Opens the panel on the event's gift and passes the current selection as the previous
        // gift.
        checkTouristSend(event.getGiftInfoModel(), selectedGift);
    }

    private void showInsufficientSilverDialog() {
        if (ActivityUtils.isInvalid(activity)) return;
        SMAlertDialog dialog;
        // In the two vocal scenes, the dialog has one button that does nothing beyond closing.
        // Elsewhere the confirm button opens the platform tasks deeplink.
        if (TextUtils.equals(getSendScene(), "vocal_prepare")
                || TextUtils.equals(getSendScene(), "vocal_challenge")) {
            dialog = DialogUtils.createAlertDialog(activity, "",
                    ResourceUtils.getString(com.lorrenia.quasato.general.R.string.f0),
                    ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g),
                    (DialogInterface.OnClickListener) (dialog1, which) -> emptyClickA(dialog1, which));
        } else {
            dialog = DialogUtils.createConfirmDialog(activity, "",
                    ResourceUtils.getString(com.lorrenia.quasato.general.R.string.f0),
                    ResourceUtils.getString(com.lorrenia.live.R.string.x),
                    (dialog1, which) -> openPlatformTasks(dialog1, which),
                    ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
                    (dialog1, which) -> emptyClickB(dialog1, which));
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private void onSendGiftWithUserEvent(ShowGiftPanelUserEvent event) throws Exception {
        // Opens the panel for the event's user and keeps the current selection.
        checkTouristSendUser(event.getUserInfo(), selectedGift, null);
    }

    private void onLuckyBoxEvent(LuckyBoxEvent event) throws Exception {
        // A gift built with only its id is enough for the panel to select it on the event's page.
        GiftInfoModel gift = new GiftInfoModel();
        gift.gift_id = event.getGiftId();
        getGiftSelectorView().selectGift(event.getPage(), gift, selectedGift);
    }

    private void onPlayGiftAllowed(GiftPlayModel giftInfo, Boolean agree) throws Exception {
        // Opens the panel only when the login guard agrees.
        if (agree) {
            checkTouristShowGift(giftInfo.gift);
        }
    }

    /**
     * 弹出错误弹窗.
     */
    private void showErrorDialog(String message) {
        Dialog dialog = DialogUtils.createAlertDialog(activity, null, message,
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g),
                (DialogInterface.OnClickListener) (dialog12, which) -> dismissDialog(dialog12, which));
        // The dialog is shown only while the activity is still alive.
        if (dialog != null && ActivityUtils.isAlive(activity)) {
            dialog.show();
        }
    }

    /**
     * 刷新背包.
     */
    private void refreshBackpack(final Boolean scrollTop) {
        // The panel view is read once, up front; when it is null, no request is made.
        GiftSelectorView gsv = getGiftSelectorView();
        ResultListener<GiftBackpackResponse> responseCallback = new ResultListener<GiftBackpackResponse>() {
            @Override
            public void onSuccess(GiftBackpackResponse response) {
                // The response is stored in the global backpack cache that loadBackpack reuses.
                GiftBalanceStore.backpackCache = response;
                if (gsv != null) {
                    gsv.cacheBackpack(response);
                    gsv.showBackpack(response, scrollTop);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                gsv.showBackpack(null, false);
            }
        };
        if (gsv != null) {
            BaseObserver<GiftBackpackResponse> response = new ResultObserver<>(responseCallback);
            GiftApiClient.Api.getService().getGiftRemaining(gsv.getPage())
                    .compose(RxSchedulers.applyIoToMain())
                    .subscribe(response);
            // Tracked on its own so cancelPendingRequests can cancel this fetch.
            requestDisposable = response.getDisposable();
            addDisposable(requestDisposable);
        }
    }

    /**
     * 游客登录检验.
     */
    private void onTouristGiftBoard(Boolean agree) throws Exception {
        // All three login callbacks open the panel only when agree is true.
        if (agree) {
            showGiftBoard(selectedGift,null, null);
        }
    }

    /**
     * 游客登录检验.
     */
    private void onTouristGiftPanel(GiftInfoModel lastSelectedGift,GiftInfoModel previousSelectedGift, Boolean agree) throws Exception {
        if (agree) {
            showGiftBoard(lastSelectedGift,previousSelectedGift, null);
        }
    }

    /**
     * 游客登录检验.
     */
    private void onTouristGiftUser(GiftInfoModel lastSelectedGift, GiftInfoModel prevoiusSelectedGift, BaseUserModel receiver, Boolean agree) throws Exception {
        if (agree) {
            showGiftBoard(lastSelectedGift,prevoiusSelectedGift, receiver);
        }
    }

    private void onRechargeConfirm(String from, Map params, DialogInterface dialogInterface, int which) {
        openRechargePage(from, params);
    }

    private static void onMergeCloseClick(Dialog dialog, View v1) {
        dialog.dismiss();
    }

    private static void onMergeConfirmClick(Dialog dialog, View v2) {
        dialog.dismiss();
    }

    private void openRechargePageLink(DialogInterface dialog, int which) {
        DeeplinkRouter.INSTANCE.open(activity, DeepLinks.Companion.getVipRechargeDefaultUrl());
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog2, int which2) {
        dialog2.dismiss();
    }

    private static void dismissDialogClick(DialogInterface dialog3, int which3) {
        dialog3.dismiss();
    }

    private static void emptyClickA(DialogInterface dialog, int which) {
    }

    private void openPlatformTasks(DialogInterface dialogInterface, int which) {
        DeeplinkRouter.INSTANCE.open(activity, "sm://platformtasks");
    }

    private static void emptyClickB(DialogInterface dialogInterface, int which) {
    }

    /**
     * Resetting first clears the expiry state, so the resend passes sendGift's giftType 3 check.
     */
    private void onExpiredGiftConfirmed(GiftInfoModel gift, int count, DialogInterface dialog, int which) {
        resetGiftState(gift);

        GiftSelectorView gsv = getGiftSelectorView();
        if (gsv != null) {
            gsv.resendGift(gift, count);
        }
    }

    private void onExpiredGiftCancel(GiftInfoModel gift, DialogInterface dialog, int which) {
        resetGiftState(gift);

        dialog.dismiss();
    }

    private void onExpiredGiftDismiss(GiftInfoModel gift, DialogInterface dialog) {
        resetGiftState(gift);
    }

    /**
     * Source type 2 gives "voiceroom"; types with no case, such as 3, give an empty string.
     */
    private String getRechargePageName(int sourceType) {
        switch (sourceType) {
            case 0:
                return "feeddetailspage";
            case 1:
                return "liveroom";
            case 2:
                return "voiceroom";
            case 4:
                return "chatboxpage";
            case 5:
                return "Closerelationship";
            default:
                return "";
        }
    }

    @Override
    public void onReceiverChanged(BaseUserModel user) {
    }

    /**
     * Receives the fully built lucky box play model after the server confirms the box.
     */
    protected abstract void onLuckyBoxSent(GiftPlayModel giftPlayModel);

    @Override
    public void onBatchUsersChanged(List<BaseUserModel> batchMembers, boolean isNeedOpt) {

    }

    @Override
    public void onPanelShown() {
    }

    @NonNull
    public String getPlatformKey() {
        return "";
    }

    /**
     * The third argument is the result value: 1 for success, 2 for not enough balance, and 3 to 8
     * for the failure codes mapped in sendBatchGift.
     */
    protected abstract void onGiftSendResult(GiftInfoModel gift, int actualCount, int i, String message);

    public void onReceiverSelected(BaseUserModel user) {
    }

    @Override
    public boolean isGiftEnabled(GiftInfoModel gift) {
        return true;
    }

    public int getSendMode() {
        return 0;
    }

    @NonNull
    public String getAppVersion() {
        return "";
    }

    @Nullable
    public  List<BaseUserModel> getBatchUsers()  {
        return null;
    }

    @Override
    public void onGiftSelectorViewCreated(GiftSelectorView gsv) {
    }

    /**
     * The false default turns off every multi-receiver branch in this class.
     */
    public boolean isSelectMoreUser() {
        return false;
    }

    public boolean isSendAllSeat() {
        return false;
    }

    public boolean isSupport3DGift() {
        return false;
    }

    public boolean is3DGiftBlocked() {
        return false;
    }

    @Override
    public boolean isCompactMode() {
        return false;
    }

    public int getSeatType() {
        return 0;
    }

    public String getBatchId() {
        return "";
    }

    public int getExtraFlag() {
        return 0;
    }

    public String getGroupId() {
        return "";
    }

    @Override
    public int getReceiverCount() {
        // The base class has one receiver when getToUser returns a user and none otherwise.
        return getToUser() != null ? 1 : 0;
    }

    @Override
    public void showPanel() {
        // Counterpart of hidePanel; it redisplays the kept dialog window only if the fragment
        // still has one.
        if (giftPanel != null && giftPanel.getDialog() != null) {
            giftPanel.setShowing(true);
            giftPanel.getDialog().show();
        }
    }

    @Override
    public void refreshBalance() {
        if (giftPanel != null) {
            GiftBalanceStore balance = GiftBalanceStore.INSTANCE;
            giftPanel.updateBalance(balance.getGold(), balance.getSilver());
        }
    }

    @Override
    public void onRechargeClick() {
        openRechargePage("send_gifts_recharge", null);
    }

    /**
     * 发送幸运盒.
     */
    @Override
    public void sendLuckyBox(GiftInfoModel item) {
        // Lucky boxes cannot go to several receivers.
        if (isSelectMoreUser()) {
            showErrorAndRefresh(item, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.z0));
            return;
        }

        if (item == null) {
            return;
        }

        // Compares the gold on hand with the box's gold price; unlike sendGift, no gold is
        // deducted locally here.
        if (GiftBalanceStore.INSTANCE.getGold() < item.gold) {
            // 提示余额不足
            Map<String, String> params = buildGiftParams(item, 1);
            handleInsufficientBalance(params);
            //礼物漏斗：余额不足
            onGiftSendResult(item, 1, 2, "2:余额不足");
            return;
        }
        final long toUserId = getToUserId();
        final BaseUserModel toUser = getToUser();
        // Falls back to the gift id when boxId is 0 or negative: boxId 0 with gift_id 42 sends 42.
        final int boxId = (item.boxId <= 0 ? item.gift_id : item.boxId);
        ResultListener<SendGiftBoxResponse> response = new ResultListener<SendGiftBoxResponse>() {
            @Override
            public void onSuccess(SendGiftBoxResponse response) {
                new StringBuilder().append("send lucky box success: ").append(response.toString());
                SendGiftBoxResponse.SendGiftBoxData data = response.getData();
                if (data == null) {
                    return;
                }
                GiftPlayModel info = new GiftPlayModel();
                info.fromUser = UserManager.INSTANCE.getCurrentUser();
                info.toUserId = toUserId;
                LuckyBoxInfo luckyBoxInfo = new LuckyBoxInfo();
                info.toUser = toUser;

                // Missing type or gift id values become 0.
                int data_type = data.getType() == null ? 0 : data.getType();
                int gift_id = data.getGiftId() == null ? 0 : data.getGiftId().intValue();

                // Type 1 looks up the real gift by id (source type 1). Types 2 to 4 use an
                // icon-only gift (source type 2), type 5 also uses the icon only (source type 3),
                // and any other type gets source type 4.
                switch (data_type) {
                    case 1:
                        info.gift = GiftRepository.findGift(gift_id);
                        luckyBoxInfo.setSourceType(1);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        info.gift = new GiftInfoModel();
                        info.gift.setIconUrl(data.getGiftIcon());
                        luckyBoxInfo.setSourceType(2);
                        break;
                    case 5:
                        info.gift = new GiftInfoModel();
                        info.gift.setIconUrl(data.getGiftIcon());
                        luckyBoxInfo.setSourceType(3);
                        break;
                    default:
                        info.gift = new GiftInfoModel();
                        info.gift.setIconUrl(data.getGiftIcon());
                        luckyBoxInfo.setSourceType(4);
                        break;
                }
                // The model is handed on only when a gift was found or built.
                if (info.gift != null) {
                    info.count = 1;
                    luckyBoxInfo.setBoxId(boxId);
                    luckyBoxInfo.setRebate(data.getRebate() == null ? 0 : data.getRebate().intValue());
                    info.luckyBoxInfo = luckyBoxInfo;

                    info.setNeedShowBoxAnim(true); // 需要展示动画
                    onLuckyBoxSent(info);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                new StringBuilder().append("send lucky box fail code: ").append(code).append(" msg:").append(errorMessage);
                // Failures go through the same error message mapping as gift sends.
                handleSendError(code, errorMessage);
            }
        };
        ResultObserver<SendGiftBoxResponse> sendGiftBoxResponse = new ResultObserver<>(response);

        long singerId = isSinging() ? getSingingId() : 0L;
        GiftApiClient.Api.sendGiftBox(String.valueOf(boxId), String.valueOf(toUserId), getWorkId(), String.valueOf(getSourceType()), getSendScene(),
                String.valueOf(getToSubUserId()), String.valueOf(getSingingId()), getGroupId(), singerId, getSeatType()).subscribe(sendGiftBoxResponse);
        // The panel closes as soon as the request is subscribed, without waiting for the reply.
        closePanel();
    }

    /**
     * 合成礼物碎片.
     */
    @Override
    public void mergeGiftDebris(int id, int count) {
        // The non-cancelable loading dialog blocks the screen until either callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        ResultListener<MergeGiftDebrisResponse> mergeGiftDebrisResponseCallback = new ResultListener<MergeGiftDebrisResponse>() {
            @Override
            public void onSuccess(MergeGiftDebrisResponse response) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response == null || response.getData() == null) {
                    return;
                }
                // On success, the result dialog is shown, the backpack is refetched and scrolled
                // to the top, and the panel is told the merge finished.
                showMergeGiftResult(response.getData());
                refreshBackpack(Boolean.TRUE);

                GiftSelectorView gsv = getGiftSelectorView();
                if (gsv != null) {
                    gsv.onDebrisMerged();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtils.showShortRes(com.lorrenia.common.R.string.L);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        BaseObserver<MergeGiftDebrisResponse> mergeGiftDebrisResponse = new ResultObserver<>(mergeGiftDebrisResponseCallback);
        GiftApiClient.Api.mergeGiftDebris(id, count).subscribe(mergeGiftDebrisResponse);
        addDisposable(mergeGiftDebrisResponse.getDisposable());
    }

    @Override
    public void onGiftUsed(GiftInfoModel gift) {
        closePanel();
    }

    @Override
    public void dismissAll() {
        // The panel fragment is kept for reuse, while the loading dialog is dropped.
        if (giftPanel != null) {
            giftPanel.dismissAllowingStateLoss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCloseClick() {
        dismissPanel(true);
    }

    @Override
    public void openDeeplink(String url) {
        // Uses the same marker replacement as openNoblePage. Any exception, including one from a
        // null url, is caught and printed.
        try {
            String deeplinkUrl = url.replace("XXXXXX", getWorkId())
                    .replace("YYYYYY", String.valueOf(getSourceType()));
            DeeplinkRouter.INSTANCE.open(activity, deeplinkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissPanel(boolean panelVisible) {
        // The fragment instance stays, so the next showGiftBoard reuses it.
        this.panelVisible = panelVisible;
        if (giftPanel != null) {
            giftPanel.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSenderClick(GiftPlayModel info) {
        // Opening the sender's profile applies only to source type 0.
        if (activity != null && getSourceType() == 0 && info != null) {
            BaseUserModel fromUser = info.fromUser;
            if (fromUser != null) {
                DeeplinkRouter.INSTANCE.open(activity, DeepLinks.getProfileUrl(fromUser.userID, ""));
            }
        }
    }

    @Override
    public void loadBackpack() {
        // Does nothing while a send is in flight, so the optimistic counts are not overwritten.
        if (sendingGift) {
            return;
        }

        cancelPendingRequests();

        // When the backpack is marked cached, the stored response is shown without a request; if
        // that flag is set but no response is stored, nothing is shown.
        if (GiftBalanceStore.backpackCached) {
            if (GiftBalanceStore.backpackCache != null) {
                GiftSelectorView gsv = getGiftSelectorView();
                if (gsv != null) {
                    gsv.showBackpack(GiftBalanceStore.backpackCache, false);
                }
            }
        } else {
            refreshBackpack(Boolean.FALSE);
        }
    }

    @Override
    public void showLuckyResult() {
        if (luckyResult != null) {
            // Shows the collected prize once and clears it, so the next send starts a new total.
            LuckyResultDialogFragment.Companion.show(activity.getSupportFragmentManager(), luckyResult);
            luckyResult = null;
        }
    }

    @Override
    public void scheduleRechargeCheck() {
        // Dismisses the VIP dialog before restarting the timer.
        Dialog dialog = pendingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Restarts the timer: calls at 0 s and 4 s with a 10 s delay cause a single config fetch
        // at 14 s.
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, getDelayMillis());
    }

    public void refreshPanel() {
        if (giftPanel != null) {
            giftPanel.refreshGifts();
        }
    }

    @Override
    public void showGuide(View anchorView, int workId, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        // Builds a guide that dims the screen at alpha 150 and highlights anchorView with rounded
        // corners. It does not dismiss itself and blocks touches outside. onDismiss runs when the
        // guide closes.
        Guide builder = new GuideBuilder()
                .setTargetView(anchorView)
                .setAlpha(150)
                .setHighTargetCorner(ResourceUtils.dpToPx(8))
                .setExitAnimationId(com.lorrenia.quasato.general.R.anim.c)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener(){
                    @Override
                    public void onDismiss() {
                        onDismiss.invoke();
                    }

                    @Override
                    public void onShown() {

                    }
                }).setEnterAnimationEnabled(true)
                .addComponent(new GiftGuideComponent())
                .createGuide();
        // The guide is shown on the panel fragment, and only when a panel exists.
        if (builder != null && giftPanel != null) {
            builder.show(giftPanel);
        }
    }

    @Override
    public boolean isPanelBusy() {
        // True only while the panel is running a combo.
        return giftPanel != null && giftPanel.isComboRunning();
    }
}
