/*
 * Binds the user_card layout: a LinearLayout root with a StableAvatarView, an OnlineAvatarView,
 * two UserNameView fields, a TextView tip and a QuasaToButton action. The inflate overloads chain
 * into bind, which looks up the six children in field order. It throws a NullPointerException
 * naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.avatar.OnlineAvatarView;
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.user_card.
 */
public final class UserCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StableAvatarView imgAvatar;

  @NonNull
  public final OnlineAvatarView imgOnlineAvatar;

  @NonNull
  public final UserNameView tvName;

  /**
   * Typed UserNameView like tvName, so the slogan lookup must find that type or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final UserNameView tvSlogan;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final QuasaToButton btnAction;

  private UserCardBinding(@NonNull LinearLayout rootView, @NonNull StableAvatarView imgAvatar,
      @NonNull OnlineAvatarView imgOnlineAvatar, @NonNull UserNameView tvName,
      @NonNull UserNameView tvSlogan, @NonNull TextView tvTip, @NonNull QuasaToButton btnAction) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgOnlineAvatar = imgOnlineAvatar;
    this.tvName = tvName;
    this.tvSlogan = tvSlogan;
    this.tvTip = tvTip;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and no attach, for callers that add the root themselves.
   */
  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the binding gets the card's root even when parent is given;
    // addView handles the attach.
    View root = inflater.inflate(R.layout.user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id follows each lookup. For example, if img_avatar and img_online_avatar are found but
      // tv_name is not, the break leaves id equal to R.id.tv_name and the message names it.
      id = R.id.img_avatar;
      StableAvatarView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_online_avatar;
      OnlineAvatarView imgOnlineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      UserNameView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      UserNameView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Checked last, so a missing action button is reported only when the five views before it
      // exist.
      id = R.id.btn_action;
      QuasaToButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      return new UserCardBinding((LinearLayout) rootView, imgAvatar, imgOnlineAvatar, tvName, tvSlogan,
          tvTip, btnAction);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
