/*
 * Runs a transparent screen that lets the user add one photo to their album from the camera, the
 * gallery or an existing album, crops it, and reports the outcome to a caller-supplied
 * AlbumAddInteractor. Control goes from the picker dialog to an external screen, back through
 * onActivityResult to the crop screen, and then to the presenter, which adds the photo. Upload
 * progress for that photo then arrives through the AlbumEvents listener methods. A photo picked
 * from an album arrives instead as an AlbumClosedEvent on the EventBus. Two flags, pendingFinish
 * and awaitingExternalResult, decide whether returning to this screen without a result should
 * close it.
 */
package com.lorrenia.quasato.general.album;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import events.AlbumPhotoAddedEvent;

import com.theartofdev.edmodo.cropper.CropImage;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.DialogLauncher;
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized;
import com.lorrenia.quasato.user.UserManager;

import albumupload.AlbumEvents;
import albumupload.AlbumClosedEvent;

import presenter.AlbumPresenter;
import presenterimpl.AlbumPresenterImpl;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;

import picker.MediaPickerDialog;
import picker.MediaPickerCallbacks;

import io.reactivex.disposables.Disposable;
import functions.Consumer;
import bus.EventBus;
import threads.ThreadUtils;
import media.IntentFactory;

/**
 * Registers itself with AlbumEvents in onCreate and unregisters in onDestroy, so the upload
 * callbacks below fire only while the activity exists.
 */
public class AlbumAddActivity extends SMBaseActivity implements AlbumEvents.AlbumEventListener {
    /**
     * Computed once at class load, so the pixel size follows the display metrics at that moment.
     */
    private static final int CROP_SIZE = ResourceUtils.dpToPx(160);

    private MediaPickerDialog optionsDialog;
    /**
     * Set when the options dialog is shown or dismissed and cleared when camera or album is
     * chosen; finishIfAwaitingOnResume finishes only while this is true.
     */
    private boolean pendingFinish = false;
    /**
     * True while an external gallery or album screen is open; cleared by onActivityResult or by an
     * AlbumClosedEvent before the delayed resume check reads it.
     */
    private boolean awaitingExternalResult = false;
    private STLoadingViewOptimized loadingView;
    /**
     * File path the camera writes to, set when the capture starts and read in the camera result
     * branch; an empty value there is treated as no image.
     */
    private String cameraImagePath;

    /**
     * Handoff slot: the caller must set it before starting this activity, because onCreate reads
     * it once and clears it. A recreated instance therefore finds null here and runs without an
     * interactor.
     */
    public static AlbumAddInteractor sTempInteractor = null;
    private AlbumAddInteractor interactor;
    /**
     * Passed to the interactor with the chosen photo so it can close this screen after its own
     * asynchronous work finishes.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            AlbumAddActivity.this.finish();
        }
    };
    private AlbumPresenter photoRepository;
    /**
     * Last photo added by the presenter; upload callbacks are ignored unless their rowId matches
     * this one.
     */
    private UserAlbum.UserAlbumPhoto chosenPhoto;

    /**
     * Callbacks for the launching code. Item codes passed to onChooseItem are 1 camera, 2 gallery
     * and 3 album; the boolean results of onError and onPhotoAddedToAlbum mean "close the screen".
     */
    public interface AlbumAddInteractor {
        boolean canShowAlbumOption();

        int getRatio();

        String getDialogTitle();

        void onChooseItem(int item);

        boolean onError(int errorCode);

        void onInterActionFinish();

        boolean onPhotoAddedToAlbum(UserAlbum.UserAlbumPhoto photoEntity);

        Disposable onPhotoChosen(UserAlbum.UserAlbumPhoto photoEntity, Runnable runnable);
    }

    private void finishIfPending() {
        if (this.pendingFinish) {
            finish();
        }
    }

    /**
     * Hides the spinner first. If the interactor returns true for the error, the screen closes; if
     * it returns false, the picker dialog is shown again so the user can retry. Without an
     * interactor it always closes.
     */
    private void handleError(int errorCode) {
        if (this.interactor != null) {
            this.loadingView.setVisibility(8);
            if (this.interactor.onError(errorCode)) {
                finish();
                return;
            } else {
                showOptionsDialog();
                return;
            }
        }
        finish();
    }

    /**
     * The interactor may return a Disposable for pending work, which is tied to this activity's
     * disposal and finished later through finishRunnable. A null result, or a missing interactor,
     * closes the screen at once.
     */
    private void dispatchPhotoChosen(UserAlbum.UserAlbumPhoto photoEntity) {
        Disposable callback = null;
        AlbumAddInteractor albumAddInteractor = this.interactor;
        if (albumAddInteractor != null) {
            callback = albumAddInteractor.onPhotoChosen(photoEntity, this.finishRunnable);
        }
        if (callback != null) {
            addDispose(callback);
        } else {
            finish();
        }
    }

    /**
     * Loops until createNewFile reports a newly created file, so two calls in the same millisecond
     * move on to a later timestamp instead of reusing a file. An IOException yields null as the
     * crop output.
     */
    protected Uri createCropOutputUri() {
        Uri outputUri = null;
        while (true) {
            try {
                File outFile = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
                if (outFile.createNewFile()) {
                    outputUri = Uri.fromFile(outFile);
                    return outputUri;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    protected void onSetupViews() {
    }

    /**
     * Every path out of the screen goes through here, so the interactor hears onInterActionFinish
     * each time finish runs. The zero transitions suppress the closing animation.
     */
    @Override
    public void finish() {
        AlbumAddInteractor albumAddInteractor = this.interactor;
        if (albumAddInteractor != null) {
            albumAddInteractor.onInterActionFinish();
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; only successful results enter the switch, and any unknown
        // request code closes the screen.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1: // image picked from the gallery
                    this.awaitingExternalResult = false;
                    if (data == null) {
                        handleError(AlbumEvents.ERROR_NO_IMAGE);
                        return;
                    }
                    Uri imageUri = TeamFightDetailFormatter.getPickedImageUri(data);
                    if (imageUri != null) {
                        AlbumAddActivity sc = this;
                        TeamFightDetailFormatter.startCrop(this, imageUri, TeamFightDetailFormatter.DEFAULT_CROP_DELAY, (CropImage.ActivityBuilder options) -> {
                            return sc.configureCropFromIntent(options);
                        });
                        return;
                    } else {
                        handleError(AlbumEvents.ERROR_NO_IMAGE);
                        return;
                    }
                case 2: // photo taken with the camera
                    this.awaitingExternalResult = false;
                    // cameraImagePath was set when the capture started; if it is empty or cannot
                    // be turned into a Uri, the error path runs.
                    if (!TextUtils.isEmpty(this.cameraImagePath)) {
                        Uri takePictureUri = FileUtils.toUri(this.cameraImagePath);
                        if (takePictureUri != null) {
                            AlbumAddActivity sc2 = this;
                            TeamFightDetailFormatter.startCrop(this, takePictureUri, 0L, (CropImage.ActivityBuilder options) -> {
                                return sc2.configureCropFromFile(options);
                            });
                            return;
                        } else {
                            handleError(AlbumEvents.ERROR_NO_IMAGE);
                            return;
                        }
                    }
                    handleError(AlbumEvents.ERROR_NO_IMAGE);
                    return;
                case 203: // result of the crop screen
                    this.awaitingExternalResult = false;
                    if (data == null) {
                        handleError(AlbumEvents.ERROR_NO_IMAGE);
                        return;
                    }
                    // A missing output Uri from the crop screen is reported as ERROR_NO_IMAGE,
                    // like an empty gallery result.
                    Uri uri = CropImage.getActivityResult(data).g();
                    if (uri != null) {
                        if (this.interactor != null) {
                            EventBus.getInstance().post(new AlbumPhotoAddedEvent());
                            // Stored so that later onUploadStart, onUploadSuccess and onUploadFail
                            // calls can be matched to this photo.
                            this.chosenPhoto = this.photoRepository.addPhoto(uri);
                            // False keeps the screen open with the spinner visible until the
                            // upload callbacks decide the outcome; true closes it immediately.
                            boolean isToClose = this.interactor.onPhotoAddedToAlbum(this.chosenPhoto);
                            if (!isToClose) {
                                this.loadingView.setVisibility(0);
                                return;
                            } else {
                                finish();
                                return;
                            }
                        }
                        return;
                    }
                    handleError(AlbumEvents.ERROR_NO_IMAGE);
                    return;
                default:
                    finish();
                    return;
            }
        } else if (resultCode == 204) {
            ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.crop_image_failed);
        } else {
            finish();
        }
    }

    /**
     * getRatio values 0 and 2 select a 9:16 crop; anything else, or no interactor, gives 1:1. For
     * example, getRatio() == 2 gives ratioX 9 and ratioY 16, while 1 gives 1 and 1. Each call
     * creates a new output file in the cache directory.
     */
    private Unit configureCropFromIntent(CropImage.ActivityBuilder options) {
        int ratioX;
        int ratioY;
        if (this.interactor == null || !(this.interactor.getRatio() == 0 || this.interactor.getRatio() == 2)) {
            ratioX = 1;
            ratioY = 1;
        } else {
            ratioX = 9;
            ratioY = 16;
        }
        options.f(1).setOutputCompressFormat(Bitmap.CompressFormat.JPEG).i(90).setOutputUri(createCropOutputUri()).g(CROP_SIZE, CROP_SIZE).c(ratioX, ratioY).k(640, 640);
        return Unit.INSTANCE;
    }

    /**
     * Same settings as configureCropFromIntent, used for camera captures, which start the crop
     * with a 0 delay instead of DEFAULT_CROP_DELAY.
     */
    private Unit configureCropFromFile(CropImage.ActivityBuilder options) {
        int ratioX;
        int ratioY;
        if (this.interactor == null || !(this.interactor.getRatio() == 0 || this.interactor.getRatio() == 2)) {
            ratioX = 1;
            ratioY = 1;
        } else {
            ratioX = 9;
            ratioY = 16;
        }
        options.f(1).setOutputCompressFormat(Bitmap.CompressFormat.JPEG).i(90).setOutputUri(createCropOutputUri()).g(CROP_SIZE, CROP_SIZE).c(ratioX, ratioY).k(640, 640);
        return Unit.INSTANCE;
    }

    @Override
    public void onBackPressed() {
        // While the spinner is visible (0 is View.VISIBLE) back presses are ignored, so an upload
        // in progress cannot be abandoned this way.
        if (this.loadingView.getVisibility() != 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_add);
        // Stretches the window to MATCH_PARENT in both directions.
        getWindow().setLayout(-1, -1);
        this.loadingView = (STLoadingViewOptimized) findViewById(R.id.loading_view);
        this.photoRepository = new AlbumPresenterImpl(null);
        AlbumEvents.getInstance().addListener(this);
        // Must run before showOptionsDialog, which reads the dialog title and the album option
        // from the interactor.
        this.interactor = sTempInteractor;
        sTempInteractor = null;
        showOptionsDialog();
        // A photo picked in AlbumActivity arrives here rather than through onActivityResult,
        // because that screen is opened with startActivity. The flag is cleared so the resume
        // check does not close the screen.
        addDispose(EventBus.getInstance().toObservable(AlbumClosedEvent.class).subscribe(new Consumer<AlbumClosedEvent>() {
            @Override
            public void accept(@NonNull AlbumClosedEvent albumClosedEvent) throws Exception {
                AlbumAddActivity.this.awaitingExternalResult = false;
                AlbumAddActivity.this.loadingView.setVisibility(0);
                AlbumAddActivity.this.dispatchPhotoChosen(albumClosedEvent.photo);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        AlbumEvents.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        // Checked before the request code, so a denial of any request shows the permission dialog
        // and closes the screen. A grant for request 10 (the camera request made in onCameraClick)
        // starts the capture.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            DialogLauncher.INSTANCE.showPermissionDialog(this, getPackageName());
            finish();
        } else if (10 == requestCode) {
            IntentFactory.INSTANCE.prepare();
            this.cameraImagePath = TeamFightDetailFormatter.takePhoto(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 100 ms delay lets onActivityResult or an AlbumClosedEvent clear
        // awaitingExternalResult before it is checked.
        ThreadUtils.postDelayed(() -> {
            finishIfAwaitingOnResume();
        }, 100L);
    }

    /**
     * Closes the screen only when the user came back from an external screen with no result while
     * pendingFinish is still set; isActivityResumed guards against running after the activity
     * paused again.
     */
    private void finishIfAwaitingOnResume() {
        if (isActivityResumed() && this.awaitingExternalResult) {
            finishIfPending();
        }
    }

    private void onOptionsDialogCancelled(DialogInterface dialog) {
        finish();
    }

    /**
     * Dismissal only marks the screen as closable; cancelling the dialog finishes it directly.
     */
    private void onOptionsDialogDismissed(DialogInterface di) {
        this.pendingFinish = true;
    }

    /**
     * The dialog and its listeners are built once; later calls, such as retries from handleError,
     * only show the existing instance. The title falls back to the default string when the
     * interactor gives none.
     */
    private void showOptionsDialog() {
        boolean canShowAlbumOption = true;
        String title = null;
        if (this.interactor != null) {
            title = this.interactor.getDialogTitle();
            canShowAlbumOption = this.interactor.canShowAlbumOption();
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(com.lorrenia.quasato.shared.resource.R.string.album_add_dialog_title);
        }
        if (this.optionsDialog == null) {
            AlbumAddActivity sDialogContext = this;
            this.optionsDialog = new MediaPickerDialog(this, title, canShowAlbumOption, new MediaPickerDialog.MediaPickerListener() {
                @Override
                public void onCameraClick(boolean isFromShort) {
                    AlbumAddActivity.this.pendingFinish = false;
                    if (AlbumAddActivity.this.interactor != null) {
                        AlbumAddActivity.this.interactor.onChooseItem(1);
                    }
                    // 0 is PERMISSION_GRANTED; without the camera permission the capture waits for
                    // onRequestPermissionsResult with request code 10.
                    if (ContextCompat.checkSelfPermission(AlbumAddActivity.this, "android.permission.CAMERA") != 0) {
                        ActivityCompat.requestPermissions(AlbumAddActivity.this, new String[]{"android.permission.CAMERA"}, 10);
                    } else {
                        AlbumAddActivity albumAddActivity = AlbumAddActivity.this;
                        IntentFactory.INSTANCE.prepare();
                        albumAddActivity.cameraImagePath = TeamFightDetailFormatter.takePhoto(AlbumAddActivity.this);
                    }
                }

                @Override
                public void onGalleryClick() {
                    if (AlbumAddActivity.this.interactor != null) {
                        AlbumAddActivity.this.interactor.onChooseItem(2);
                    }
                    TeamFightDetailFormatter.pickFromGallery(AlbumAddActivity.this);
                    // Set after the gallery is launched; the gallery branch of onActivityResult
                    // clears it again.
                    AlbumAddActivity.this.awaitingExternalResult = true;
                }

                @Override
                public void onVideoClick() {
                    MediaPickerCallbacks.onVideoClick(this);
                }

                @Override
                public void onCancelClick() {
                    MediaPickerCallbacks.onCancelClick(this);
                }

                @Override
                public void onAlbumClick() {
                    AlbumAddActivity.this.pendingFinish = false;
                    if (AlbumAddActivity.this.interactor != null) {
                        AlbumAddActivity.this.interactor.onChooseItem(3);
                    }
                    // The album screen receives the current user id and an AlbumExtra built from
                    // 2; the chosen photo comes back as an AlbumClosedEvent.
                    AlbumExtra albumExtra = AlbumExtra.of(2);
                    Intent intent = new Intent(AlbumAddActivity.this, AlbumActivity.class);
                    intent.putExtra("param_user_id", UserManager.INSTANCE.getUserId());
                    intent.putExtra("param_extra", albumExtra);
                    AlbumAddActivity.this.startActivity(intent);
                    AlbumAddActivity.this.awaitingExternalResult = true;
                }

                @Override
                public void onRecordVideoClick() {
                    MediaPickerCallbacks.onRecordVideoClick(this);
                }

                @Override
                public void onDialogShown() {
                }

                @Override
                public void onDialogHidden() {
                }
            });
            this.optionsDialog.setOnCancelListener(di -> {
                sDialogContext.onOptionsDialogCancelled(di);
            });
            this.optionsDialog.setOnDismissListener(di -> {
                sDialogContext.onOptionsDialogDismissed(di);
            });
        } else {
            this.optionsDialog.show();
        }
        // Runs on every call, after the dialog is created or shown, so a dialog on screen always
        // leaves the activity closable.
        this.pendingFinish = true;
    }

    @Override
    public void onUploadFail(UserAlbum.UserAlbumPhoto photoEntity, int uploadErrorCode, String error) {
        // Matches by rowId because AlbumEvents reports on every upload, not only the one started
        // here; a match passes the upload error code to handleError.
        if (this.chosenPhoto != null && photoEntity != null && this.chosenPhoto.rowId == photoEntity.rowId) {
            handleError(uploadErrorCode);
        }
    }

    @Override
    public void onUploadStart(UserAlbum.UserAlbumPhoto photoEntity) {
        // Keeps the spinner visible while this photo uploads, which also blocks the back button.
        if (this.chosenPhoto != null && photoEntity != null && this.chosenPhoto.rowId == photoEntity.rowId) {
            this.loadingView.setVisibility(0);
        }
    }

    @Override
    public void onUploadSuccess(UserAlbum.UserAlbumPhoto photoEntity) {
        // A successful upload of this photo is handled like a photo picked from an album, so the
        // interactor decides when to close.
        if (this.chosenPhoto != null && photoEntity != null && this.chosenPhoto.rowId == photoEntity.rowId) {
            dispatchPhotoChosen(photoEntity);
        }
    }
}
