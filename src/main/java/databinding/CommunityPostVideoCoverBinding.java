/*
 * Binds a layout whose FrameLayout root holds a container and a cover image. inflate always
 * inflates without attaching, adds the result to parent itself when asked, and then hands it to
 * bind. bind finds both children in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post_video_cover.
 */
public final class CommunityPostVideoCoverBinding implements ViewBinding {

  /**
   * This is the same object that getRoot returns. bind casts the searched view to FrameLayout, so
   * a root of another class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoCoverContainer;

  @NonNull
  public final ImageView videoCover;

  private CommunityPostVideoCoverBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoCoverContainer, @NonNull ImageView videoCover) {
    this.rootView = rootView;
    this.videoCoverContainer = videoCoverContainer;
    this.videoCover = videoCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostVideoCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.community_post_video_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostVideoCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_cover_container;
      FrameLayout videoCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverContainer == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so an absent child is reported before a
      // wrong root class.
      return new CommunityPostVideoCoverBinding((FrameLayout) rootView, videoCoverContainer, videoCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
