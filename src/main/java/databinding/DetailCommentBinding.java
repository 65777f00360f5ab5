/*
 * Wraps an inflated detail_comment layout and exposes five children: the TextView commentInput,
 * the plain Views inputBar and inputHint, and the ImageViews commentIcon and atIcon. Both inflate
 * overloads end in bind. bind looks the children up in that order and builds the binding only when
 * every one is found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.detail_comment.
 */
public final class DetailCommentBinding implements ViewBinding {

  /**
   * A plain View root, so bind makes no cast and any root type works.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commentInput;

  @NonNull
  public final View inputBar;

  @NonNull
  public final View inputHint;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final ImageView atIcon;

  private DetailCommentBinding(@NonNull View rootView, @NonNull TextView commentInput, @NonNull View inputBar, @NonNull View inputHint, @NonNull ImageView commentIcon, @NonNull ImageView atIcon) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.inputBar = inputBar;
    this.inputHint = inputHint;
    this.commentIcon = commentIcon;
    this.atIcon = atIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. attach is false so inflate returns this
    // layout's root, and addView below attaches it when requested.
    View root = inflater.inflate(R.layout.detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCommentBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for error reports. With both input_hint and at_icon missing, the break after
    // input_hint's lookup fires first, so only input_hint is named.
    missingId: {
      id = R.id.comment_input;
      TextView commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.input_bar;
      View inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.input_hint;
      View inputHint = ViewBindings.findChildViewById(rootView, id);
      if (inputHint == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.at_icon;
      ImageView atIcon = ViewBindings.findChildViewById(rootView, id);
      if (atIcon == null) {
        break missingId;
      }

      return new DetailCommentBinding(rootView, commentInput, inputBar, inputHint, commentIcon, atIcon);
    }
    // id here is always one of the five R.id values assigned above, the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
