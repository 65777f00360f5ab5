/*
 * Binds a video area whose root is a FrameLayout holding two RatioFrameLayout views, an
 * STRenderTextureView and a cover ImageView. Only the three-argument inflate exists here, so
 * callers always pass a parent, which may be null, and the attach flag. It inflates the layout and
 * then calls bind, which resolves each child by id into final fields.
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
import com.lorrenia.quasato.playerold.view.STRenderTextureView;
import com.lorrenia.quasato.shared.view.RatioFrameLayout;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_play_video_area.
 */
public final class CommunityPlayVideoAreaBinding implements ViewBinding {

  /**
   * A FrameLayout, unlike the LinearLayout roots of most bindings in this package; bind casts to
   * it, so the layout's root must stay a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioFrameLayout erVideoRoot;

  @NonNull
  public final RatioFrameLayout videoRatioLayout;

  /**
   * The assignment in bind casts the found view to STRenderTextureView, so a view of another class
   * with this id throws ClassCastException there.
   */
  @NonNull
  public final STRenderTextureView textureVideo;

  @NonNull
  public final ImageView ivCover;

  private CommunityPlayVideoAreaBinding(@NonNull FrameLayout rootView, @NonNull RatioFrameLayout erVideoRoot, @NonNull RatioFrameLayout videoRatioLayout, @NonNull STRenderTextureView textureVideo, @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.erVideoRoot = erVideoRoot;
    this.videoRatioLayout = videoRatioLayout;
    this.textureVideo = textureVideo;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPlayVideoAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_play_video_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPlayVideoAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // er_video_root and video_ratio_layout share the RatioFrameLayout type; each is found by its
      // own id, so their nesting in the layout does not matter to bind.
      id = R.id.er_video_root;
      RatioFrameLayout erVideoRoot = ViewBindings.findChildViewById(rootView, id);
      if (erVideoRoot == null) {
        break missingId;
      }

      id = R.id.video_ratio_layout;
      RatioFrameLayout videoRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoRatioLayout == null) {
        break missingId;
      }

      id = R.id.texture_video;
      STRenderTextureView textureVideo = ViewBindings.findChildViewById(rootView, id);
      if (textureVideo == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      return new CommunityPlayVideoAreaBinding((FrameLayout) rootView, erVideoRoot, videoRatioLayout, textureVideo, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
