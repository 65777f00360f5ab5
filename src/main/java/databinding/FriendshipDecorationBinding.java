/*
 * Exposes the fifteen child views of the fragment_friendship_decoration layout, rooted in a
 * LinearLayout, as typed final fields. The children include a Toolbar, header and preview views,
 * unlock and validity text, a ContentContainer, and a SlidingTabLayout paired with a ViewPager.
 * Callers inflate through either overload, which always ends in bind. bind builds the object only
 * after every id resolves through required. The fields are assigned once in the constructor and
 * never change afterwards.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.feature.friendship.decoration.view.HeadPicturePreview;
import com.lorrenia.quasato.feature.friendship.view.FriendShipHeaderView;
import com.lorrenia.quasato.feature.friendship.view.FriendShipView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_friendship_decoration.
 */
public final class FriendshipDecorationBinding implements ViewBinding {

  /**
   * Returned by getRoot with its concrete LinearLayout type, so callers can use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView friendShipHelp;

  @NonNull
  public final FriendShipHeaderView headerView;

  @NonNull
  public final FriendShipView boxView;

  @NonNull
  public final HeadPicturePreview pendantView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivUnlockIcon;

  @NonNull
  public final TextView tvUnlockLabel;

  @NonNull
  public final TextView tvUnlockDesc;

  @NonNull
  public final TextView tvValidity;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final ContentContainer stateView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FriendshipDecorationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ImageView friendShipHelp, @NonNull FriendShipHeaderView headerView, @NonNull FriendShipView boxView, @NonNull HeadPicturePreview pendantView, @NonNull TextView tvHint, @NonNull TextView tvName, @NonNull ImageView ivUnlockIcon, @NonNull TextView tvUnlockLabel, @NonNull TextView tvUnlockDesc, @NonNull TextView tvValidity, @NonNull TextView tvUse, @NonNull ContentContainer stateView, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.friendShipHelp = friendShipHelp;
    this.headerView = headerView;
    this.boxView = boxView;
    this.pendantView = pendantView;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.ivUnlockIcon = ivUnlockIcon;
    this.tvUnlockLabel = tvUnlockLabel;
    this.tvUnlockDesc = tvUnlockDesc;
    this.tvValidity = tvValidity;
    this.tvUse = tvUse;
    this.stateView = stateView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created detached and has no parent
   * layout params.
   */
  @NonNull
  public static FriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated without attaching. It is added to parent only when attachToParent
   * is true, which then requires parent to be non-null. Either way the freshly inflated root is
   * the view that bind searches.
   */
  @NonNull
  public static FriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friendship_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendshipDecorationBinding bind(@NonNull View rootView) {
    // The LinearLayout cast runs first, then the fifteen lookups run in written order. The first
    // missing id stops the whole call with a NullPointerException. A child whose class does not
    // match its cast stops it with a ClassCastException. Example: if tv_validity is absent, the
    // twelve ids listed before it have already been found, and the three after it are never looked
    // up.
    return new FriendshipDecorationBinding((LinearLayout) rootView,
        (Toolbar) required(rootView, R.id.toolbar),
        (ImageView) required(rootView, R.id.friend_ship_help),
        (FriendShipHeaderView) required(rootView, R.id.header_view),
        (FriendShipView) required(rootView, R.id.box_view),
        (HeadPicturePreview) required(rootView, R.id.pendant_view),
        (TextView) required(rootView, R.id.tv_hint),
        (TextView) required(rootView, R.id.tv_name),
        (ImageView) required(rootView, R.id.iv_unlock_icon),
        (TextView) required(rootView, R.id.tv_unlock_label),
        (TextView) required(rootView, R.id.tv_unlock_desc),
        (TextView) required(rootView, R.id.tv_validity),
        (TextView) required(rootView, R.id.tv_use),
        (ContentContainer) required(rootView, R.id.state_view),
        (SlidingTabLayout) required(rootView, R.id.tab_layout),
        (ViewPager) required(rootView, R.id.view_pager));
  }

  /**
   * Finds a single view by id below rootView. It returns the view when found and throws when the
   * lookup yields null, so callers never receive a null child.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
