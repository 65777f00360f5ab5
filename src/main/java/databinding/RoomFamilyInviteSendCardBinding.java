/*
 * Binds R.layout.room_family_invite_send_card, a ConstraintLayout with one ImageView and two
 * TextViews, into one holder. The only entry points are the three-argument inflate, which builds
 * the tree and forwards its root, and bind, which finds iv_close, tv_btn_send and tv_message in
 * that order. Any id that is not found stops the search and throws a NullPointerException carrying
 * that id's resource name, so a returned binding always has all three views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_family_invite_send_card.
 */
public final class RoomFamilyInviteSendCardBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBtnSend;

  @NonNull
  public final TextView tvMessage;

  private RoomFamilyInviteSendCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvBtnSend, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvBtnSend = tvBtnSend;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFamilyInviteSendCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false lets the parent shape the layout params without the view
    // being added twice. addView then attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.room_family_invite_send_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFamilyInviteSendCardBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means the current id was not found, and the throw after the block
    // uses that id.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_btn_send;
      TextView tvBtnSend = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSend == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RoomFamilyInviteSendCardBinding((ConstraintLayout) rootView, ivClose, tvBtnSend, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
