/*
 * Shows one user's album in a three-column grid and, when that user is the signed-in user, lets
 * them add photos and select photos for deletion. onCreate reads the owner id and an optional
 * AlbumExtra from the intent, builds the presenter and the views, then asks the presenter for the
 * local album when the id is the current user's, or for the online album otherwise. Presenter
 * results come back through the view callbacks, which pass albums and photos to AlbumAdapter. The
 * adapter's mode (1 add tile first, 2 selection, 3 view only) decides the header button text, the
 * title and what the back button does. Successful uploads and deletes post UserAlbumChangedEvent
 * on the shared EventBus, and any AlbumClosedEvent seen there finishes this activity.
 */
package com.lorrenia.quasato.general.album;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import userevent.UserAlbumChangedEvent;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.general.album.base.AlbumBrowserFragment;
import com.lorrenia.quasato.general.view.recyclerview.SpacingItemDecoration;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.shared.view.LoadingDialog;
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog;
import com.lorrenia.quasato.user.UserManager;

import albumevent.AlbumClosedEvent;
import albumevent.AlbumEvents;

import albumcontract.AlbumPresenter;
import albumcontract.AlbumView2;

import albumpresenter.AlbumPresenterImpl;

import bus.EventBus;

import io.reactivex.disposables.Disposable;

import functions.Consumer;

import dialogs.DialogAction;

import databinding.ActivityAlbumBinding;

import target.SimpleTarget;

import transition.Transition;

import java.io.File;
import java.util.List;

/**
 * Serves as the presenter's view, the adapter's listener, the album event listener, and the
 * interactor that AlbumAddActivity reaches through its static sTempInteractor field.
 */
public class AlbumActivity extends SMBaseActivity implements AlbumView2, AlbumAdapter.Listener, AlbumEvents.AlbumEventListener, AlbumAddActivity.AlbumAddInteractor {

    public static final String TAG = "AlbumActivity";

    /**
     * Intent key for the album owner's id; a missing or empty value makes initData finish the
     * activity.
     */
    public static final String PARAM_USER_ID = "param_user_id";
    /**
     * Intent key for a parcelable AlbumExtra; an actionState of 2 keeps the header action button
     * hidden, and the extra is also handed to the photo browser.
     */
    public static final String PARAM_EXTRA = "param_extra";

    private AlbumPresenter presenter;
    private AlbumAdapter adapter;

    /**
     * Overwritten from the intent in initData, so it can become null; isSelf is derived from it
     * once and picks local or online loading and the adapter mode.
     */
    private String userId = "";
    private boolean isSelf = false;
    private String placeholderText = "";

    /**
     * Created on the first delete confirmation and reused afterwards; dismissLoadingDialog does
     * nothing while it is still null.
     */
    private LoadingDialog loadingDialog;

    private AlbumExtra extra;
    private ActivityAlbumBinding binding;

    /**
     * Holds the browser opened by the latest photo tap, so onPhotoAddedToAlbum can refresh it
     * while it is not hidden.
     */
    private AlbumBrowserFragment browserFragment;

    @Override
    public String getCurrentPageName() {
        return "album";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initData has to run before the presenter and initView, because isSelf and extra, which
        // both depend on, are set there.
        initData();
        presenter = new AlbumPresenterImpl(this);
        initView();
        if (isSelf) {
            presenter.loadLocalAlbum();
        } else {
            presenter.loadOnlineAlbum(userId);
        }
        // The subscription is passed to the base activity's addDispose; an AlbumClosedEvent posted
        // from anywhere closes this screen.
        addDispose(EventBus.getInstance().toObservable(AlbumClosedEvent.class).subscribe(new Consumer<AlbumClosedEvent>() {
            @Override
            public void accept(AlbumClosedEvent albumClosedEvent) throws Exception {
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before the base class tears the activity down.
        presenter.stop();
        super.onDestroy();
    }

    /**
     * on click listeners
     */
    private void onBackClick(View view) {
        goBack();
    }

    private void onActionClick(View view) {
        toggleDeleteMode();
    }

    /**
     * Goes through onBackPressed, so the header back button leaves selection mode first instead of
     * closing the screen.
     */
    void goBack() {
        onBackPressed();
    }

    /**
     * init methods
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(PARAM_USER_ID);
            extra = intent.getParcelableExtra(PARAM_EXTRA);
            // The title is set only when an intent exists; resetSelectionMode restores this same
            // string later.
            binding.header.titleView.setText(com.lorrenia.quasato.shared.resource.R.string.KU);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing extra also closes the screen;
        // finish only schedules the close, so the isSelf line below still runs.
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
        isSelf = UserManager.INSTANCE.isCurrentUser(userId);
    }

    private void initView() {
        binding.header.backButton.setOnClickListener(this::onBackClick);
        binding.header.actionButton.setOnClickListener(this::onActionClick);
        // The header uses a text action button, so the icon is hidden.
        binding.header.actionIcon.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.VISIBLE);
        binding.header.actionButton.setText(getString(com.lorrenia.quasato.shared.resource.R.string.j0));

        // Only load-more paging is used; onRefresh below is left empty, and each load-more request
        // goes to presenter.loadMore.
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(true);

        adapter = new AlbumAdapter(this, this);
        // Three tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(this, com.lorrenia.quasato.general.R.dimen.n));
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        // Own album: the button stays visible and mode 1 adds an add tile. Anyone else's album:
        // the button is hidden and mode 3 makes the grid view only.
        if (isSelf) {
            if (binding.header.actionButton.getVisibility() != View.VISIBLE) {
                binding.header.actionButton.setVisibility(View.VISIBLE);
            }
            adapter.setMode(1);
        } else {
            if (binding.header.actionButton.getVisibility() != View.GONE) {
                binding.header.actionButton.setVisibility(View.GONE);
            }
            adapter.setMode(3);
        }
        // An actionState of 2 wins over the branch above and hides the button even on the user's
        // own album.
        if (extra != null && extra.actionState == 2) {
            binding.header.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * interface implements
     */
    @Override
    public void onChooseItem(int i) {

    }

    @Override
    public AlbumEvents.AlbumEventListener getAlbumEventListener() {
        return this;
    }

    @Override
    public void onAddPhoto() {
        // AlbumAddActivity gets this activity through a static field set just before it starts,
        // not through the intent; the zero transition removes the animation.
        AlbumAddActivity.sTempInteractor = this;
        startActivity(new Intent(this, AlbumAddActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // In selection mode (2), back only leaves selection and keeps the activity open.
        if (adapter != null && adapter.getMode() == 2) {
            resetSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getRatio() {
        return 1;
    }

    @Override
    public String getDialogTitle() {
        return getString(com.lorrenia.quasato.shared.resource.R.string.k0);
    }

    @Override
    public Disposable onPhotoChosen(UserAlbum.UserAlbumPhoto userAlbumPhoto, Runnable closeDialog) {
        return null;
    }

    @Override
    public boolean canShowAlbumOption() {
        return false;
    }

    @Override
    public void onClickPhoto(List<UserAlbum.UserAlbumPhoto> photos, UserAlbum.UserAlbumPhoto photo) {
        browserFragment = new AlbumBrowserFragment();
        if (!browserFragment.isAdded()) {
            getSupportFragmentManager().p().z(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .b(com.lorrenia.quasato.general.R.id.u, browserFragment).g(null).j();
        } else {
            getSupportFragmentManager().p().z(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .A(browserFragment).g(null).j();
        }
        // The browser receives the album's full photo list, the tapped photo and the intent extra.
        browserFragment.showPhotos(photos, photo, extra);
    }

    @Override
    public void onSelectPhotos(List<UserAlbum.UserAlbumPhoto> photos) {
        // The title counts selected photos only in mode 2, and a null list counts as zero; for
        // example, three taps show l0 formatted with 3.
        if (adapter != null && adapter.getMode() == 2) {
            int count = photos != null ? photos.size() : 0;
            binding.header.titleView.setText(getString(com.lorrenia.quasato.shared.resource.R.string.l0, count));
        }
    }

    /**
     * delete mode functions
     */
    void toggleDeleteMode() {
        // From mode 1 the first press enters selection with a count of 0; any later press with at
        // least one selected photo asks for confirmation, and with none it shows a toast.
        if (adapter.getMode() == 1) {
            //enter selection mode
            adapter.setMode(2);
            binding.header.actionButton.setText(com.lorrenia.quasato.shared.resource.R.string.d0);
            binding.header.titleView.setText(getString(com.lorrenia.quasato.shared.resource.R.string.l0, 0));
        } else {
            //delete the selected photos
            if (adapter.getSelectedPhotos() != null && adapter.getSelectedPhotos().size() > 0) {
                showConfirmDeleteDialog(adapter.getSelectedPhotos().size());
            } else {
                ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.e0);
            }
        }
    }

    private void showConfirmDeleteDialog(final int deleteCount) {
        SMAlertDialog.Builder builder = new SMAlertDialog.Builder(this);
        // The title is formatted with the number of photos about to be deleted.
        builder.setTitleText(this.getString(com.lorrenia.quasato.shared.resource.R.string.g0, deleteCount));
        builder.setMessageRes(com.lorrenia.quasato.shared.resource.R.string.f0);
        builder.setNegativeText(this.getString(com.lorrenia.quasato.shared.resource.R.string.c));
        builder.setPositiveButton(getString(com.lorrenia.quasato.shared.resource.R.string.Hf));
        builder.setNegativeListener(new SMAlertDialog.ButtonListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveListener(new SMAlertDialog.ButtonListener() {
            @Override
            public void onClick(@NonNull SMAlertDialog dialog, @NonNull DialogAction which) {
                // The loading dialog is made non-cancelable and the current adapter selection goes
                // to the presenter, which answers through onPhotoDeleteSuc, onPhotoDeleteError or
                // onPhotoDeleteNetError.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(AlbumActivity.this);
                }
                loadingDialog.setCancelable(false);
                presenter.deletePhotos(adapter.getSelectedPhotos());
            }
        });
        builder.show();
    }

    private void resetSelectionMode() {
        // setMode(1) also drops the adapter's selection list and redraws the grid.
        adapter.setMode(1);
        binding.header.actionButton.setText(com.lorrenia.quasato.shared.resource.R.string.j0);
        binding.header.titleView.setText(com.lorrenia.quasato.shared.resource.R.string.KU);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUserAlbumNetError() {
    }

    @Override
    public void onUserAlbumErrorMsg(int i, String s) {
    }

    public void onLoading() {
    }

    public void setPresenter(Object o) {
    }

    @Override
    public void onLoadOnlineFinish(UserAlbum userAlbum, int i, boolean hasNext) {
        // The int argument is not used; hasNext alone controls paging.
        adapter.setAlbum(userAlbum);
        binding.recyclerView.finishRefresh();
        binding.recyclerView.setHasMore(hasNext);
        // The empty view is shown only for another user's album with no photos; the own album
        // always has its add tile.
        if (!isSelf && (userAlbum.photos == null || userAlbum.photos.isEmpty())) {
            binding.emptyView.showEmpty();
        }
        if (!hasNext) {
            binding.recyclerView.finishLoadMore();
        }
    }

    public void onLoadLocalFinish(UserAlbum userAlbum) {
        adapter.setAlbum(userAlbum);
        // A local album arrives whole, so load-more is closed at once; an empty result makes
        // another loadLocalAlbum request.
        binding.recyclerView.finishRefresh(true, false);
        binding.recyclerView.finishLoadMore();
        if (userAlbum.photos == null || userAlbum.photos.isEmpty()) {
            presenter.loadLocalAlbum();
        }
    }

    @Override
    public void onLoadMoreFinish(UserAlbum userAlbum, boolean hasNext) {
        // A null page leaves the current tiles in place but still updates hasMore.
        if (userAlbum != null) {
            adapter.appendPhotos(userAlbum);
        }
        binding.recyclerView.setHasMore(hasNext);
        if (!hasNext) {
            binding.recyclerView.finishLoadMore();
        }
    }

    @Override
    public boolean onError(int i) {
        return false;
    }

    @Override
    public void onInterActionFinish() {

    }

    @Override
    public boolean onPhotoAddedToAlbum(UserAlbum.UserAlbumPhoto photo) {
        // The new photo goes to the front of the list; true is returned even when photo is null.
        if (photo != null && adapter != null) {
            adapter.addPhoto(photo);
            if (browserFragment != null && !browserFragment.isHidden()) {
                browserFragment.refreshPhotos();
            }
        }
        return true;
    }

    @Override
    public void onPhotoDeleteError(List photos, int i, String s) {
        // Non-network delete errors only close the loading dialog, with no message.
        dismissLoadingDialog();
    }

    @Override
    public void onPhotoDeleteNetError(List photos) {
        dismissLoadingDialog();
        ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.NL);
    }

    @Override
    public void onPhotoDeleteSuc(List photos) {
        // The event carries the current user's id.
        EventBus.getInstance().post(new UserAlbumChangedEvent(UserManager.INSTANCE.getCurrentUserId()));
        dismissLoadingDialog();
        if (adapter != null) {
            // removePhotos does not redraw by itself; the resetSelectionMode call that follows
            // redraws through setMode.
            adapter.removePhotos(photos);
        }
        resetSelectionMode();
        ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.h0);
    }

    @Override
    public void onUploadStart(UserAlbum.UserAlbumPhoto photo) {
    }

    @Override
    public void onUploadFail(UserAlbum.UserAlbumPhoto photo, int code, String message) {
        // For CODE_UPLOAD_ERROR the message is shown whatever its text; for other codes only when
        // it is not empty.
        if (code == AlbumEvents.CODE_UPLOAD_ERROR) {
            ToastUtils.showToastText(message);
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(message);
        }
        // The failed photo's upload is cancelled and its tile removed.
        if (photo != null) {
            presenter.cancelUpload(photo);
            adapter.removePhoto(photo);
        }
    }

    @Override
    public void onUploadSuccess(UserAlbum.UserAlbumPhoto photo) {
        presenter.loadLocalAlbum();
        // replacePhoto matches with indexOf, so the uploaded photo must be equal to the one
        // already in the list.
        adapter.replacePhoto(photo);
        EventBus.getInstance().post(new UserAlbumChangedEvent(UserManager.INSTANCE.getCurrentUserId()));
        ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.n0);
        // Once the image at cloudUrl reaches the SimpleTarget, the file at localPath is deleted;
        // from then on loadPhotoImage finds no local file and falls back to cloudUrl. This is
        // skipped when the activity is already destroyed.
        if (!isActivityDestroyed())
            Glide.x(this)
                    .z(photo.cloudUrl)
                    .X0(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            FileUtils.deleteFile(new File(photo.localPath));
                        }
                    });
    }

}
