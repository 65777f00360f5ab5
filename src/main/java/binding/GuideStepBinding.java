/*
 * Binds the guide step layout, a FrameLayout root with one required ImageView, reached either
 * through inflate or through bind on an existing view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldarel.community.R;

/**
 * Holds the views of R.layout.guide_step (one step of a community guide: the step's picture).
 */
public final class GuideStepBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStep;

  private GuideStepBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivStep) {
    this.rootView = rootView;
    this.ivStep = ivStep;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters. Attaching is then
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.guide_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideStepBinding bind(@NonNull View rootView) {
    // With a single lookup no labelled block is used: the ID is named directly in the exception
    // message.
    ImageView ivStep = ViewBindings.findChildViewById(rootView, R.id.iv_step);
    if (ivStep == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.iv_step));
    }
    return new GuideStepBinding((FrameLayout) rootView, ivStep);
  }
}
