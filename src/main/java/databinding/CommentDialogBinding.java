/*
 * Binds the comment_dialog layout, exposing its FrameLayout root and nine descendant views as
 * typed fields, among them the comment list frame, the quick-expression RecyclerView and the input
 * row's EditText and icons. Both inflate overloads end in bind. bind looks up each id in order and
 * throws NullPointerException naming the first absent id. Otherwise it returns a binding whose
 * fields are fixed references into that one tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.comment_dialog: the mix feed's comment panel (the post's comments, the quick emojis, the one-line draft bar). */
public final class CommentDialogBinding implements ViewBinding {

  /**
   * The outer FrameLayout returned by getRoot. It is a different object from layoutRoot, which is
   * a LinearLayout found inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final FrameLayout layoutComments;

  @NonNull
  public final RecyclerView rvQuickExpression;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivAt;

  @NonNull
  public final ImageView ivSend;

  /**
   * Parameter order matches the lookup order in bind, and callers outside this class cannot call
   * the constructor because it is private.
   */
  private CommentDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutRoot, @NonNull TextView tvCommentCount, @NonNull FrameLayout layoutComments, @NonNull RecyclerView rvQuickExpression, @NonNull LinearLayout layoutInput, @NonNull EditText etComment, @NonNull ImageView ivEmoji, @NonNull ImageView ivAt, @NonNull ImageView ivSend) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.tvCommentCount = tvCommentCount;
    this.layoutComments = layoutComments;
    this.rvQuickExpression = rvQuickExpression;
    this.layoutInput = layoutInput;
    this.etComment = etComment;
    this.ivEmoji = ivEmoji;
    this.ivAt = ivAt;
    this.ivSend = ivSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null parent and false means the root's layout_* attributes are not turned into
    // layout params until a caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root, the view bind expects to
    // cast to FrameLayout. Attaching happens afterwards with addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout_root is found among the descendants, not taken from the root, because
      // findChildViewById never matches the view it starts from.
      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.layout_comments;
      FrameLayout layoutComments = ViewBindings.findChildViewById(rootView, id);
      if (layoutComments == null) {
        break missingId;
      }

      id = R.id.rv_quick_expression;
      RecyclerView rvQuickExpression = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickExpression == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      // Typed as EditText, so a plain TextView under this id fails the generic cast with
      // ClassCastException instead of taking the missing-view path.
      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_at;
      ImageView ivAt = ViewBindings.findChildViewById(rootView, id);
      if (ivAt == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      // Built only after all nine lookups succeed; any null leaves the block by break before this
      // line.
      return new CommentDialogBinding((FrameLayout) rootView, layoutRoot, tvCommentCount, layoutComments, rvQuickExpression, layoutInput, etComment, ivEmoji, ivAt, ivSend);
    }
    // getResourceName maps the stored numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
