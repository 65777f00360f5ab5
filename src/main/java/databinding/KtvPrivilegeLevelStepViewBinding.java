/*
 * Inflates or wraps the privilege level step layout and exposes its FrameLayout root, a background
 * image and a count text. inflate builds the view tree and hands it to bind. bind finds both
 * children and throws if either is absent. Only then does it call the private constructor, so
 * every instance holds non-null view references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_privilege_level_step_view.
 */
public final class KtvPrivilegeLevelStepViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLevelBg;

  @NonNull
  public final TextView tvLevelCount;

  private KtvPrivilegeLevelStepViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLevelBg, @NonNull TextView tvLevelCount) {
    this.rootView = rootView;
    this.ivLevelBg = ivLevelBg;
    this.tvLevelCount = tvLevelCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvPrivilegeLevelStepViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout params because attaching is false here. Attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_privilege_level_step_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvPrivilegeLevelStepViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so after a break the error names the first
    // missing view in field order.
    missingId: {
      id = R.id.iv_level_bg;
      ImageView ivLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBg == null) {
        break missingId;
      }

      id = R.id.tv_level_count;
      TextView tvLevelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelCount == null) {
        break missingId;
      }

      return new KtvPrivilegeLevelStepViewBinding((FrameLayout) rootView, ivLevelBg, tvLevelCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
