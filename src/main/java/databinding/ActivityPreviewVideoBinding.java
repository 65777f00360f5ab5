/*
 * Binds the video preview layout: a FrameLayout root with a TextureView, a play icon, a close
 * button, current-time and duration texts, and a HookSeekBar. inflate creates the tree and
 * delegates to bind, which resolves all six children in a fixed order and returns a binding only
 * when every one is present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.publish.view.HookSeekBar;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_preview_video.
 */
public final class ActivityPreviewVideoBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureView videoView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView currentTimeText;

  /**
   * Typed as the HookSeekBar subclass rather than a plain SeekBar, so its own members are
   * reachable without a cast.
   */
  @NonNull
  public final HookSeekBar seekBar;

  @NonNull
  public final TextView durationText;

  private ActivityPreviewVideoBinding(@NonNull FrameLayout rootView, @NonNull TextureView videoView, @NonNull ImageView playIcon, @NonNull ImageView closeButton, @NonNull TextView currentTimeText, @NonNull HookSeekBar seekBar, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.playIcon = playIcon;
    this.closeButton = closeButton;
    this.currentTimeText = currentTimeText;
    this.seekBar = seekBar;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false here matters: with true the inflater would return the parent instead of the layout
    // root, and bind would then look for these ids under the wrong view.
    View root = inflater.inflate(R.layout.activity_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order video_view, play_icon, close_button, current_time_text, seek_bar,
    // duration_text, and id is overwritten before each one. If the first five exist and
    // duration_text does not, the thrown message names duration_text. Reordering these steps
    // changes which id is reported when several are missing.
    missingId: {
      id = R.id.video_view;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      HookSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      return new ActivityPreviewVideoBinding((FrameLayout) rootView, videoView, playIcon, closeButton, currentTimeText, seekBar, durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
