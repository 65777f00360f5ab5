/*
 * Wraps the family invite layout: close and cover images, texts for the family name, id and member
 * count, a user icon container with three avatars, a message text and two button texts. There is
 * no bind method, so an instance can only come from inflate. inflate creates the FrameLayout tree
 * and passes it straight to the private constructor.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/**
 * Holds the views of R.layout.ktv_room_family_invite.
 */
public final class KtvRoomFamilyInviteBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyId;

  @NonNull
  public final TextView tvMemberNum;

  @NonNull
  public final View clUsersIcon;

  @NonNull
  public final AvatarView avatar1;

  @NonNull
  public final AvatarView avatar2;

  @NonNull
  public final AvatarView avatar3;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvBtnFamilyInterest;

  @NonNull
  public final TextView tvBtnJoin;

  /**
   * Each field is resolved with findViewById on the root, which also matches the root itself.
   * Nothing checks the results, so an id absent from the inflated layout leaves its field null
   * instead of failing here. A view of another type fails the implicit cast at assignment.
   */
  private KtvRoomFamilyInviteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.ivCover = rootView.findViewById(R.id.iv_cover);
    this.tvFamilyName = rootView.findViewById(R.id.tv_family_name);
    this.tvFamilyId = rootView.findViewById(R.id.tv_family_id);
    this.tvMemberNum = rootView.findViewById(R.id.tv_member_num);
    this.clUsersIcon = rootView.findViewById(R.id.cl_users_icon);
    this.avatar1 = rootView.findViewById(R.id.avatar1);
    this.avatar2 = rootView.findViewById(R.id.avatar2);
    this.avatar3 = rootView.findViewById(R.id.avatar3);
    this.tvMessage = rootView.findViewById(R.id.tv_message);
    this.tvBtnFamilyInterest = rootView.findViewById(R.id.tv_btn_family_interest);
    this.tvBtnJoin = rootView.findViewById(R.id.tv_btn_join);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomFamilyInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ktv_room_family_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new KtvRoomFamilyInviteBinding((FrameLayout) root);
  }
}
