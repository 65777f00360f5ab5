/*
 * Binds the community_post_detail_comment_input_hint layout: a LinearLayout root holding the
 * comment hint container. inflate inflates the layout and calls bind. bind finds the container by
 * id and throws a NullPointerException naming the id when it is missing.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post_detail_comment_input_hint.
 */
public final class CommunityPostDetailCommentInputHintBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any kind of view with this id binds here.
   */
  @NonNull
  public final View commentHintContainer;

  /**
   * Reached only from bind, once the container has been found.
   */
  private CommunityPostDetailCommentInputHintBinding(@NonNull LinearLayout rootView, @NonNull View commentHintContainer) {
    this.rootView = rootView;
    this.commentHintContainer = commentHintContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostDetailCommentInputHintBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPostDetailCommentInputHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.community_post_detail_comment_input_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostDetailCommentInputHintBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw instead of reaching the return.
    missingId: {
      id = R.id.comment_hint_container;
      View commentHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentHintContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws a ClassCastException for any other type.
      return new CommunityPostDetailCommentInputHintBinding((LinearLayout) rootView, commentHintContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
