/*
 * Binds friend_ship_card, a FrameLayout wrapping a single FriendShipBoxView. The inflate overloads
 * produce the root and hand it to bind. bind finds cardView by id and builds the binding, or
 * throws a NullPointerException naming the missing id.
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
import com.lorrenia.quasato.feature.friendship.view.FriendShipBoxView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_card. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FriendShipBoxView cardView;

  private FriendShipCardBinding(@NonNull FrameLayout rootView, @NonNull FriendShipBoxView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendShipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params. With attachToParent true, the root
    // is added explicitly below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.friend_ship_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendShipCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_view;
      FriendShipBoxView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root element is not a FrameLayout. The
      // typed assignment of cardView above likewise requires the view under card_view to be a
      // FriendShipBoxView.
      return new FriendShipCardBinding((FrameLayout) rootView, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
