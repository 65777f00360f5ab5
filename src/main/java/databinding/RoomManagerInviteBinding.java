/*
 * Binds R.layout.room_manager_invite, whose views are inflated straight into a caller's container
 * rather than under a root of their own. inflate requires a parent, adds the layout's contents to
 * it, and then binds against that parent, so getRoot returns the caller's ViewGroup. bind finds
 * invite_text, accept_button and reject_button in order and throws on the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_manager_invite.
 */
public final class RoomManagerInviteBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView inviteText;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView rejectButton;

  private RoomManagerInviteBinding(@NonNull View rootView, @NonNull TextView inviteText, @NonNull TextView acceptButton, @NonNull TextView rejectButton) {
    this.rootView = rootView;
    this.inviteText = inviteText;
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomManagerInviteBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is attached to it and it becomes the binding's
    // root. A null parent fails here with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so bind is given parent
    // itself.
    inflater.inflate(R.layout.room_manager_invite, parent);
    return bind(parent);
  }

  @NonNull
  public static RoomManagerInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.invite_text;
      TextView inviteText = ViewBindings.findChildViewById(rootView, id);
      if (inviteText == null) {
        break missingId;
      }

      id = R.id.accept_button;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.reject_button;
      TextView rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      // rootView is kept as a plain View, since it is whatever container the caller passed.
      return new RoomManagerInviteBinding((View) rootView, inviteText, acceptButton, rejectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
