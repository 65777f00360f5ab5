/*
 * Binds the ci_effect_item layout, exposing its root FrameLayout, a background image, a download
 * progress bar and two text views. inflate creates the tree and delegates to bind, which checks
 * the four child ids in order and throws on the first one missing. effectContainer is not looked
 * up: it is the root view itself, so it and getRoot() return the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.ci_effect_item
 * (a CI effect's tile). The constructor is private, so instances come only from inflate or bind.
 */
public final class CiEffectItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout effectContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ProgressBar pbDownloadState;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvMatchDegree;

  private CiEffectItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout effectContainer,
      @NonNull ImageView ivBg,
      @NonNull ProgressBar pbDownloadState,
      @NonNull TextView tvExplain,
      @NonNull TextView tvMatchDegree) {
    this.rootView = rootView;
    this.effectContainer = effectContainer;
    this.ivBg = ivBg;
    this.pbDownloadState = pbDownloadState;
    this.tvExplain = tvExplain;
    this.tvMatchDegree = tvMatchDegree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CiEffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CiEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ci_effect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CiEffectItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when the block is left by break, it names the
    // view that was not found.
    missingId: {
      // findChildViewById searches only the root's children and their descendants, never the root
      // itself, so the container that is the root is taken by casting rather than by id.
      FrameLayout effectContainer = (FrameLayout) rootView;

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.pb_download_state;
      ProgressBar pbDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloadState == null) {
        break missingId;
      }

      id = R.id.tv_explain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tv_match_degree;
      TextView tvMatchDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchDegree == null) {
        break missingId;
      }

      return new CiEffectItemBinding((FrameLayout) rootView, effectContainer, ivBg, pbDownloadState, tvExplain, tvMatchDegree);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; if that view is absent, the message ends in id/tv_explain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
