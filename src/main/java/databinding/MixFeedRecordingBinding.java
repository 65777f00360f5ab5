/*
 * Binds a FrameLayout-rooted layout to four typed child fields. The inflate overloads build the
 * root and delegate to bind, which is also the entry point for a root that already exists. bind
 * finds the children in declaration order and constructs the binding only after all are present.
 * Otherwise it throws a NullPointerException whose message carries the resource name of the first
 * missing ID.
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

/** Holds the views of R.layout.mix_feed_recording: a mix feed card's recording video: its ratio root and layout, the texture it plays into, the cover. */
public final class MixFeedRecordingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * erVideoRoot and ratioLayout share a type, so the compiler cannot tell them apart. Only their
   * IDs, er_video_root and ratio_layout, decide which view lands in which field.
   */
  @NonNull
  public final RatioFrameLayout erVideoRoot;

  @NonNull
  public final RatioFrameLayout ratioLayout;

  @NonNull
  public final STRenderTextureView textureVideo;

  @NonNull
  public final ImageView ivCover;

  private MixFeedRecordingBinding(@NonNull FrameLayout rootView, @NonNull RatioFrameLayout erVideoRoot, @NonNull RatioFrameLayout ratioLayout, @NonNull STRenderTextureView textureVideo, @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.erVideoRoot = erVideoRoot;
    this.ratioLayout = ratioLayout;
    this.textureVideo = textureVideo;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixFeedRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixFeedRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params, because the inflater is never asked to
    // attach. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.mix_feed_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixFeedRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the whole subtree under the root, so how the ratio layouts and the
      // texture view nest inside one another does not change what is found; only the IDs matter.
      id = R.id.er_video_root;
      RatioFrameLayout erVideoRoot = ViewBindings.findChildViewById(rootView, id);
      if (erVideoRoot == null) {
        break missingId;
      }

      id = R.id.ratio_layout;
      RatioFrameLayout ratioLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.texture_video;
      // Assigning the generic result to STRenderTextureView is where the type check happens.
      // Another view class under texture_video throws ClassCastException before the null check.
      STRenderTextureView textureVideo = ViewBindings.findChildViewById(rootView, id);
      if (textureVideo == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The root cast is the last step and throws ClassCastException if the layout's top view is
      // not a FrameLayout.
      return new MixFeedRecordingBinding((FrameLayout) rootView, erVideoRoot, ratioLayout, textureVideo, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
