/*
 * Binds an invitation dialog layout with a LinearLayout root and seven child views: two images,
 * four texts and a TailLightView. The only entry point that inflates takes a parent and an attach
 * flag. It inflates the layout detached, attaches it by hand if asked, and hands the root to bind.
 * bind resolves the seven ids in a fixed order and either builds the binding or throws for the
 * first id it could not find. Callers without a parent pass null and false.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.general.view.taillight.TailLightView;

/**
 * Holds the views of R.layout.dialog_ktv_room_seat_or_sing_invite, a room's invitation to a seat or to sing.
 */
public final class DialogKtvRoomSeatOrSingInviteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TailLightView tailLightView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvAction;

  private DialogKtvRoomSeatOrSingInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvTitle, @NonNull ImageView ivAvatar, @NonNull TextView tvUserName,
      @NonNull TailLightView tailLightView, @NonNull TextView tvContent, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.ivAvatar = ivAvatar;
    this.tvUserName = tvUserName;
    this.tailLightView = tailLightView;
    this.tvContent = tvContent;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKtvRoomSeatOrSingInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root and not the parent; the
    // parent is passed only so the root can take layout params from it.
    View root = inflater.inflate(R.layout.dialog_ktv_room_seat_or_sing_invite, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKtvRoomSeatOrSingInviteBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found, for the error message below.
    int id;
    // Each lookup breaks out on its first null, so later ids are never searched; if the avatar is
    // absent, the name, tail light, content and action lookups are skipped.
    missingId: {
      id = R.id.seat_sing_invite_close;
      // findChildViewById searches the root's children and their subtrees, not the root view
      // itself, and returns null when no view has the id.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_tail_light;
      TailLightView tailLightView = ViewBindings.findChildViewById(rootView, id);
      if (tailLightView == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.seat_sing_invite_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new DialogKtvRoomSeatOrSingInviteBinding((LinearLayout) rootView, ivClose, tvTitle, ivAvatar,
          tvUserName, tailLightView, tvContent, tvAction);
    }
    // getResourceName turns the numeric id into a package:type/entry name, giving a message such
    // as Missing required view with ID: <package>:id/seat_sing_invite_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
