/*
 * Gives typed access to the eight child views of R.layout.edit_publish_pre_switch, which sit under
 * a FrameLayout root. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by id in a fixed order and returns a binding only if all eight are
 * found. Otherwise it throws a NullPointerException naming the first id it could not find. All
 * fields are final and set once by the constructor, so they point at the views found during that
 * one bind call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.edit_publish_pre_switch. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class EditPublishPreSwitchBinding implements ViewBinding {

  /**
   * The layout's root view. Callers reach it through getRoot, already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout switchRootContainer;

  @NonNull
  public final ImageView switchFlag;

  @NonNull
  public final TextView tvSwitchTitle;

  @NonNull
  public final ImageView switchHelp;

  @NonNull
  public final TextView tvRightValue;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final SwitchCompat switchOpenClose;

  @NonNull
  public final View switchLine;

  private EditPublishPreSwitchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout switchRootContainer, @NonNull ImageView switchFlag, @NonNull TextView tvSwitchTitle, @NonNull ImageView switchHelp, @NonNull TextView tvRightValue, @NonNull ImageView ivRightArrow, @NonNull SwitchCompat switchOpenClose, @NonNull View switchLine) {
    this.rootView = rootView;
    this.switchRootContainer = switchRootContainer;
    this.switchFlag = switchFlag;
    this.tvSwitchTitle = tvSwitchTitle;
    this.switchHelp = switchHelp;
    this.tvRightValue = tvRightValue;
    this.ivRightArrow = ivRightArrow;
    this.switchOpenClose = switchOpenClose;
    this.switchLine = switchLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPublishPreSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPublishPreSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent, which is what bind must receive. The parent still supplies the root's LayoutParams,
    // and the addView below does any attaching.
    View root = inflater.inflate(R.layout.edit_publish_pre_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPublishPreSwitchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup just tried, so after a break it names the first view that is
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below and skips the
    // lookups after it. Reaching the return means all eight views exist.
    missingId: {
      id = R.id.switch_root_container;
      LinearLayout switchRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchRootContainer == null) {
        break missingId;
      }

      id = R.id.switch_flag;
      ImageView switchFlag = ViewBindings.findChildViewById(rootView, id);
      if (switchFlag == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView tvSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTitle == null) {
        break missingId;
      }

      id = R.id.switch_help;
      ImageView switchHelp = ViewBindings.findChildViewById(rootView, id);
      if (switchHelp == null) {
        break missingId;
      }

      id = R.id.tv_right_value;
      TextView tvRightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRightValue == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.switch_open_close;
      SwitchCompat switchOpenClose = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenClose == null) {
        break missingId;
      }

      id = R.id.switch_line;
      View switchLine = ViewBindings.findChildViewById(rootView, id);
      if (switchLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. A root of any other type throws
      // ClassCastException here.
      return new EditPublishPreSwitchBinding((FrameLayout) rootView, switchRootContainer, switchFlag, tvSwitchTitle, switchHelp, tvRightValue, ivRightArrow, switchOpenClose, switchLine);
    }
    // For example, if switch_help is absent, the first three lookups succeed and id is
    // R.id.switch_help at the break. The message then ends with that id's full resource name, of
    // the form package:id/switch_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
