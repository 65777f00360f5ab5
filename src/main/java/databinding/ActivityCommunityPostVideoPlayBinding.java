/*
 * Binds activity_community_post_video_play: a FrameLayout root holding a
 * CommunityPlayVideoAreaView, a back image, a loading ProgressBar, a LinearLayout with play,
 * progress, time and mute views. inflate builds the tree and bind looks up all eight views by id
 * in a fixed order; the binding exists only when every one is found, and otherwise the first
 * missing id is reported in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityPlayVideoAreaView;
import com.seldarel.community.ui.view.CommunityPlayVideoProgressBar;

/**
 * Holds the views of R.layout.activity_community_post_video_play.
 */
public final class ActivityCommunityPostVideoPlayBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommunityPlayVideoAreaView videoView;

  @NonNull
  public final ImageView videoTitleBack;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout playStatusContainer;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final CommunityPlayVideoProgressBar progressBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView iconMute;

  private ActivityCommunityPostVideoPlayBinding(@NonNull FrameLayout rootView, @NonNull CommunityPlayVideoAreaView videoView, @NonNull ImageView videoTitleBack, @NonNull ProgressBar loadingView, @NonNull LinearLayout playStatusContainer, @NonNull ImageView iconPlay, @NonNull CommunityPlayVideoProgressBar progressBar, @NonNull TextView timeText, @NonNull ImageView iconMute) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.videoTitleBack = videoTitleBack;
    this.loadingView = loadingView;
    this.playStatusContainer = playStatusContainer;
    this.iconPlay = iconPlay;
    this.progressBar = progressBar;
    this.timeText = timeText;
    this.iconMute = iconMute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityPostVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityPostVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because it is told not to attach; the optional
    // addView follows, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_community_post_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityPostVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of the labeled block on the first null, leaving id set to that view's
    // id; every lookup after it is skipped.
    missingId: {
      id = R.id.video_view;
      CommunityPlayVideoAreaView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_title_back;
      ImageView videoTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (videoTitleBack == null) {
        break missingId;
      }

      // loading_view is looked up from rootView like the rest, so its place in the hierarchy does
      // not matter as long as it is below the root.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // play_status_container and the controls after it are each found from rootView; the binding
      // does not record which views sit inside the container.
      id = R.id.play_status_container;
      LinearLayout playStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (playStatusContainer == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // findChildViewById infers its return type from the variable, so a view with this id that is
      // not a CommunityPlayVideoProgressBar throws ClassCastException here rather than taking the
      // missing-view path.
      CommunityPlayVideoProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.icon_mute;
      ImageView iconMute = ViewBindings.findChildViewById(rootView, id);
      if (iconMute == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast requires the root to be a
      // FrameLayout.
      return new ActivityCommunityPostVideoPlayBinding((FrameLayout) rootView, videoView, videoTitleBack, loadingView, playStatusContainer, iconPlay, progressBar, timeText, iconMute);
    }
    // If, for instance, time_text is missing, the first six views were found and icon_mute was
    // never tried, and the message ends in the resource name of R.id.time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
