/*
 * Binds the six views of a contact row layout whose root is a LinearLayout: a ring-framed avatar,
 * the name, and an icon, type text and description for the room. bind looks them up one at a time
 * under the root and stops at the first one that is absent, throwing with that view's resource
 * name. The inflate overloads inflate the layout and end in bind. All fields are final, so the
 * views they hold are fixed once bind returns.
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
import com.lorrenia.quasato.shared.view.RingForegroundLayout;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_social_user_new: a contact's room row (PartySocialUserNewComponent). */
public final class PartySocialUserNewBinding implements ViewBinding {

  /**
   * Returned by getRoot. It is held as a LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RingForegroundLayout rflSocialAvatar;

  @NonNull
  public final ImageView ivSocialAvatar;

  @NonNull
  public final TextView tvSocialName;

  @NonNull
  public final ImageView ivSocialRoomInfoIcon;

  @NonNull
  public final TextView tvSocialRoomInfoType;

  @NonNull
  public final TextView tvSocialRoomInfoDesc;

  private PartySocialUserNewBinding(@NonNull LinearLayout rootView, @NonNull RingForegroundLayout rflSocialAvatar, @NonNull ImageView ivSocialAvatar, @NonNull TextView tvSocialName, @NonNull ImageView ivSocialRoomInfoIcon, @NonNull TextView tvSocialRoomInfoType, @NonNull TextView tvSocialRoomInfoDesc) {
    this.rootView = rootView;
    this.rflSocialAvatar = rflSocialAvatar;
    this.ivSocialAvatar = ivSocialAvatar;
    this.tvSocialName = tvSocialName;
    this.ivSocialRoomInfoIcon = ivSocialRoomInfoIcon;
    this.tvSocialRoomInfoType = tvSocialRoomInfoType;
    this.tvSocialRoomInfoDesc = tvSocialRoomInfoDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySocialUserNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySocialUserNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the method returns its root. When attachToParent is
    // true, the root is then added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.party_social_user_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySocialUserNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so on break the error path below reports exactly the
    // id that failed. For example, if tv_social_name is absent, id still holds R.id.tv_social_name
    // and the three later views are never searched.
    missingId: {
      id = R.id.rfl_social_avatar;
      RingForegroundLayout rflSocialAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rflSocialAvatar == null) {
        break missingId;
      }

      id = R.id.iv_social_avatar;
      ImageView ivSocialAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSocialAvatar == null) {
        break missingId;
      }

      id = R.id.tv_social_name;
      TextView tvSocialName = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialName == null) {
        break missingId;
      }

      id = R.id.iv_social_room_info_icon;
      ImageView ivSocialRoomInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSocialRoomInfoIcon == null) {
        break missingId;
      }

      id = R.id.tv_social_room_info_type;
      TextView tvSocialRoomInfoType = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialRoomInfoType == null) {
        break missingId;
      }

      id = R.id.tv_social_room_info_desc;
      TextView tvSocialRoomInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialRoomInfoDesc == null) {
        break missingId;
      }

      // All six views were found. Only now is the root cast and the holder built, so a partly
      // bound object is never created.
      return new PartySocialUserNewBinding((LinearLayout) rootView, rflSocialAvatar, ivSocialAvatar, tvSocialName, ivSocialRoomInfoIcon, tvSocialRoomInfoType, tvSocialRoomInfoDesc);
    }
    // getResourceName turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
