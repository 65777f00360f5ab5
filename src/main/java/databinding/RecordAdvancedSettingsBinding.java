/*
 * Binds the record_advanced_settings layout: a FrameLayout root with a title, a comment-setting
 * row and its option text, a switch, a confirm text and a loading view. Both inflate overloads
 * lead to bind. bind checks six IDs in field order and throws for the first one it cannot find.
 * The returned binding holds every view and adds no behavior of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_advanced_settings. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class RecordAdvancedSettingsBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The lookup's generic type is inferred from this LinearLayout local, so a view of another type
   * with this ID makes the assignment throw ClassCastException.
   */
  @NonNull
  public final LinearLayout clCommentSetting;

  @NonNull
  public final TextView tvCommentOption;

  /**
   * Declared as CompoundButton, so any checkable button in the layout, such as a Switch or
   * CheckBox, fits; its checked state is read and set through this type.
   */
  @NonNull
  public final CompoundButton switchComment;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Kept as a plain View; anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View stLoadingView;

  private RecordAdvancedSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle, @NonNull LinearLayout clCommentSetting, @NonNull TextView tvCommentOption, @NonNull CompoundButton switchComment, @NonNull TextView tvConfirm, @NonNull View stLoadingView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.clCommentSetting = clCommentSetting;
    this.tvCommentOption = tvCommentOption;
    this.switchComment = switchComment;
    this.tvConfirm = tvConfirm;
    this.stLoadingView = stLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root stays detached and its XML layout attributes
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView follows when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.record_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordAdvancedSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the view just searched. For
    // example, if switch_comment is absent, tv_confirm and st_loading_view are never looked up and
    // the message names switch_comment.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.cl_comment_setting;
      LinearLayout clCommentSetting = ViewBindings.findChildViewById(rootView, id);
      if (clCommentSetting == null) {
        break missingId;
      }

      id = R.id.tv_comment_option;
      TextView tvCommentOption = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentOption == null) {
        break missingId;
      }

      id = R.id.switch_comment;
      // The found view is cast to CompoundButton at assignment, so a plain view under this ID
      // would throw ClassCastException instead of reaching the null check.
      CompoundButton switchComment = ViewBindings.findChildViewById(rootView, id);
      if (switchComment == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.st_loading_view;
      View stLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (stLoadingView == null) {
        break missingId;
      }

      // Reached only after all six views are found. The root must be a FrameLayout, and four
      // arguments are TextViews, so their order must match the constructor's exactly.
      return new RecordAdvancedSettingsBinding((FrameLayout) rootView, tvTitle, clCommentSetting, tvCommentOption, switchComment, tvConfirm, stLoadingView);
    }
    // The message is built from the resource name of the first ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
