/*
 * Binds friend_ship_card_holder, a FrameLayout whose one child is a FriendShipHolderBoxView. Both
 * inflate overloads end in bind, which returns a binding only if holder_box_view is found under
 * the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.friendship.view.FriendShipHolderBoxView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_card_holder. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipCardHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FriendShipHolderBoxView holderBoxView;

  private FriendShipCardHolderBinding(@NonNull FrameLayout rootView, @NonNull FriendShipHolderBoxView holderBoxView) {
    this.rootView = rootView;
    this.holderBoxView = holderBoxView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipCardHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendShipCardHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflate call never attaches, so it returns the new root rather than the parent.
    // Attachment is done by addView below.
    View root = inflater.inflate(R.layout.friend_ship_card_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendShipCardHolderBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup here, but the same labeled-block form applies: a miss breaks out
    // with id set and falls through to the exception below.
    missingId: {
      id = R.id.holder_box_view;
      FriendShipHolderBoxView holderBoxView = ViewBindings.findChildViewById(rootView, id);
      if (holderBoxView == null) {
        break missingId;
      }

      return new FriendShipCardHolderBinding((FrameLayout) rootView, holderBoxView);
    }
    // The message carries the full resource name of the missing id, not just its number, so the
    // absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
