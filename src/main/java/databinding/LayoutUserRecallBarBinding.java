/*
 * Binds layout_user_recall_bar: a LinearLayout root with nine required children. These are
 * welcome, task and room type labels, a gift icon and gift count, a plain View for the no-gift
 * state, a duration view typed as TextView, a countdown label and a close image. inflate creates
 * the tree without the inflater attaching it, adds it on request, and then passes it to bind. bind
 * searches the ids in a fixed order and either returns a binding with every field set or throws
 * naming the first id not found. Fields are final and set only by the private constructor.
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
 * Holds the views of R.layout.layout_user_recall_bar.
 */
public final class LayoutUserRecallBarBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvRoomType;

  @NonNull
  public final ImageView ivGiftIcon;

  /**
   * tvGiftNum and ivGiftIcon are separate from layoutNoGift; all three are required, so the layout
   * must contain both the gift views and the no-gift view.
   */
  @NonNull
  public final TextView tvGiftNum;

  /**
   * Declared as plain View, so layout_no_gift may be any view or view group; only View methods are
   * reachable through this field.
   */
  @NonNull
  public final View layoutNoGift;

  /**
   * Typed as TextView, so the layout may use TextView or any subclass, Button included, under
   * btn_duration.
   */
  @NonNull
  public final TextView btnDuration;

  /**
   * Holds the countdown label only; this class sets no text and runs no timer.
   */
  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final ImageView ivClose;

  private LayoutUserRecallBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWelcome, @NonNull TextView tvTask, @NonNull TextView tvRoomType, @NonNull ImageView ivGiftIcon, @NonNull TextView tvGiftNum, @NonNull View layoutNoGift, @NonNull TextView btnDuration, @NonNull TextView tvCountdown, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.tvWelcome = tvWelcome;
    this.tvTask = tvTask;
    this.tvRoomType = tvRoomType;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftNum = tvGiftNum;
    this.layoutNoGift = layoutNoGift;
    this.btnDuration = btnDuration;
    this.tvCountdown = tvCountdown;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserRecallBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserRecallBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false for the inflater, so parent only sets the LayoutParams type.
    // The root is attached by addView below, which throws when parent is null and attaching was
    // asked for.
    View root = inflater.inflate(R.layout.layout_user_recall_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserRecallBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, tv_welcome through iv_close, and stop at the first null. For
    // example, if tv_gift_num is missing, id still holds R.id.tv_gift_num when the block is left.
    // The last four ids are not searched and the message names tv_gift_num.
    missingId: {
      id = R.id.tv_welcome;
      // The generic result is cast to the declared type here, so a view of an unrelated class
      // under this id throws ClassCastException instead of falling through to the missing-view
      // message.
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_task;
      TextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tv_room_type;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.iv_gift_icon;
      ImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.tv_gift_num;
      TextView tvGiftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNum == null) {
        break missingId;
      }

      id = R.id.layout_no_gift;
      View layoutNoGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoGift == null) {
        break missingId;
      }

      id = R.id.btn_duration;
      TextView btnDuration = ViewBindings.findChildViewById(rootView, id);
      if (btnDuration == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after all nine children were found. The root must be a LinearLayout or this
      // cast throws.
      return new LayoutUserRecallBarBinding((LinearLayout) rootView, tvWelcome, tvTask, tvRoomType, ivGiftIcon, tvGiftNum, layoutNoGift, btnDuration, tvCountdown, ivClose);
    }
    // The int id of the missing view becomes a readable package:type/entry name for the message.
    // The failure is then thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
