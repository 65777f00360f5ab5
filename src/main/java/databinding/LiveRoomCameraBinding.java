/*
 * Wraps a layout rooted at a FrameLayout that holds a CameraPreviewView and a MovementLayout. Only
 * the three-argument inflate is offered, so callers always state the parent and the attach flag.
 * It inflates without attaching, adds the root to parent if asked, and calls bind, which fails if
 * either child is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalbetec.video.preview.CameraPreviewView;
import com.lorrenia.livelib.newroom.anchor.view.MovementLayout;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_room_camera.
 */
public final class LiveRoomCameraBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraPreviewView cameraView;

  @NonNull
  public final MovementLayout previewMovementLayout;

  private LiveRoomCameraBinding(@NonNull FrameLayout rootView, @NonNull CameraPreviewView cameraView,
      @NonNull MovementLayout previewMovementLayout) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.previewMovementLayout = previewMovementLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root's layout params come from parent when one is given. Attachment waits for addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_room_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomCameraBinding bind(@NonNull View rootView) {
    // Both lookups run before the combined check, so the exception names the layout rather than
    // the missing ID.
    CameraPreviewView cameraView = ViewBindings.findChildViewById(rootView, R.id.camera_view);
    MovementLayout previewMovementLayout = ViewBindings.findChildViewById(rootView, R.id.preview_movement_layout);
    if (cameraView == null || previewMovementLayout == null) {
      throw new NullPointerException("Missing required view in live_room_camera");
    }
    // The cast requires the root to be a FrameLayout; any other root class throws
    // ClassCastException here.
    return new LiveRoomCameraBinding((FrameLayout) rootView, cameraView, previewMovementLayout);
  }
}
