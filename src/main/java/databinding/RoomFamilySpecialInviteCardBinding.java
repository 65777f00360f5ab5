/*
 * Binds R.layout.room_family_special_invite_card, a FrameLayout holding three TextViews, an
 * ImageView and an AvatarView, into one holder. Both inflate overloads end in bind: the
 * one-argument form passes no parent and no attaching, and the other inflates and optionally
 * attaches. bind checks the five ids in a fixed order, tv_send_msg first and avatar last, and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/**
 * Holds the views of R.layout.room_family_special_invite_card.
 */
public final class RoomFamilySpecialInviteCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSendMsg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBtnJoin;

  @NonNull
  public final TextView tvBtnCheck;

  @NonNull
  public final AvatarView avatar;

  private RoomFamilySpecialInviteCardBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSendMsg, @NonNull ImageView ivClose, @NonNull TextView tvBtnJoin, @NonNull TextView tvBtnCheck, @NonNull AvatarView avatar) {
    this.rootView = rootView;
    this.tvSendMsg = tvSendMsg;
    this.ivClose = ivClose;
    this.tvBtnJoin = tvBtnJoin;
    this.tvBtnCheck = tvBtnCheck;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFamilySpecialInviteCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params derived from a parent and a root that stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFamilySpecialInviteCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent here only informs the layout params. addView below attaches the view when
    // requested and fails on a null parent.
    View root = inflater.inflate(R.layout.room_family_special_invite_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFamilySpecialInviteCardBinding bind(@NonNull View rootView) {
    int id;
    // Example: if avatar is missing, the first four lookups succeed, id ends as R.id.avatar, and
    // the message names that entry.
    missingId: {
      id = R.id.tv_send_msg;
      TextView tvSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMsg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_btn_join;
      TextView tvBtnJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnJoin == null) {
        break missingId;
      }

      id = R.id.tv_btn_check;
      TextView tvBtnCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCheck == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The generic lookup is typed by this assignment, so a view of another class under this id
      // would fail with ClassCastException.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The three TextViews would
      // compile in any order.
      return new RoomFamilySpecialInviteCardBinding((FrameLayout) rootView, tvSendMsg, ivClose, tvBtnJoin, tvBtnCheck, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
