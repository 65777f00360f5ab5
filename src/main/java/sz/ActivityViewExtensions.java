/*
 * Wraps an inflated live_card_media tree so callers reach its scenario background image, video
 * frame, screenshot image and mask image as typed fields instead of repeated lookups. Both inflate
 * methods end in bind, and bind is the only caller of the private constructor, so every instance
 * holds all four child views. bind looks the views up one at a time in a fixed order and stops at
 * the first absent one, throwing a NullPointerException that names that view's resource. The
 * layout's root must be a FrameLayout, because bind casts it.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_card_media. */
public final class ActivityViewExtensions implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivScenarioBackground;

  @NonNull
  public final FrameLayout flVideoFrame;

  @NonNull
  public final ImageView ivMediaScreenShot;

  @NonNull
  public final ImageView ivVideoMask;

  /**
   * Only bind calls this, and only after every lookup returned a view, so none of the final fields
   * is ever null.
   */
  private ActivityViewExtensions(@NonNull FrameLayout rootView, @NonNull ImageView ivScenarioBackground, @NonNull FrameLayout flVideoFrame, @NonNull ImageView ivMediaScreenShot, @NonNull ImageView ivVideoMask) {
    this.rootView = rootView;
    this.ivScenarioBackground = ivScenarioBackground;
    this.flVideoFrame = flVideoFrame;
    this.ivMediaScreenShot = ivMediaScreenShot;
    this.ivVideoMask = ivVideoMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewExtensions inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewExtensions inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is done by hand afterwards; with attachToRoot set, the inflater would return the parent
    // instead of the inflated root, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.live_card_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewExtensions bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the exception message can name the resource that
    // was being looked up when it failed.
    int id;
    id = R.id.iv_scenario_background;
    ImageView ivScenarioBackground = ViewBindings.findChildViewById(rootView, id);
    if (ivScenarioBackground == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.fl_video_frame;
    FrameLayout flVideoFrame = ViewBindings.findChildViewById(rootView, id);
    if (flVideoFrame == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.iv_media_screen_shot;
    ImageView ivMediaScreenShot = ViewBindings.findChildViewById(rootView, id);
    if (ivMediaScreenShot == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.iv_video_mask;
    ImageView ivVideoMask = ViewBindings.findChildViewById(rootView, id);
    if (ivVideoMask == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityViewExtensions((FrameLayout) rootView, ivScenarioBackground, flVideoFrame, ivMediaScreenShot, ivVideoMask);
  }
}
