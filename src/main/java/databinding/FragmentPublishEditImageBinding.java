/*
 * Wraps the image post edit layout: a back button, a post button and two tool labels under a
 * FrameLayout root. bind finds the four views in a fixed order and throws a NullPointerException
 * naming the first absent id, so a returned binding always holds all four. The two inflate
 * overloads differ only in parent and attaching, and both hand the new root to bind.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_publish_edit_image (the image post edit page: the detail page's container and the tools).
 */
public final class FragmentPublishEditImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnPost;

  @NonNull
  public final TextView tvToolsExit;

  @NonNull
  public final TextView tvToolsText;

  private FragmentPublishEditImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnPost, @NonNull TextView tvToolsExit, @NonNull TextView tvToolsText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPost = btnPost;
    this.tvToolsExit = tvToolsExit;
    this.tvToolsText = tvToolsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached keeps the layout root as the return value. The parent only sets its
    // layout params before addView attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_publish_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishEditImageBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break jumps to the error code with id set to that lookup. For
    // example, a missing tv_tools_exit is reported even if tv_tools_text is also absent.
    missingId: {
      id = R.id.btn_back;
      // The assignment casts the found view to ImageView, so another view class under btn_back
      // throws ClassCastException.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_post;
      TextView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.tv_tools_exit;
      TextView tvToolsExit = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsExit == null) {
        break missingId;
      }

      id = R.id.tv_tools_text;
      TextView tvToolsText = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsText == null) {
        break missingId;
      }

      return new FragmentPublishEditImageBinding((FrameLayout) rootView, btnBack, btnPost, tvToolsExit, tvToolsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
