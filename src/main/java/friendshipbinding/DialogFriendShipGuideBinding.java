/*
 * Ties the dialog_friend_ship_guide layout to typed fields. inflate turns the layout into views
 * and passes the root to bind. bind finds the content layout, the guide pager, its circle
 * indicator, the confirm text and the close image under that root. The holder is built only when
 * all five are there, and otherwise bind throws with the first missing id. Callers can then reach
 * each view through a field that is set once and never null.
 */
package friendshipbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.friendship.view.FriendShipGuideViewPager;
import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_friend_ship_guide. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogFriendShipGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FriendShipGuideViewPager viewPager;

  @NonNull
  public final CircleIndicator indicatorView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView closeButton;

  private DialogFriendShipGuideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout, @NonNull FriendShipGuideViewPager viewPager, @NonNull CircleIndicator indicatorView, @NonNull TextView confirmButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
    this.indicatorView = indicatorView;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFriendShipGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the layout_* attributes of the layout's root, since no
    // parent supplies layout params for them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFriendShipGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens below by hand. Passing
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_friend_ship_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFriendShipGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just tried. The
    // throw below then names the first view missing in this order: content layout, pager,
    // indicator, confirm, close.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The found view is cast to FriendShipGuideViewPager on assignment. A view of another type
      // under view_pager fails with a ClassCastException rather than reaching the missing-id path.
      FriendShipGuideViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      CircleIndicator indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new DialogFriendShipGuideBinding((FrameLayout) rootView, contentLayout, viewPager, indicatorView, confirmButton, closeButton);
    }
    // The numeric id is turned into its package:type/name form so the message names the view by
    // its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
