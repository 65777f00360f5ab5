/*
 * Runs a photo pick flow for an AlbumPickerListener: it shows an option dialog, gets an image from
 * one of three sources, crops it and hands the result to the listener. onCreate takes the listener
 * from the static pendingListener, registers with the MapBuilder singleton and opens the dialog. A
 * cropped image becomes pendingPhoto through a presenter with no view. The listener then either
 * accepts it, and the activity finishes, or the activity shows a loading view and waits for
 * MapBuilder events with the same rowId before asking the listener for an upload subscription. The
 * shouldFinish flag closes the activity when the dialog goes away without a choice.
 */
package com.lorrenia.quasato.album;

import a20.AlbumEvent;
import a20.MapBuilder;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b20.AlbumPresenter;

import com.melodi.android.melodi.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.lorrenia.common.view.STLoadingView;
import com.lorrenia.common.view.dialog.AlertDialogHelper;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.PhotoPicker;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.general.album.AlbumExtra;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.util.ActivityUtils;

import bus.EventBus;

import java.io.File;
import java.io.IOException;

import userevents.RecordingDeletedEvent;

import launcher.ActivityLauncher;

import z10.AlbumPresenterImpl;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public class AlbumAddActivity extends SMBaseActivity implements MapBuilder.Listener {
    /**
     * A static handoff slot: onCreate takes the value and clears it, so a listener reaches only
     * one instance.
     */
    public static AlbumPickerListener pendingListener = null;
    /**
     * 160dp converted to pixels once, when the class loads; used as the minimum crop width and
     * height.
     */
    private static final int MIN_CROP_SIZE = ResourceUtils.dp2px(160);
    /**
     * Set when the camera path is prepared; request code 2 in onActivityResult reads it.
     */
    private String cameraPhotoPath;
    private AlbumPresenter presenter;
    private AlbumPickerListener pickerListener;
    private STLoadingView loadingView;
    /**
     * True while the dialog is shown and no option has been picked. A dismissal, or a resume while
     * waiting for the album screen, closes the activity while it is true.
     */
    private boolean shouldFinish = false;
    private AlertDialogHelper optionDialog;
    /**
     * Set when the album option opens the album screen and cleared when an AlbumEvent arrives.
     */
    private boolean waitingAlbumPick = false;
    /**
     * The photo made from the last crop; MapBuilder callbacks for any other rowId are ignored.
     */
    private UserAlbum.UserAlbumPhoto pendingPhoto;
    /**
     * Passed to createUploadSubscription as its callback; running it finishes the activity.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private void finishIfIdle() {
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * With a listener, its onError result decides: true finishes, and false hides the loading view
     * and offers the dialog again. Without a listener the activity just finishes.
     */
    private void handleError(int status) {
        if (pickerListener != null) {
            loadingView.setVisibility(View.GONE);
            if (pickerListener.onError(status)) {
                finish();
            } else {
                showOptionDialog();
            }
        } else {
            finish();
        }
    }

    /**
     * A null subscription, or no listener, ends the activity at once. Otherwise the subscription
     * is handed to addDisposable.
     */
    private void startUpload(UserAlbum.UserAlbumPhoto photo) {
        Disposable disposable = null;
        if (pickerListener != null) {
            disposable = pickerListener.createUploadSubscription(photo, finishRunnable);
        }
        if (disposable != null) {
            addDisposable(disposable);
        } else {
            finish();
        }
    }

    /**
     * Falls back to album_manager_choose_title when the listener gives no title, and dismissible
     * defaults to true without a listener. The dialog is built only once, so the title and flag
     * from the first call are the ones kept.
     */
    private void showOptionDialog() {
        String title = null;
        boolean dismissible = true;
        if (pickerListener != null) {
            title = pickerListener.getChooseTitle();
            dismissible = pickerListener.isDismissible();
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.album_manager_choose_title);
        }
        if (optionDialog == null) {
            optionDialog = new AlertDialogHelper(this, title, dismissible, new AlertDialogHelper.OptionListener() {
                @Override
                public void onDismissed() {
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onCameraOption(boolean original) {
                    // Each option clears shouldFinish so the dismissal that follows doesn't close
                    // the activity.
                    shouldFinish = false;
                    if (pickerListener != null) {
                        pickerListener.onPickerAction(1);
                    }
                    // Without camera permission a request with code 10 is sent, and
                    // onRequestPermissionsResult either continues or finishes.
                    int result = ContextCompat.checkSelfPermission(AlbumAddActivity.this, Manifest.permission.CAMERA);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AlbumAddActivity.this,
                                new String[] { Manifest.permission.CAMERA }, 10);
                    } else {
                        ActivityLauncher.markExternalLaunch();
                        cameraPhotoPath = PhotoPicker.getCapturePath(AlbumAddActivity.this);
                    }
                }

                @Override
                public void onGalleryOption() {
                    shouldFinish = false;
                    if (pickerListener != null) {
                        pickerListener.onPickerAction(2);
                    }
                    PhotoPicker.startCapture(AlbumAddActivity.this);
                }

                @Override
                public void onAlbumOption() {
                    shouldFinish = false;
                    if (pickerListener != null) {
                        pickerListener.onPickerAction(3);
                    }
                    AlbumExtra info = AlbumExtra.create(2);
                    ActivityUtils.launchAlbum(AlbumAddActivity.this, info);
                    // With this set, the next onResume finishes the activity unless an AlbumEvent
                    // has cleared the flag first.
                    waitingAlbumPick = true;
                }
            });
            optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Finishes if no option was chosen since the dialog was shown, then re-arms
                    // the flag so later idle checks also close.
                    finishIfIdle();
                    shouldFinish = true;
                }
            });
        } else {
            optionDialog.show();
        }
        // Armed after every show; only an option choice clears it.
        shouldFinish = true;
    }

    @Override
    public void onPhotoStart(UserAlbum.UserAlbumPhoto photo) {
        // Only the current pending photo turns on the loading view.
        if (pendingPhoto != null && photo != null && pendingPhoto.rowId == photo.rowId) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhotoUploaded(UserAlbum.UserAlbumPhoto photo) {
        if (pendingPhoto != null && photo != null && pendingPhoto.rowId == photo.rowId) {
            startUpload(photo);
        }
    }

    /**
     * Loops until createNewFile makes a fresh timestamp-named cache file, so two crops in the same
     * millisecond don't share a file. On IOException it returns null.
     */
    protected Uri createCropOutputUri() {
        File file = null;
        Uri uri = null;
        try {
            do {
                file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
            } while (!file.createNewFile());
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public void finish() {
        // Every close, including the error and dismissal paths, notifies the listener.
        if (pickerListener != null) {
            pickerListener.onPickerClosed();
        }
        super.finish();
        // (0, 0) turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPhotoError(UserAlbum.UserAlbumPhoto photo, int status, String msg) {
        if (pendingPhoto != null && photo != null && pendingPhoto.rowId == photo.rowId) {
            handleError(status);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The aspect defaults to 1:1, and pick modes 0 and 2 change it. The
                            // values are passed as (height, width), so those modes call
                            // setAspectRatio(9, 16).
                            int width = 1;
                            int height = 1;
                            if (pickerListener != null && (pickerListener.getPickMode() == 0
                                    || pickerListener.getPickMode() == 2)) {
                                width = 16;
                                height = 9;
                            }
                            // The crop is written as JPEG at quality 90 into a fresh cache file,
                            // with zoom capped at 1, a minimum of MIN_CROP_SIZE per side and a
                            // requested size of 640 by 640.
                            CropImage.ActivityBuilder crop = CropImage.activity(uri)
                                    .setMaxZoom(1)
                                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setOutputCompressQuality(90)
                                    .setOutputUri(createCropOutputUri());
                            crop.setMinCropResultSize(MIN_CROP_SIZE, MIN_CROP_SIZE).setAspectRatio(height, width).setRequestedSize(640, 640).start(this);
                        } else {
                            handleError(MapBuilder.ERROR_UNKNOWN);
                        }
                    } else {
                        handleError(MapBuilder.ERROR_UNKNOWN);
                    }
                    break;
                case 2:
                    // This branch reads the saved cameraPhotoPath rather than the result intent.
                    if (!TextUtils.isEmpty(cameraPhotoPath)) {
                        Uri uri = FileUtils.getUriFromPath(cameraPhotoPath);
                        if (uri != null) {
                            int width = 1;
                            int height = 1;
                            if (pickerListener != null && (pickerListener.getPickMode() == 0
                                    || pickerListener.getPickMode() == 2)) {
                                width = 16;
                                height = 9;
                            }
                            CropImage.ActivityBuilder crop = CropImage.activity(uri)
                                    .setMaxZoom(1)
                                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setOutputCompressQuality(90)
                                    .setOutputUri(createCropOutputUri());
                            crop.setMinCropResultSize(MIN_CROP_SIZE, MIN_CROP_SIZE).setAspectRatio(height, width).setRequestedSize(640, 640).start(this);
                        } else {
                            handleError(MapBuilder.ERROR_UNKNOWN);
                        }
                    } else {
                        handleError(MapBuilder.ERROR_UNKNOWN);
                    }
                    break;
                // crop result
                case 203:
                    if (data != null) {
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        Uri uri = result.getUri();
                        if (uri != null) {
                            if (pickerListener != null) {
                                EventBus.getInstance()
                                        .post(new RecordingDeletedEvent());
                                // If the listener returns true the activity finishes. If it
                                // returns false the loading view stays up until MapBuilder reports
                                // on this photo.
                                pendingPhoto = presenter.createPhoto(uri);
                                if (!pickerListener.onPhotoChosen(pendingPhoto)) {
                                    loadingView.setVisibility(View.VISIBLE);
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            handleError(MapBuilder.ERROR_UNKNOWN);
                        }
                    } else {
                        handleError(MapBuilder.ERROR_UNKNOWN);
                    }
                    break;
                // Any other successful request code closes the activity.
                default:
                    finish();
                    break;
            }
        } else if (resultCode == 204) {
            // crop failed
            ToastUtilKt.showShortRes(R.string.choose_damaged_picture_tip);
        } else {
            // Cancellation and unknown result codes close the activity; code 204 only shows a
            // toast and keeps it open.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view is visible, so the screen can't be left
        // mid-upload.
        if (loadingView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_add);
        // Makes the window fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = findViewById(R.id.album_add_loading);
        // presenter without a view; upload results arrive through the listener below
        presenter = new AlbumPresenterImpl(null);
        // Registered here and removed in onDestroy.
        MapBuilder.getInstance().addListener(this);
        pickerListener = pendingListener;
        pendingListener = null;
        // Opened after the listener is taken, so the dialog can use the listener's title and
        // dismissible flag.
        showOptionDialog();
        addDisposable(EventBus.getInstance().toObservable(AlbumEvent.class).subscribe(new Consumer<AlbumEvent>() {
            @Override
            public void accept(AlbumEvent event) throws Exception {
                // A photo came back from the album screen: stop waiting, show the loading view and
                // upload event.photo.
                waitingAlbumPick = false;
                loadingView.setVisibility(View.VISIBLE);
                startUpload(event.photo);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        MapBuilder.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void registerNotifier() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only a granted request 10 goes on to the camera path; a denial or any other code
        // finishes.
        if (10 == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ActivityLauncher.markExternalLaunch();
            cameraPhotoPath = PhotoPicker.getCapturePath(AlbumAddActivity.this);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the album screen without an AlbumEvent closes the activity unless an
        // option choice is pending.
        if (waitingAlbumPick) {
            finishIfIdle();
        }
    }

    /**
     * The contract between this picker and its caller; AlbumActivity implements it.
     */
    public interface AlbumPickerListener {
        boolean onPhotoChosen(UserAlbum.UserAlbumPhoto photo);

        String getChooseTitle();

        void onPickerAction(int action);

        Disposable createUploadSubscription(UserAlbum.UserAlbumPhoto photo, Runnable callback);

        boolean isDismissible();

        void onPickerClosed();

        int getPickMode();

        boolean onError(int errorCode);
    }
}
