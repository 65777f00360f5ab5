/*
 * Shows a user's photo album as a three-column grid and lets the owner add and delete photos.
 * onCreate reads the user id and AlbumExtra from the intent, builds an AlbumPresenterImpl around
 * this activity and asks it for either the own album or another user's album. Presenter results
 * come back through the MvpView callbacks, and upload events come through the MapBuilder.Listener
 * methods. The adapter mode drives the UI: mode 1 shows the edit button, mode 2 (entered from that
 * button) turns it into a delete button with a selected-count title, and mode 3 is used for other
 * users' albums. Adding a photo goes through AlbumAddActivity, with this activity as its
 * AlbumPickerListener.
 */
package com.lorrenia.quasato.album;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import a20.AlbumEvent;
import a20.MapBuilder;

import b20.AlbumPresenter;
import b20.MvpView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.common.view.LoadingView2;
import com.lorrenia.quasato.common.AppContext;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.general.album.AlbumAdapter;
import com.lorrenia.quasato.general.album.AlbumExtra;
import com.lorrenia.quasato.general.album.base.AlbumBrowserFragment;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.general.view.recyclerview.GridSpaceItemDecoration;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.publish.dialog.PublishDialogManager;
import com.lorrenia.quasato.util.ActivityUtils;

import bus.EventBus;

import java.io.File;
import java.util.List;

import account.UserChangedEvent;

import com.lorrenia.quasato.user.UserManager;

import dialogaction.DialogAction;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import imageloader.ImageLoader;

import z10.AlbumPresenterImpl;

import io.reactivex.disposables.Disposable;

public class AlbumActivity extends SMBaseActivity
        implements MvpView, AlbumAdapter.Listener, MapBuilder.Listener,
        AlbumAddActivity.AlbumPickerListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.search_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.images_recycler)
    XRecyclerView photosRecyclerView;

    /**
     * Starts empty and is replaced by the "param_user_id" extra; a missing or empty id makes
     * initData close the activity.
     */
    private String userId = "";
    private String extraText = "";
    /**
     * True when userId is the signed-in user; it picks loadMyAlbum or loadAlbum and adapter mode 1
     * or 3.
     */
    private boolean isMine = false;
    private AlbumAdapter albumAdapter;

    private AlbumPresenter presenter;
    private LoadingView2 loadingDialog;
    /**
     * Read from the "param_extra" extra; it can be null outside debug builds, so each use checks
     * it first.
     */
    private AlbumExtra albumExtra;

    /**
     * Holds the most recently opened browser so onPhotoChosen can refresh it while it is visible.
     */
    private AlbumBrowserFragment browserFragment;

    /**
     * Leaves selection mode: the adapter goes back to mode 1, the right button back to the edit
     * label and the title back to the album name. Used after a delete and on back press.
     */
    private void switchToShowMode() {
        albumAdapter.setMode(1);
        rightTv.setText(R.string.album_edit);
        titleTv.setText(R.string.personal_album);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run after ButterKnife.bind because it sets titleTv, and before initViews, which reads
     * isMine and albumExtra.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("param_user_id");
            albumExtra = intent.getParcelableExtra("param_extra");
            titleTv.setText(R.string.personal_album);
        }
        if (TextUtils.isEmpty(userId)) {
            // finish() only schedules closing, so the rest of initData and onCreate still runs
            // with the empty id.
            finish();
        }
        isMine = UserManager.isSelf(userId);
        // A missing extra fails fast only in debug builds; other builds go on with a null
        // albumExtra.
        if (albumExtra == null && AppContext.isDebug()) {
            throw new IllegalArgumentException("AlbumExtra cannot be null!");
        }
    }

    private void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getString(R.string.album_edit));
        // Pull-to-refresh is off, so the grid is paged only through its loading listener.
        photosRecyclerView.setPullRefreshEnabled(false);
        photosRecyclerView.setLoadingMoreEnabled(true);
        albumAdapter = new AlbumAdapter(this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photosRecyclerView.setLayoutManager(gridLayoutManager);
        photosRecyclerView.setAdapter(albumAdapter);
        photosRecyclerView.addItemDecoration(
                new GridSpaceItemDecoration(this, R.dimen.margin_normal_8));
        photosRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadMore();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Owners get the edit button and mode 1. Visitors get mode 3 with the button hidden, so
        // onRightBtnClicked can't be reached from mode 3.
        if (isMine) {
            if (rightTv.getVisibility() != View.VISIBLE) {
                rightTv.setVisibility(View.VISIBLE);
            }
            albumAdapter.setMode(1);
        } else {
            if (rightTv.getVisibility() != View.GONE) {
                rightTv.setVisibility(View.GONE);
            }
            albumAdapter.setMode(3);
        }
        // A source value of 2 hides the edit button even on the owner's album.
        if (albumExtra != null && albumExtra.source == 2) {
            rightTv.setVisibility(View.GONE);
        }
    }

    /**
     * count fills the title format; for example, 3 selected photos put 3 into
     * album_delete_confirm_title.
     */
    private void showDeleteConfirm(int count) {
        SMAlertDialog.Builder dialogBuilder = new SMAlertDialog.Builder(this);
        dialogBuilder.setTitleText(getString(R.string.album_delete_confirm_title, count));
        dialogBuilder.setMessageRes(R.string.album_delete_confirm_content);

        dialogBuilder.setNegativeText(getString(R.string.Cancel));
        dialogBuilder.setPositiveButton(getString(R.string.dialog_delete));
        dialogBuilder.setNegativeListener(new SMAlertDialog.ButtonListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction click) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveListener(new SMAlertDialog.ButtonListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction click) {
                // The loading view is made once and reused. It is dismissed in onDeleteSuccess,
                // onNetworkError or onLoadingComplete.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingView2(AlbumActivity.this);
                }
                loadingDialog.show(false);
                presenter.deletePhotos(albumAdapter.getSelectedPhotos());
            }
        });
        dialogBuilder.show();
    }

    @Override
    public boolean onPhotoChosen(UserAlbum.UserAlbumPhoto photo) {
        if (photo != null && albumAdapter != null) {
            albumAdapter.addPhoto(photo);
            //刷新相册
            if (browserFragment != null && !browserFragment.isHidden()) {
                browserFragment.refresh();
            }
        }
        return true;
    }

    @Override
    public String getChooseTitle() {
        return getString(R.string.album_manager_choose_title);
    }

    @Override
    public void onPhotoStart(UserAlbum.UserAlbumPhoto photo) {
    }

    /**
     * Any completed load closes the loading view opened for a delete.
     */
    @Override
    public void onLoadingComplete(List photos, int progress, String url) {
        dismissLoading();
    }

    @Override
    public void onUploadStatus(int status, String url) {
    }

    @Override
    public void onPhotoError(UserAlbum.UserAlbumPhoto photo, int status, String msg) {
        // With ERROR_WITH_MESSAGE the text is shown even if it is empty; other statuses show it
        // only when it is non-empty.
        if (status == MapBuilder.ERROR_WITH_MESSAGE) {
            AppContext.showToast(msg);
        } else if (!TextUtils.isEmpty(msg)) {
            AppContext.showToast(msg);
        }
        // A failed photo is dropped: its upload is cancelled and its entry is removed from the
        // grid.
        if (photo != null) {
            presenter.cancelUpload(photo);
            albumAdapter.removePhoto(photo);
        }
    }

    @Override
    public void onPhotoUploaded(UserAlbum.UserAlbumPhoto photo) {
        // Swaps the local entry for the uploaded photo, then posts UserChangedEvent with the
        // current user so subscribers see the changed album.
        albumAdapter.replacePhoto(photo);
        EventBus.getInstance().post(new UserChangedEvent(UserManager.getCurrentUser()));
        AppContext.showToast(R.string.album_upload_success);
        PublishDialogManager.Companion.showIfAllowed(this, photo.cloudUrl, false, true);
        // When isValidActivity() is false, the cloud copy is fetched through ImageLoader and the
        // local file is deleted only after that image is ready.
        if (!isValidActivity()) {
            ImageLoader.with(this).load(photo.cloudUrl).into(new SimpleTarget<Drawable>() {
                @SuppressWarnings({
                        "unchecked", "rawtypes"
                })
                @Override
                public void onResourceReady(Drawable resource,
                        Transition<? super Drawable> transition) {
                    FileUtils.deleteFile(new File(photo.localPath));
                }
            });
        }
    }

    @Override
    public void onNetworkError(List photos) {
        dismissLoading();
        AppContext.showToast(R.string.network_error_tips);
    }

    /**
     * photos is the list the presenter hands back after the delete; it replaces the adapter
     * content, and then selection mode ends.
     */
    @Override
    public void onDeleteSuccess(List photos) {
        EventBus.getInstance().post(new UserChangedEvent(UserManager.getCurrentUser()));
        dismissLoading();
        if (albumAdapter != null) {
            albumAdapter.setPhotos(photos);
        }
        switchToShowMode();
        AppContext.showToast(R.string.album_delete_success);
    }

    /**
     * A single full load: the list is marked as having no more pages, and then the presenter
     * checks for uploads still pending.
     */
    @Override
    public void onAlbumLoaded(UserAlbum album) {
        albumAdapter.setAlbum(album);
        photosRecyclerView.setLoadingState(true, false);
        photosRecyclerView.showNoMore();
        presenter.checkPendingUploads();
    }

    /**
     * setAlbum replaces the grid content, unlike onAlbumUpdated, which appends.
     */
    @Override
    public void onAlbumPageLoaded(UserAlbum album, int page, boolean hasMore) {
        albumAdapter.setAlbum(album);
        photosRecyclerView.refreshComplete();
        photosRecyclerView.loadMoreComplete(hasMore);
        if (!hasMore) {
            photosRecyclerView.showNoMore();
        }
    }

    @Override
    public void onAlbumUpdated(UserAlbum album, boolean hasMore) {
        // A null album adds nothing but still ends the load-more state.
        if (album != null) {
            albumAdapter.appendPhotos(album);
        }
        photosRecyclerView.loadMoreComplete(hasMore);
        if (!hasMore) {
            photosRecyclerView.showNoMore();
        }
    }

    @Override
    public void onClickPhoto(List<UserAlbum.UserAlbumPhoto> photos,
            UserAlbum.UserAlbumPhoto current) {
        // A new fragment is made on every tap, so isAdded() is false here and the add branch is
        // the one taken.
        browserFragment = new AlbumBrowserFragment();
        if (!browserFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.browser_fragment, browserFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .show(browserFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        // commitAllowingStateLoss only queues the transaction, so the data is set before the
        // fragment is attached.
        browserFragment.setData(photos, current, albumExtra);
    }

    @Override
    public void onAddPhoto() {
        // Passes this activity as the AlbumPickerListener for the add screen.
        ActivityUtils.launchAlbumAdd(this, this);
    }

    @Override
    public Disposable createUploadSubscription(UserAlbum.UserAlbumPhoto photo, Runnable callback) {
        // Returning null makes AlbumAddActivity.startUpload finish that screen instead of tracking
        // an upload.
        return null;
    }

    @Override
    public void onPickerClosed() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public int getPickMode() {
        // Mode 1 is neither 0 nor 2, so AlbumAddActivity crops to a 1:1 aspect.
        return 1;
    }

    @Override
    public void onPickerAction(int action) {
    }

    @Override
    public boolean isDismissible() {
        // false makes AlbumAddActivity build its option dialog as not dismissible.
        return false;
    }

    @Override
    public boolean onError(int errorCode) {
        // false makes AlbumAddActivity hide its loading view and offer the option dialog again
        // after an error.
        return false;
    }

    @Override
    public MapBuilder.Listener getListener() {
        return this;
    }

    @Override
    public String getPageName() {
        return "album";
    }

    @Override
    public void onSelectPhotos(List<UserAlbum.UserAlbumPhoto> selection) {
        // Only mode 2 shows the selected count; a null selection counts as 0.
        if (albumAdapter != null) {
            if (albumAdapter.getMode() == 2) {
                int size = selection != null ? selection.size() : 0;
                titleTv.setText(getString(R.string.album_manager_delete_title, size));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In mode 2, back leaves selection mode instead of closing the screen.
        if (albumAdapter != null && albumAdapter.getMode() == 2) {
            switchToShowMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        initData();
        presenter = new AlbumPresenterImpl(this);
        initViews();
        if (isMine) {
            presenter.loadMyAlbum();
        } else {
            presenter.loadAlbum(userId);
        }
        // Any AlbumEvent closes this screen; the subscription is handed to addDisposable.
        addDisposable(EventBus.getInstance().toObservable(AlbumEvent.class).subscribe(new Consumer<AlbumEvent>() {
            @Override
            public void accept(AlbumEvent event) throws Exception {
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @OnClick(R.id.right_tv)
    void onRightBtnClicked() {
        // From mode 1 this enters mode 2 with a count of 0. In any other mode a non-empty
        // selection opens the confirm dialog and an empty one shows a hint toast.
        if (albumAdapter.getMode() == 1) {
            albumAdapter.setMode(2);
            rightTv.setText(R.string.album_delete);
            titleTv.setText(getString(R.string.album_manager_delete_title, 0));
        } else {
            if (albumAdapter.getSelectedPhotos() != null && albumAdapter.getSelectedPhotos().size() > 0) {
                showDeleteConfirm(albumAdapter.getSelectedPhotos().size());
            } else {
                AppContext.showToast(R.string.album_delete_choose_photo);
            }
        }
    }

    @OnClick(R.id.back_iv)
    void onTitleBack() {
        // The back icon follows the system back path, so it also leaves selection mode first.
        onBackPressed();
    }
}
