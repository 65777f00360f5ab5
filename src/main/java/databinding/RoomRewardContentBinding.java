/*
 * Wraps the room reward content layout, a FrameLayout root with ten required children. It exposes
 * a completion layout, close and confirm controls, and reward title, icon, value, name and
 * description views. Both inflate overloads route through bind. bind finds the children in the
 * listed order, failing at the first absent id, and only on full success builds the immutable
 * wrapper.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_reward_content.
 */
public final class RoomRewardContentBinding implements ViewBinding {

  /**
   * FrameLayout root returned by getRoot. Its type is enforced by the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A LinearLayout. bind fails with ClassCastException if the view with this id is another class.
   */
  @NonNull
  public final LinearLayout partyTaskCompleteLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * Container paired with rewardValueIcon and rewardValueNumber below. All three are separate
   * required lookups in bind.
   */
  @NonNull
  public final LinearLayout rewardValueNumberLay;

  @NonNull
  public final ImageView rewardValueIcon;

  @NonNull
  public final TextView rewardValueNumber;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final TextView rewardDesc;

  /**
   * Typed TextView, so bind accepts any TextView or subclass with this id.
   */
  @NonNull
  public final TextView confirmButton;

  /**
   * Stores the eleven references in bind's lookup order. Each child was already checked non-null
   * there.
   */
  private RoomRewardContentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout partyTaskCompleteLayout, @NonNull ImageView closeButton, @NonNull TextView rewardTitle, @NonNull ImageView rewardIcon, @NonNull LinearLayout rewardValueNumberLay, @NonNull ImageView rewardValueIcon, @NonNull TextView rewardValueNumber, @NonNull TextView rewardName, @NonNull TextView rewardDesc, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.partyTaskCompleteLayout = partyTaskCompleteLayout;
    this.closeButton = closeButton;
    this.rewardTitle = rewardTitle;
    this.rewardIcon = rewardIcon;
    this.rewardValueNumberLay = rewardValueNumberLay;
    this.rewardValueIcon = rewardValueIcon;
    this.rewardValueNumber = rewardValueNumber;
    this.rewardName = rewardName;
    this.rewardDesc = rewardDesc;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRewardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params derive from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRewardContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the FrameLayout root, which bind casts. A non-null parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.room_reward_content, parent, false);
    if (attachToParent) {
      // Manual attach when requested. It throws NullPointerException if parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRewardContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the id still held after a break is the one that was not
    // found.
    missingId: {
      id = R.id.party_task_complete_layout;
      LinearLayout partyTaskCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (partyTaskCompleteLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.reward_title;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = R.id.reward_icon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      // Order decides which id is reported. For example, with reward_value_number_lay and
      // confirm_button both absent, the fifth check breaks first and names
      // reward_value_number_lay.
      id = R.id.reward_value_number_lay;
      LinearLayout rewardValueNumberLay = ViewBindings.findChildViewById(rootView, id);
      if (rewardValueNumberLay == null) {
        break missingId;
      }

      id = R.id.reward_value_icon;
      ImageView rewardValueIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardValueIcon == null) {
        break missingId;
      }

      id = R.id.reward_value_number;
      TextView rewardValueNumber = ViewBindings.findChildViewById(rootView, id);
      if (rewardValueNumber == null) {
        break missingId;
      }

      id = R.id.reward_name;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.reward_desc;
      TextView rewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Only after all ten children are found. It throws ClassCastException if the root is not a
      // FrameLayout.
      return new RoomRewardContentBinding((FrameLayout) rootView, partyTaskCompleteLayout, closeButton, rewardTitle, rewardIcon, rewardValueNumberLay, rewardValueIcon, rewardValueNumber, rewardName, rewardDesc, confirmButton);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
