/*
 * Binds the comment_item layout: a FrameLayout root holding a LinearLayout, an AvatarView and a
 * TextView. Only the three-argument inflate exists. It builds the tree and calls bind, which looks
 * up the three ids in order and throws NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.comment_item (a comment in the detail page's comment strip).
 */
public final class CommentItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final TextView tvComment;

  private CommentItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llComment,
      @NonNull AvatarView ivAvatar, @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.llComment = llComment;
    this.ivAvatar = ivAvatar;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false. parent, if given, only supplies
    // layout params until the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups go through the root's children and their subtrees, so nested views are found
      // at any depth, but the root itself never matches.
      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The declared AvatarView type is applied as a cast inside the generic lookup. A view of
      // another class under this id throws ClassCastException.
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; the three children have already been checked
      // as non-null.
      return new CommentItemBinding((FrameLayout) rootView, llComment, ivAvatar, tvComment);
    }
    // If both ll_comment and tv_comment are missing, only ll_comment is named, because the block
    // stops at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
