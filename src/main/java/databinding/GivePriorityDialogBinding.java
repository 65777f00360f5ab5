/*
 * Binds the priority dialog layout under a LinearLayout root: a title, a description, a count with
 * its label, a question icon, and cancel and confirm text views. Both inflate overloads end in
 * bind, which resolves the seven views in a fixed order and throws on the first missing one. The
 * class keeps no other state, so its fields are plain references into the inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.give_priority_dialog. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class GivePriorityDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvCountDesc;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvConfirm;

  private GivePriorityDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull TextView tvCountDesc, @NonNull TextView tvCount, @NonNull ImageView ivQuestion, @NonNull TextView tvCancle, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.tvCountDesc = tvCountDesc;
    this.tvCount = tvCount;
    this.ivQuestion = ivQuestion;
    this.tvCancle = tvCancle;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GivePriorityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the dialog content is returned standalone for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GivePriorityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView attaches afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.give_priority_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GivePriorityDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a failure leaves it holding exactly the id that
      // was not found.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_count_desc;
      TextView tvCountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDesc == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      // The field and id keep the spelling tvCancle and tv_cancle; references in code and layout
      // must match those names as they stand.
      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new GivePriorityDialogBinding((LinearLayout) rootView, tvTitle, tvDesc, tvCountDesc, tvCount, ivQuestion, tvCancle, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without tv_count reaches here after tv_title, tv_desc and tv_count_desc
    // were found, and the message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
