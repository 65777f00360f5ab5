/*
 * Binds R.layout.comment_more_option, a LinearLayout of text rows for a comment's actions (pin,
 * collect expression, reply, report, delete) and a cancel row. inflate creates the tree and passes
 * its root to bind. bind looks up the six rows in that order and stops at the first missing one
 * with a NullPointerException that names it. The rows are exposed as public final fields, so
 * callers work on them directly.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.comment_more_option.
 */
public final class CommentMoreOptionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPinComment;

  @NonNull
  public final TextView tvCollectExpression;

  @NonNull
  public final TextView tvReplyComment;

  @NonNull
  public final TextView tvReportComment;

  @NonNull
  public final TextView tvDeleteComment;

  @NonNull
  public final TextView tvCancel;

  private CommentMoreOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPinComment, @NonNull TextView tvCollectExpression, @NonNull TextView tvReplyComment, @NonNull TextView tvReportComment, @NonNull TextView tvDeleteComment, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvPinComment = tvPinComment;
    this.tvCollectExpression = tvCollectExpression;
    this.tvReplyComment = tvReplyComment;
    this.tvReportComment = tvReportComment;
    this.tvDeleteComment = tvDeleteComment;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root its layout params from parent but
    // returns the layout's own root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.comment_more_option, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentMoreOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names the missing row; for example, with
    // tv_report_comment absent, the first three lookups succeed and the message names
    // id/tv_report_comment.
    missingId: {
      id = R.id.tv_pin_comment;
      TextView tvPinComment = ViewBindings.findChildViewById(rootView, id);
      if (tvPinComment == null) {
        break missingId;
      }

      id = R.id.tv_collect_expression;
      TextView tvCollectExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectExpression == null) {
        break missingId;
      }

      id = R.id.tv_reply_comment;
      TextView tvReplyComment = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyComment == null) {
        break missingId;
      }

      id = R.id.tv_report_comment;
      TextView tvReportComment = ViewBindings.findChildViewById(rootView, id);
      if (tvReportComment == null) {
        break missingId;
      }

      id = R.id.tv_delete_comment;
      TextView tvDeleteComment = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteComment == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new CommentMoreOptionBinding((LinearLayout) rootView, tvPinComment, tvCollectExpression, tvReplyComment, tvReportComment, tvDeleteComment, tvCancel);
    }
    // getResourceName turns the int id into its readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
