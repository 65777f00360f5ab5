/*
 * Binds a dialog layout with a LinearLayout root holding a title text, a rewards RecyclerView and
 * a confirm text. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the three ids in order and returns a binding of all three, or throws naming the first
 * id it did not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_old_user_return. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogOldUserReturnBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvRewards;

  /**
   * A TextView, not a Button, so only TextView methods are available through this field.
   */
  @NonNull
  public final TextView btnConfirm;

  private DialogOldUserReturnBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView rvRewards, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvRewards = rvRewards;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOldUserReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root rather than the parent; the
    // parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.dialog_old_user_return, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOldUserReturnBinding inflate(@NonNull LayoutInflater inflater) {
    // With null and false the root comes back detached and addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOldUserReturnBinding bind(@NonNull View rootView) {
    // Lives outside the block so the error path after a break knows which id failed.
    int id;
    missingId: {
      id = R.id.tv_title;
      // findChildViewById searches the root's children and their subtrees, never the root itself,
      // and returns null when nothing matches.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rv_rewards;
      RecyclerView rvRewards = ViewBindings.findChildViewById(rootView, id);
      if (rvRewards == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogOldUserReturnBinding((LinearLayout) rootView, tvTitle, rvRewards, btnConfirm);
    }
    // Only the first missing id is reported; if both rv_rewards and btn_confirm are absent, the
    // message names rv_rewards.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
