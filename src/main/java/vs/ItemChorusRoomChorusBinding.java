/*
 * Gives typed access to the chorus room item layout's ConstraintLayout root and its one required
 * BadgeAvatarView. inflate inflates without attaching, adds the root to the parent itself when
 * asked, and calls bind. bind throws naming img_avatar when no view below the root has that ID.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_chorus_room_chorus.
 */
public final class ItemChorusRoomChorusBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeAvatarView imgAvatar;

  private ItemChorusRoomChorusBinding(@NonNull ConstraintLayout rootView, @NonNull BadgeAvatarView imgAvatar) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChorusRoomChorusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChorusRoomChorusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chorus_room_chorus, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChorusRoomChorusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_avatar;
      BadgeAvatarView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another type throws ClassCastException.
      return new ItemChorusRoomChorusBinding((ConstraintLayout) rootView, imgAvatar);
    }
    // Only img_avatar can fail here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
