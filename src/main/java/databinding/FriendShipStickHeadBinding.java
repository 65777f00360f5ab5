/*
 * Gives callers typed access to the eight child views of the friend_ship_stick_head layout, held
 * in final fields. The layout is inflated straight into a caller's parent. bind then searches that
 * parent for eight ids in a fixed order and stops at the first one that is absent. A binding is
 * built only when every lookup succeeded, so each public field is non-null for the object's
 * lifetime. A missing view ends in a NullPointerException that names its id.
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
import com.lorrenia.quasato.feature.friendship.view.FriendShipAliasesNameView;
import com.lorrenia.quasato.feature.friendship.view.FriendShipRelationView;
import com.lorrenia.quasato.shared.widget.PagNetWorkView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.friend_ship_stick_head. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipStickHeadBinding implements ViewBinding {

  /**
   * Via inflate this is the caller's parent, not a view created from the layout; via bind it is
   * whatever view was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final PAGView pagStar;

  @NonNull
  public final FriendShipRelationView relationView;

  @NonNull
  public final PagNetWorkView pagMotionEffects;

  @NonNull
  public final FriendShipAliasesNameView relationNickView;

  @NonNull
  public final LinearLayout friendShipChangeStickBtn;

  @NonNull
  public final ImageView ivChangeStick;

  @NonNull
  public final TextView tvChangeStick;

  private FriendShipStickHeadBinding(@NonNull View rootView, @NonNull ImageView ivBg, @NonNull PAGView pagStar, @NonNull FriendShipRelationView relationView, @NonNull PagNetWorkView pagMotionEffects, @NonNull FriendShipAliasesNameView relationNickView, @NonNull LinearLayout friendShipChangeStickBtn, @NonNull ImageView ivChangeStick, @NonNull TextView tvChangeStick) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.pagStar = pagStar;
    this.relationView = relationView;
    this.pagMotionEffects = pagMotionEffects;
    this.relationNickView = relationNickView;
    this.friendShipChangeStickBtn = friendShipChangeStickBtn;
    this.ivChangeStick = ivChangeStick;
    this.tvChangeStick = tvChangeStick;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the two-argument LayoutInflater call, which attaches the layout's views to parent, and
   * then binds parent itself. So parent is required, and it becomes the view returned by getRoot.
   */
  @NonNull
  public static FriendShipStickHeadBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not kept: with a non-null root, LayoutInflater returns that root, which
    // is the parent already in hand.
    inflater.inflate(R.layout.friend_ship_stick_head, parent);
    return bind(parent);
  }

  @NonNull
  public static FriendShipStickHeadBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block, so reaching its last statement means all
    // eight views exist. Example: if relation_view is absent, id equals R.id.relation_view when
    // control breaks, the five later ids are never searched, and the message names relation_view.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.pag_star;
      PAGView pagStar = ViewBindings.findChildViewById(rootView, id);
      if (pagStar == null) {
        break missingId;
      }

      id = R.id.relation_view;
      FriendShipRelationView relationView = ViewBindings.findChildViewById(rootView, id);
      if (relationView == null) {
        break missingId;
      }

      id = R.id.pag_motion_effects;
      PagNetWorkView pagMotionEffects = ViewBindings.findChildViewById(rootView, id);
      if (pagMotionEffects == null) {
        break missingId;
      }

      id = R.id.relation_nick_view;
      FriendShipAliasesNameView relationNickView = ViewBindings.findChildViewById(rootView, id);
      if (relationNickView == null) {
        break missingId;
      }

      id = R.id.friend_ship_change_stick_btn;
      LinearLayout friendShipChangeStickBtn = ViewBindings.findChildViewById(rootView, id);
      if (friendShipChangeStickBtn == null) {
        break missingId;
      }

      id = R.id.iv_change_stick;
      ImageView ivChangeStick = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeStick == null) {
        break missingId;
      }

      id = R.id.tv_change_stick;
      TextView tvChangeStick = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeStick == null) {
        break missingId;
      }

      return new FriendShipStickHeadBinding((View) rootView, ivBg, pagStar, relationView, pagMotionEffects, relationNickView, friendShipChangeStickBtn, ivChangeStick, tvChangeStick);
    }
    // getResourceName turns the int id into its full resource name, such as package:id/pag_star,
    // so the message is readable rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
