/*
 * Binds a LinearLayout root to six children of item_leo_task: an ImageView, four TextViews and a
 * plain View. Callers use either inflate overload, and both end in bind with the new root. bind
 * looks the children up in order, icon, desc, progress, label, btn, btm_margin, updating id before
 * each lookup. If every child is found, bind wraps them. Otherwise it stops at the first missing
 * one and throws a NullPointerException naming that resource.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_leo_task, one task of the leo game's task sheet.
 */
public final class ItemLeoTaskBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leoTaskIcon;

  @NonNull
  public final TextView leoTaskDesc;

  @NonNull
  public final TextView leoTaskProgress;

  @NonNull
  public final TextView leoTaskLabel;

  @NonNull
  public final TextView leoTaskBtn;

  /**
   * A plain View looked up by leo_task_btm_margin; any view type in the layout satisfies it.
   */
  @NonNull
  public final View leoTaskBtmMargin;

  private ItemLeoTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView leoTaskIcon, @NonNull TextView leoTaskDesc, @NonNull TextView leoTaskProgress, @NonNull TextView leoTaskLabel, @NonNull TextView leoTaskBtn, @NonNull View leoTaskBtmMargin) {
    this.rootView = rootView;
    this.leoTaskIcon = leoTaskIcon;
    this.leoTaskDesc = leoTaskDesc;
    this.leoTaskProgress = leoTaskProgress;
    this.leoTaskLabel = leoTaskLabel;
    this.leoTaskBtn = leoTaskBtn;
    this.leoTaskBtmMargin = leoTaskBtmMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeoTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind. Passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_leo_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeoTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below searches rootView's descendants, never rootView itself.
    missingId: {
      id = R.id.leo_task_icon;
      ImageView leoTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskIcon == null) {
        break missingId;
      }
      id = R.id.leo_task_desc;
      TextView leoTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskDesc == null) {
        break missingId;
      }
      id = R.id.leo_task_progress;
      TextView leoTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskProgress == null) {
        break missingId;
      }
      id = R.id.leo_task_label;
      TextView leoTaskLabel = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskLabel == null) {
        break missingId;
      }
      id = R.id.leo_task_btn;
      TextView leoTaskBtn = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskBtn == null) {
        break missingId;
      }
      // Typed as View, so unlike the earlier lookups this one accepts any view under
      // leo_task_btm_margin.
      id = R.id.leo_task_btm_margin;
      View leoTaskBtmMargin = ViewBindings.findChildViewById(rootView, id);
      if (leoTaskBtmMargin == null) {
        break missingId;
      }
      // Built only when all six lookups succeed; the cast then requires the root to be a
      // LinearLayout, else ClassCastException.
      return new ItemLeoTaskBinding((LinearLayout) rootView, leoTaskIcon, leoTaskDesc, leoTaskProgress, leoTaskLabel, leoTaskBtn, leoTaskBtmMargin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if leo_task_label is missing, id was last set to R.id.leo_task_label. The message
    // names it, and the btn and btm_margin ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
