/*
 * Gives typed access to the recall bar's views: a close icon, a gift icon, a reward image, a
 * duration row, and texts for the countdown, reward number, room type, task and welcome. bind
 * looks up the nine children one at a time below the root, stops at the first gap, and throws with
 * that view's resource name. When all nine are present it casts the root to LinearLayout and
 * stores every view. inflate only creates the tree and then defers to bind.
 */
package app.binding;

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
 * Holds the views of R.layout.layout_old_user_recall_bar (the returning user's recall bar).
 */
public final class RecallBarBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGiftIcon;

  @NonNull
  public final ImageView ivRewardPlaceholder;

  /**
   * btnDuration is a LinearLayout, not a button widget, so the layout view with id btn_duration
   * must be a LinearLayout for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout btnDuration;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRewardNum;

  @NonNull
  public final TextView tvRoomType;

  @NonNull
  public final TextView tvTaskText;

  @NonNull
  public final TextView tvWelcome;

  private RecallBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivGiftIcon, @NonNull ImageView ivRewardPlaceholder, @NonNull LinearLayout btnDuration, @NonNull TextView tvCountdown, @NonNull TextView tvRewardNum, @NonNull TextView tvRoomType, @NonNull TextView tvTaskText, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGiftIcon = ivGiftIcon;
    this.ivRewardPlaceholder = ivRewardPlaceholder;
    this.btnDuration = btnDuration;
    this.tvCountdown = tvCountdown;
    this.tvRewardNum = tvRewardNum;
    this.tvRoomType = tvRoomType;
    this.tvTaskText = tvTaskText;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecallBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from this class's name. Attaching is deferred so the call
    // returns the inflated root, and a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_old_user_recall_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecallBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported. If both tv_countdown and tv_welcome are
    // absent, the error names tv_countdown, because the block exits there.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_gift_icon;
      ImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.iv_reward_placeholder;
      ImageView ivRewardPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardPlaceholder == null) {
        break missingId;
      }

      id = R.id.btn_duration;
      LinearLayout btnDuration = ViewBindings.findChildViewById(rootView, id);
      if (btnDuration == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_reward_num;
      TextView tvRewardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardNum == null) {
        break missingId;
      }

      id = R.id.tv_room_type;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.tv_task_text;
      TextView tvTaskText = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskText == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root cast is the last possible failure, a
      // ClassCastException if the root is not a LinearLayout.
      return new RecallBarBinding((LinearLayout) rootView, ivClose, ivGiftIcon, ivRewardPlaceholder, btnDuration, tvCountdown, tvRewardNum, tvRoomType, tvTaskText, tvWelcome);
    }
    // The id is turned into its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
