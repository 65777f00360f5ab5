/*
 * Shows the user's rooms in four role groups keyed "owner", "co_owner", "admin" and "lead_singer",
 * and acts as the view that a RoomsContract presenter fills through callbacks such as showMyRooms,
 * showRoomGroups, showRoomList and showRoomSearch. onCreate builds one list and one
 * MultiTypeAdapter per key and subscribes to RoomEvent on the event bus. onViewCreated then builds
 * the matching TypeRecyclerViews: the owner group sits in its own list, and the other three become
 * the pages of a ViewPager. Room taps lead to KtvRouter.joinRoom, or to an alert when there is no
 * network, and incoming RoomEvents patch matching rooms in place in every group list.
 */
package com.lorrenia.ktvlib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter;

import event.RoomEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.quavarex.lego.LegoAdapter;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.KtvRouter;
import com.lorrenia.ktvlib.binder.RoomBinder;
import com.lorrenia.ktvlib.binder.RoomsEmptyBinder;
import com.lorrenia.ktvlib.component.ViewFocusListener;
import com.lorrenia.ktvlib.component.MenuAdapter;
import com.lorrenia.ktvlib.presenter.RoomsPresenter;
import com.lorrenia.ktvlib.view.KtvPrivilegeBasicElement;
import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.NetworkUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.view.guideview.Guide;
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView;
import com.lorrenia.quasato.ktv.bean.EmptyBean;
import com.lorrenia.quasato.ktv.bean.MyRoomsBean;
import com.lorrenia.quasato.ktv.bean.RoomBean;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.deeplink.DeeplinkRouter;
import contract.RoomsContract;
import app.ktv.view.MyRoomsView;

import listener.OnItemClickListener;
import listener.OnRoomLongClickListener;

import bus.EventBus;

import kotlin.collections.CollectionsKt;

import dialogs.DialogUtils;


import guide.GuideProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.jakewharton.rxbinding2.view.RxView;

/**
 * Serves as the presenter's MyRoomsView and as the click, long-click, focus and basic-element
 * callback for the rooms it shows, so several widgets and binders call back into this one object.
 */
public class RoomsFragment extends BaseUshowFragment implements MyRoomsView, OnItemClickListener, OnRoomLongClickListener, ViewFocusListener, KtvPrivilegeBasicElement.BasicElementCallBack {

    /**
     * Switches between loading, content and warning states; a click on its warning area runs
     * onWarningRetry, which calls clickRefresh.
     */
    @BindView(R.id.warning_room_content)
    ContentContainer contentContainer;
    @BindView(R.id.room_ktv_privilege_basic_element)
    KtvPrivilegeBasicElement ktvPrivilegeBasicElement;
    @BindView(R.id.ll_enter_my_room_container)
    LinearLayout enterMyRoomContainer;
    @BindView(R.id.lyt_owners)
    View mLytOwners;
    @BindView(R.id.rcc_menu)
    RecyclerView mRccMenu;
    @BindView(R.id.rcc_owners)
    TypeRecyclerView mRccOwners;
    @BindView(R.id.vpg_pager)
    ViewPager mVpgPager;
    @BindView(R.id.vtb_pager)
    SlidingTabLayout mVtbPager;
    @BindView(R.id.lyt_content)
    View mLytContent;
    @BindView(R.id.lyt_tab_container)
    View mTabContainer;
    @BindView(R.id.tv_toolbar_title)
    TextView mTxtTitle;
    /**
     * 返回键
     */
    @BindView(R.id.img_toolbar_backward)
    ImageView mImgBackward;
    @BindView(R.id.iv_search)
    ImageView mImgSearch;
    /**
     * 底线
     */
    @BindView(R.id.v_toolbar_bottom_line)
    View mVToolbarBottomLine;
    /**
     * Group lists by key; each one is the list passed to setItems of the adapter under the same
     * key in adapterByKey, and code here edits these lists in place and then notifies that
     * adapter.
     */
    Map<String, List<Object>> dataMap = new HashMap<>();
    /**
     * Filled once in onCreate, before any view exists.
     */
    Map<String, MultiTypeAdapter> adapterByKey = new HashMap<>();
    /**
     * Filled only in onViewCreated, so showRoomSearch looks up tags in it and needs the view to
     * exist.
     */
    Map<String, TypeRecyclerView> recyclerByKey = new HashMap<>();
    /**
     * The three ViewPager pages, inflated in onViewCreated and handed to the pager by
     * RoomsPagerAdapter.instantiateItem.
     */
    TypeRecyclerView coOwnerRecycler;
    TypeRecyclerView adminRecycler;
    TypeRecyclerView leadSingerRecycler;
    /**
     * Last value passed to showMyRooms, possibly null; getFirstRoom reads it for the bottom card,
     * the search icon and clickSearch.
     */
    private MyRoomsBean myRooms;
    /**
     * The no-network alert currently held; dismissDialog sets it back to null so a later offline
     * tap can build a new one.
     */
    private SMAlertDialog alertDialog;
    private LegoAdapter menuAdapter;
    /**
     * Created lazily, so read it through getTracker rather than directly.
     */
    private RoomsContract presenter;
    /**
     * Becomes true once a non-empty co_owner group arrives and is reset in onViewCreated;
     * showRoomGroups uses it to choose which pager page to select.
     */
    private boolean coOwnerShown = false;

    /**
     * Walks myRooms to its owner rooms and returns the first one, or null when any link in that
     * chain is null; getOrNull also gives null for an empty list, since index 0 is out of range
     * there.
     */
    @Nullable
    private RoomBean getFirstRoom() {
        if (myRooms == null || myRooms.getOwners() == null || myRooms.getOwners().getRooms() == null) {
            return null;
        }
        return CollectionsKt.getOrNull(myRooms.getOwners().getRooms(), 0);
    }

    /**
     * Joins the first owned room through the same path as a list tap, using the container as the
     * clicked view. It then records the bottom-card source and page and logs the page show; with
     * no first room it does nothing at all.
     */
    private void enterMyRoom() {
        RoomBean room = getFirstRoom();
        if (room == null) {
            return;
        }

        onItemClick(enterMyRoomContainer, room);
        sourceName = "bottom_card";
        pageName = "voicerecommendlistpage";
        logMyRoomPageShow(sourceName, pageName);
    }

    /**
     * The search icon is visible only when the first room has a non-empty roomPropsLink. With no
     * first room the icon keeps its current state, which is INVISIBLE as set in onViewCreated.
     */
    private void updateSearchVisibility() {
        RoomBean room = getFirstRoom();
        if (room == null) {
            return;
        }
        mImgSearch.setVisibility(room.roomPropsLink == null || room.roomPropsLink.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The timer value is ignored; the parameters let the lambda in onViewFocusChanged forward its
     * emission unchanged.
     */
    private static void showGuide(Activity activity, Guide guideView, Long aLong) throws Exception {
        guideView.show(activity);
    }

    private void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Matches the dialog button listener's signature and ignores which button was pressed.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void onWarningRetry(View v) {
        clickRefresh();
    }

    /**
     * Consumer for the throttled click stream set up at the end of onViewCreated.
     */
    private void onEnterMyRoomClicked(Object click) throws Exception {
        enterMyRoom();
    }

    /**
     * For type 257, it first reloads the basic element's cover from event.room, and returns before
     * touching any list when that room is null. For the seven listed types, it then scans every
     * group for RoomBeans whose id equals event.roomId and copies only the fields that belong to
     * that type.
     */
    private void onRoomEvent(RoomEvent event) throws Exception {
        if (event.type == 257) {
            RoomBean room = event.room;
            if (room == null) {
                return;
            }
            String imageUrl = room.coverImage;
            ktvPrivilegeBasicElement.loadCoverImage(imageUrl);
        }
        if (event.type == 256 || event.type == 257 || event.type == 258 || event.type == 259 || event.type == 4 || event.type == 5 || event.type == 6) {
            // A room can appear in several groups, so every list is scanned and each match gets
            // its own notification from its own adapter.
            for (Map.Entry<String, List<Object>> entry : dataMap.entrySet()) {
                List<Object> item = entry.getValue();
                MultiTypeAdapter adapter = adapterByKey.get(entry.getKey());
                for (int i = 0; i < item.size(); i++) {
                    Object x = item.get(i);
                    if (!(x instanceof RoomBean)) {
                        continue;
                    }
                    RoomBean room = (RoomBean) x;
                    if (room.id != event.roomId) {
                        continue;
                    }
                    switch (event.type) {
                        case 256:
                            // Replaces the whole entry, so the list holds event.room itself from
                            // now on, not a copy of its fields.
                            item.set(i, event.room);
                            break;
                        case 257:
                            room.coverImage = event.room.coverImage;
                            break;
                        case 258:
                            room.onlineCount = event.room.onlineCount;
                            room.singerCount = event.room.singerCount;
                            break;
                        case 259:
                            room.level = event.room.level;
                            room.levelImage = event.room.levelImage;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            room.guardian = event.room.guardian;
                            break;
                    }
                    // The index passed here is the position in the list, which keeps it in step
                    // with the adapter that was given this list.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Supplying an error consumer keeps a stream error from going to RxJava's global error
     * handler; the message is read and then dropped.
     */
    private void onRoomEventError(Throwable throwable) throws Exception {
        throwable.getMessage();
    }

    private void logPropCenterClick() {
        AnalyticsTracker.INSTANCE.track("voice_voiceroom_propcenterbtn_click", new AnalyticsTracker.AnalyticsEventBuilder().put("source", "myvoiceroom").put("page", "myvoiceroom"));
    }

    /**
     * Source and page come from the caller; onEnterRoom passes "myvoiceroom" for both.
     */
    private void logLevelClick(String source, String page) {
        AnalyticsTracker.INSTANCE.track("voice_voiceroom_levelbtn_click", new AnalyticsTracker.AnalyticsEventBuilder().put("source", source).put("page", page));
    }

    private void logMyRoomPageShow(String source, String page) {
        AnalyticsTracker.INSTANCE.track("voice_voiceroom_myroompage_show", new AnalyticsTracker.AnalyticsEventBuilder().put("source", source).put("page", page));
    }

    private void subscribeRoomEvents() {
        // Called once from onCreate, and the subscription is registered with addDisposable.
        addDisposable(EventBus.getInstance().ofType(RoomEvent.class).subscribe(RoomsFragment.this::onRoomEvent, RoomsFragment.this::onRoomEventError));
    }

    /**
     * Stores the value even when it is null, but binds only when there are rooms and the basic
     * element is already bound. Each call sets this fragment again as its click, long-click and
     * log callback before binding, and then refreshes the search icon.
     */
    @Override
    public void showMyRooms(@Nullable MyRoomsBean rooms) {
        this.myRooms = rooms;
        if (rooms != null && ktvPrivilegeBasicElement != null) {
            ktvPrivilegeBasicElement.setOnItemClickListener(this);
            ktvPrivilegeBasicElement.setOnItemLongClickListener(this);
            ktvPrivilegeBasicElement.setOnBasicLogRecordCallBack(this);
            ktvPrivilegeBasicElement.bindRooms(rooms);
        }
        updateSearchVisibility();
    }

    /**
     * Shows content, ends both the refresh and the load-more indicators of the tag's recycler, and
     * marks it as having no more items when hasMore is false. The tag must be one of the keys put
     * into recyclerByKey.
     */
    @Override
    public void showRoomSearch(String tag, boolean hasMore) {
        contentContainer.showContentState();
        TypeRecyclerView recyclerView = recyclerByKey.get(tag);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (!hasMore) {
            recyclerView.showNoMore();
        }
    }

    /**
     * Records "myvoiceroom" as both source and page before logging the level click.
     */
    @Override
    public void onEnterRoom() {
        this.sourceName = "myvoiceroom";
        this.pageName = "myvoiceroom";
        logLevelClick(sourceName, pageName);
    }

    /**
     * The horizontal menu strip is shown only for a non-empty list, which is passed to
     * menuAdapter; a null or empty list hides the strip.
     */
    @Override
    public void showRoomList(List<Object> rooms) {
        if (rooms != null && rooms.size() > 0) {
            menuAdapter.u(rooms);
            mRccMenu.setVisibility(View.VISIBLE);
        } else {
            mRccMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Only RoomBean data is handled; anything else is ignored. The host activity must be an
     * SMBaseActivity, or the cast throws. The join call takes the activity's own page and source
     * names, not this fragment's fields.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(@NonNull View view, @Nullable Object data, Object... objects) {
        SMBaseActivity activity = (SMBaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (data instanceof RoomBean) {
            if (!isAdded() || NetworkUtils.isNetworkAvailable(activity)) {
                KtvRouter.joinRoom(activity, (RoomBean) data, LogRecordBean.obtain(activity.getPageName(), activity.getSourceName()), "native_my-rooms", "myvoiceroom");
            } else {
                // Stops repeated offline taps from stacking alerts while one is still showing.
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                alertDialog = DialogUtils.showAlertDialog(activity, "",
                        ResourceUtils.getString(R.string.q8),
                        ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g), RoomsFragment.this::dismissDialog);

                // DialogUtils may return null, in which case nothing is shown and alertDialog
                // stays null.
                if (alertDialog != null) {
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        contentContainer.showLoadingIfHidden();
    }

    /**
     * Asks GuideProvider for a guide that fits this view and focus state, and shows it on the main
     * thread after the timer fires. Every focus change that yields a guide schedules its own
     * timer.
     */
    @Override
    public void onViewFocusChanged(@NonNull View v, boolean hasFocus) {
        SMBaseActivity activity = (SMBaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        Guide guideView = GuideProvider.INSTANCE.provideGuide(activity, v, hasFocus);
        if (guideView != null) {
            // show the guide after a 4 second delay
            addDisposable(
                    Observable.timer(4L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> RoomsFragment.showGuide(activity, guideView, aLong)));
        }
    }

    @Override
    public RoomsContract getTracker() {
        if (presenter == null) {
            presenter = new RoomsPresenter(this);
        }

        return presenter;
    }

    /**
     * Logs the page show with the top-card source.
     */
    @Override
    public void onRootClick() {
        sourceName = "top_card";
        pageName = "voicerecommendlistpage";
        logMyRoomPageShow(sourceName, pageName);
    }

    @OnClick(R.id.img_toolbar_backward)
    public void clickBack(View view) {
        finish();
    }

    /**
     * Asks the presenter to reload with a null tag, as onActivityResult does for request 1, where
     * the pull listeners pass a single group tag; it then shows the loading state.
     */
    @OnClick(R.id.img_warning_refresh)
    public void clickRefresh() {
        getTracker().showHint(null);
        showLoading();
    }

    /**
     * Opens the first room's roomPropsLink through the deeplink router and logs the prop-center
     * click; with no first room it does nothing.
     */
    @OnClick(R.id.iv_search)
    public void clickSearch(View view) {
        RoomBean room = getFirstRoom();
        if (room == null) {
            return;
        }

        DeeplinkRouter.INSTANCE.route(getContext(), room.roomPropsLink);
        logPropCenterClick();
    }


    /**
     * Only switches to content; the per-group empty placeholders are added by showRoomGroups.
     */
    @Override
    public void showRoomEmpty() {
        contentContainer.showContentState();
    }

    /**
     * Leaves the loading state by switching the container to its warning state with a connect
     * message and a warning text; tapping the warning retries through onWarningRetry.
     */
    @Override
    public void hideLoading() {
        contentContainer.setWarningConnectMessage(getString(com.lorrenia.quasato.onlinelib.R.string.r1));
        contentContainer.showWarningMessage(getString(com.lorrenia.quasato.onlinelib.R.string.q1));
    }

    /**
     * Shows the same warning state as hideLoading, but with a different message string.
     */
    @Override
    public void setRoomCount(int count) {
        contentContainer.setWarningConnectMessage(getString(com.lorrenia.quasato.onlinelib.R.string.r1));
        contentContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.p1));
    }

    /**
     * Request 1 reloads through the presenter with a null tag, request 2 refreshes the basic
     * element's entrance dot, and every other code goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            getTracker().showHint(null);
        } else if (requestCode == 2) {
            ktvPrivilegeBasicElement.refreshEntranceDot();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the four list and adapter pairs before any view exists, so onViewCreated can attach
     * them. Long clicks in every RoomBinder go to onItemLongClick.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        List<Object> ownerList = new ArrayList<>();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The owner adapter registers no EmptyBean binder, and showRoomGroups never adds a
        // placeholder to this group; it hides mLytOwners instead.
        adapter.register(RoomBean.class, new RoomBinder<>(context, this, this::onItemLongClick));
        adapter.setItems(ownerList);
        dataMap.put("owner", ownerList);
        adapterByKey.put("owner", adapter);

        List<Object> coOwnerList = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        // EmptyBean is registered here and for admin and lead_singer because showRoomGroups puts a
        // placeholder into these groups when they come back empty.
        adapter.register(EmptyBean.class, new RoomsEmptyBinder());
        adapter.register(RoomBean.class, new RoomBinder<>(context, this, this::onItemLongClick));
        adapter.setItems(coOwnerList);
        dataMap.put("co_owner", coOwnerList);
        adapterByKey.put("co_owner", adapter);

        List<Object> adminList = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(EmptyBean.class, new RoomsEmptyBinder());
        adapter.register(RoomBean.class, new RoomBinder<>(context, this, this::onItemLongClick));
        adapter.setItems(adminList);
        dataMap.put("admin", adminList);
        adapterByKey.put("admin", adapter);

        List<Object> leadSingerList = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(EmptyBean.class, new RoomsEmptyBinder());
        adapter.register(RoomBean.class, new RoomBinder<>(context, this, this::onItemLongClick));
        adapter.setItems(leadSingerList);
        adapter.setItems(leadSingerList);
        dataMap.put("lead_singer", leadSingerList);
        adapterByKey.put("lead_singer", adapter);

        // Subscribes in onCreate, so room events are handled from creation on, not only while a
        // view exists.
        subscribeRoomEvents();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound later, in onViewCreated, by ButterKnife.
        return inflater.inflate(R.layout.fragment_my_rooms, container, false);
    }

    @Override
    public void onStop() {
        // Stops the presenter before the base class handles onStop.
        getTracker().stop();
        super.onStop();
    }

    /**
     * Binds the views first, since every line below uses fields that ButterKnife fills. The three
     * pager pages share one layout, and each gets the adapter built for its key in onCreate. The
     * tabs stay hidden until showRoomGroups delivers data.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        coOwnerShown = false;
        mImgSearch.setVisibility(View.INVISIBLE);
        mImgSearch.setImageResource(R.drawable.f1);
        mTxtTitle.setText(R.string.I8);
        mVToolbarBottomLine.setVisibility(View.GONE);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        int recyclerViewLayoutRes = R.layout.my_rooms_list;
        MultiTypeAdapter adapter;
        // Inflated with the pager as parent so layout params fit it, but not attached;
        // RoomsPagerAdapter adds the page itself.
        coOwnerRecycler = (TypeRecyclerView) layoutInflater.inflate(recyclerViewLayoutRes, mVpgPager, false);
        adapter = adapterByKey.get("co_owner");
        coOwnerRecycler.setAdapter(adapter);
        coOwnerRecycler.setPullRefreshEnabled(false);
        // Pull-to-refresh is off, but both callbacks still forward the group tag to the presenter.
        coOwnerRecycler.setLoadingListener(new TypeRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                getTracker().showHint("co_owner");
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                getTracker().showError("co_owner");
            }
        });
        recyclerByKey.put("co_owner", coOwnerRecycler);

        // Repeats the co_owner setup and also turns load-more off and shows no more; admin and
        // lead_singer get no such call here.
        coOwnerRecycler.setAdapter(adapter);
        coOwnerRecycler.setPullRefreshEnabled(false);
        coOwnerRecycler.setLoadingMoreEnabled(false);
        coOwnerRecycler.showNoMore();

        adminRecycler = (TypeRecyclerView) layoutInflater.inflate(recyclerViewLayoutRes, mVpgPager, false);
        adapter = adapterByKey.get("admin");
        adminRecycler.setAdapter(adapter);
        adminRecycler.setPullRefreshEnabled(false);
        adminRecycler.setLoadingListener(new TypeRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                getTracker().showHint("admin");
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                getTracker().showError("admin");
            }
        });
        recyclerByKey.put("admin", adminRecycler);

        leadSingerRecycler = (TypeRecyclerView) layoutInflater.inflate(recyclerViewLayoutRes, mVpgPager, false);
        adapter = adapterByKey.get("lead_singer");
        leadSingerRecycler.setAdapter(adapter);
        leadSingerRecycler.setPullRefreshEnabled(false);
        leadSingerRecycler.setLoadingListener(new TypeRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                getTracker().showHint("lead_singer");
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                getTracker().showError("lead_singer");
            }
        });
        recyclerByKey.put("lead_singer", leadSingerRecycler);

        // The owner list is a single block with paging turned off, and it is also registered so
        // showRoomSearch can reach it.
        mRccOwners.setAdapter(adapterByKey.get("owner"));
        mRccOwners.setPullRefreshEnabled(false);
        mRccOwners.setLoadingMoreEnabled(false);
        mRccOwners.showNoMore();
        recyclerByKey.put("owner", mRccOwners);

        mVpgPager.setAdapter(new RoomsPagerAdapter());
        mVtbPager.setViewPager(mVpgPager);
        // Page 1 is admin in both directions, because RTL mirroring gives 2 - 1 = 1.
        mVpgPager.setCurrentItem(1);
        mVtbPager.setVisibility(View.GONE);
        mTabContainer.setVisibility(View.GONE);
        contentContainer.setWarningClickListener(RoomsFragment.this::onWarningRetry);
        mRccMenu.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        menuAdapter = new LegoAdapter();
        // Passes a MenuAdapter built with this fragment to menuAdapter before the strip gets its
        // adapter.
        menuAdapter.B(new MenuAdapter(this));
        mRccMenu.setAdapter(menuAdapter);

        // throttleFirst lets the first click through and drops clicks within the next 500 ms; for
        // taps at 0, 200 and 600 ms, only the ones at 0 and 600 reach enterMyRoom.
        addDisposable(RxView.clicks(enterMyRoomContainer).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(RoomsFragment.this::onEnterMyRoomClicked));
    }

    @Override
    public void onRoomLongClick(@NonNull View view, @Nullable RoomBean data) {
        // Delegates and ignores whether the long click was consumed.
        onItemLongClick(view, data);
    }

    /**
     * Acts only when the inherited debug flag is set and the data is a RoomBean: it opens the room
     * profile by its id as a string and returns true to consume the long press; otherwise it
     * returns false.
     */
    private boolean onItemLongClick(@NonNull View view, @Nullable Object data) {
        if (data instanceof RoomBean && debug) {
            KtvRouter.launchRoomProfile(getContext(), String.valueOf(((RoomBean) data).id));
            return true;
        }

        return false;
    }

    /**
     * Replaces the tag's list contents with roomMap's list for the same tag, so the tag must be a
     * key of dataMap, roomMap and adapterByKey. Non-empty groups can move the pager, empty groups
     * get a placeholder or hide the owners block, and in every case the tabs are shown and the
     * adapter is fully refreshed.
     */
    @Override
    public void showRoomGroups(String tag, Map<String, List<Object>> roomMap) {
        dataMap.get(tag).clear();
        dataMap.get(tag).addAll(roomMap.get(tag));
        if (roomMap.get(tag).size() > 0) {
            switch (tag) {
                case "co_owner":
                    coOwnerShown = true;
                    break;
                case "owner":
                    mLytOwners.setVisibility(View.VISIBLE);
                    break;
                default:
                    // With 3 pages, LTR selects item 1, the admin page, and RTL selects item 2,
                    // which instantiateItem maps to 2 - 2 = 0, the co_owner page.
                    if (mVpgPager.getAdapter() != null && mVpgPager.getAdapter().getCount() != 0) {
                        if (ResourceUtils.isRtl()) {
                            mVpgPager.setCurrentItem(mVpgPager.getAdapter().getCount() - 1);
                        } else {
                            mVpgPager.setCurrentItem(mVpgPager.getAdapter().getCount() - 2);
                        }
                    }
                    break;
            }

            // This block runs after the switch, so its choice is final. With 3 pages and co-owners
            // shown, LTR selects 0 and RTL selects 2, both the co_owner page after mirroring;
            // otherwise item 1, the admin page, is selected.
            if (coOwnerShown) { //有联合主持人
                if (mVpgPager.getAdapter() != null && mVpgPager.getAdapter().getCount() != 0) {
                    if (ResourceUtils.isRtl()) {
                        mVpgPager.setCurrentItem(mVpgPager.getAdapter().getCount() - 1);
                    } else {
                        mVpgPager.setCurrentItem(mVpgPager.getAdapter().getCount() - 3);
                    }
                }
            } else {
                mVpgPager.setCurrentItem(mVpgPager.getAdapter().getCount() - 2);
            }
        } else {
            // The list was just cleared, so the placeholder becomes its only item, and the group's
            // registered EmptyBean binder draws it.
            switch (tag) {
                case "co_owner":
                    dataMap.get(tag).add(new EmptyBean(getString(R.string.p8)));
                    break;
                case "admin":
                    dataMap.get(tag).add(new EmptyBean(getString(R.string.n8)));
                    break;
                case "lead_singer":
                    dataMap.get(tag).add(new EmptyBean(getString(R.string.o8)));
                    break;
                case "owner":
                    mLytOwners.setVisibility(View.GONE);
                    break;
            }
        }
        mTabContainer.setVisibility(View.VISIBLE);
        mVtbPager.setVisibility(View.VISIBLE);
        // A full refresh is needed because the whole list was replaced, not single items.
        adapterByKey.get(tag).notifyDataSetChanged();
    }

    /**
     * Three fixed pages whose views are the recyclers built in onViewCreated. In RTL, both titles
     * and pages map position p to 2 - p, so each title stays with its page while the order is
     * reversed; the titles array needs at least three entries.
     */
    private class RoomsPagerAdapter extends PagerAdapter {
        private String[] titles = ResourceUtils.getStringArray(R.array.f);

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the recycler stays in its field, and instantiateItem adds
            // that same instance again later.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (ResourceUtils.isRtl()) {
                position = 2 - position;
            }
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Mirroring example: in RTL, position 0 becomes 2, so the first page is the
            // lead_singer list.
            if (ResourceUtils.isRtl()) {
                position = 2 - position;
            }
            switch (position) {
                case 0:
                    container.addView(coOwnerRecycler);
                    return coOwnerRecycler;
                case 1:
                    container.addView(adminRecycler);
                    return adminRecycler;
                case 2:
                    container.addView(leadSingerRecycler);
                    return leadSingerRecycler;
            }

            // Reached only for positions outside 0 to 2, which getCount never produces.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == object;
        }
    }
}
