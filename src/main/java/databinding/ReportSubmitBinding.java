/*
 * Binds R.layout.report_submit, whose root is a LinearLayout, to seventeen public view fields: ten
 * TextViews, three LinearLayouts, a plain View, an EditText, a RecyclerView and a Button. inflate
 * builds the tree from the layout and passes its root to bind. bind resolves the ids one at a time
 * in a fixed order, from include_head down to btn_submit, and only when every lookup succeeds does
 * it call the private constructor, which just stores the references. The first id that resolves to
 * nothing stops the sequence and raises a NullPointerException naming that id, so callers get
 * either a complete binding or none.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.report_submit: the reason, the chat messages, description and screenshots modules and the submit button.
 */
public final class ReportSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Held only as a plain View, so nothing in this class exposes the children of the included
   * header.
   */
  @NonNull
  public final View includeHead;
  @NonNull
  public final TextView tvReasonName;
  @NonNull
  public final TextView tvReasonDesc;
  @NonNull
  public final LinearLayout layoutMsg;
  @NonNull
  public final TextView tvMsgTitle;
  @NonNull
  public final TextView tvMsgTip;
  @NonNull
  public final TextView tvItemCount;
  @NonNull
  public final LinearLayout layoutDesc;
  @NonNull
  public final TextView tvDescTitle;
  @NonNull
  public final TextView tvDescTip;
  @NonNull
  public final EditText etDesc;
  @NonNull
  public final TextView tvReportDesHint;
  @NonNull
  public final LinearLayout layoutPicture;
  @NonNull
  public final TextView tvShotCount;
  @NonNull
  public final TextView tvPictureTip;
  @NonNull
  public final RecyclerView rvShots;
  @NonNull
  public final Button btnSubmit;

  /**
   * Only stores references; no lookup or check happens here. bind does all the lookups before it
   * calls this private constructor.
   */
  private ReportSubmitBinding(@NonNull LinearLayout rootView, @NonNull View includeHead, @NonNull TextView tvReasonName, @NonNull TextView tvReasonDesc, @NonNull LinearLayout layoutMsg, @NonNull TextView tvMsgTitle, @NonNull TextView tvMsgTip, @NonNull TextView tvItemCount, @NonNull LinearLayout layoutDesc, @NonNull TextView tvDescTitle, @NonNull TextView tvDescTip, @NonNull EditText etDesc, @NonNull TextView tvReportDesHint, @NonNull LinearLayout layoutPicture, @NonNull TextView tvShotCount, @NonNull TextView tvPictureTip, @NonNull RecyclerView rvShots, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.includeHead = includeHead;
    this.tvReasonName = tvReasonName;
    this.tvReasonDesc = tvReasonDesc;
    this.layoutMsg = layoutMsg;
    this.tvMsgTitle = tvMsgTitle;
    this.tvMsgTip = tvMsgTip;
    this.tvItemCount = tvItemCount;
    this.layoutDesc = layoutDesc;
    this.tvDescTitle = tvDescTitle;
    this.tvDescTip = tvDescTip;
    this.etDesc = etDesc;
    this.tvReportDesHint = tvReportDesHint;
    this.layoutPicture = layoutPicture;
    this.tvShotCount = tvShotCount;
    this.tvPictureTip = tvPictureTip;
    this.rvShots = rvShots;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is told not to attach even when attaching is requested, so the parent only
    // supplies layout params and addView then attaches the view once. A true flag with a null
    // parent fails on that addView call.
    View root = inflater.inflate(R.layout.report_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportSubmitBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures. Any null lookup breaks out to the throw
    // below and skips every later lookup and the constructor.
    missingId: {
      id = R.id.include_head;
      View includeHead = ViewBindings.findChildViewById(rootView, id);
      if (includeHead == null) {
        break missingId;
      }

      id = R.id.tv_reason_name;
      TextView tvReasonName = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonName == null) {
        break missingId;
      }

      id = R.id.tv_reason_desc;
      TextView tvReasonDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonDesc == null) {
        break missingId;
      }

      id = R.id.layout_msg;
      LinearLayout layoutMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_tip;
      TextView tvMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTip == null) {
        break missingId;
      }

      // Example: if tv_item_count is absent, the six lookups above succeed. When the break runs,
      // id still holds R.id.tv_item_count, and the message ends with that id's resource name in
      // package:id/name form.
      id = R.id.tv_item_count;
      TextView tvItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      id = R.id.layout_desc;
      LinearLayout layoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc_tip;
      TextView tvDescTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTip == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.tv_report_des_hint;
      TextView tvReportDesHint = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDesHint == null) {
        break missingId;
      }

      id = R.id.layout_picture;
      LinearLayout layoutPicture = ViewBindings.findChildViewById(rootView, id);
      if (layoutPicture == null) {
        break missingId;
      }

      id = R.id.tv_shot_count;
      TextView tvShotCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShotCount == null) {
        break missingId;
      }

      id = R.id.tv_picture_tip;
      TextView tvPictureTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureTip == null) {
        break missingId;
      }

      id = R.id.rv_shots;
      // The RecyclerView is only found here; this class sets no adapter or layout manager on it.
      RecyclerView rvShots = ViewBindings.findChildViewById(rootView, id);
      if (rvShots == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Many neighbouring
      // parameters share the type TextView, so swapping two of them would still compile.
      return new ReportSubmitBinding((LinearLayout) rootView, includeHead, tvReasonName, tvReasonDesc, layoutMsg, tvMsgTitle, tvMsgTip, tvItemCount, layoutDesc, tvDescTitle, tvDescTip, etDesc, tvReportDesHint, layoutPicture, tvShotCount, tvPictureTip, rvShots, btnSubmit);
    }
    // getResourceName turns the numeric id back into its declared name, so the exception points to
    // the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
