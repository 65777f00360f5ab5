/*
 * Binds friend_ship_header. It holds a ratio-sized background, an animated star view, two avatar
 * containers each with an avatar and a name, a relation icon with a level, and text rows for
 * collected cards, days together, creation date and familiarity. Instead of a labeled block with a
 * break per view, bind passes each lookup through the required helper as a constructor argument,
 * so all twenty-seven children are resolved in one expression. The inflate overloads produce a
 * detached FrameLayout root, optionally attach it, and hand it to bind.
 */
package databinding;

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
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout;
import com.lorrenia.quasato.shared.view.RatioFrameLayout;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.friend_ship_header.
 */
public final class FriendShipHeaderBinding implements ViewBinding {

  /**
   * The FrameLayout at the top of friend_ship_header; every other field is found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EnhancedRelativeLayout headerContainer;

  @NonNull
  public final RatioFrameLayout arRatio;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final PAGView pagStar;

  /**
   * Declared as a plain View, so the cast in bind accepts any widget type under this id. ivRedDot
   * is declared the same way.
   */
  @NonNull
  public final View vBackground;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainer;

  @NonNull
  public final ImageView ivMeAvatar;

  @NonNull
  public final TextView tvMeName;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final FrameLayout flDecoration;

  @NonNull
  public final ImageView ivFriendShip1;

  @NonNull
  public final ImageView ivFriendShip2;

  @NonNull
  public final ImageView ivRelation;

  @NonNull
  public final View ivRedDot;

  @NonNull
  public final TextView tvFriendLevel;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerRight;

  @NonNull
  public final ImageView ivHeAvatar;

  @NonNull
  public final TextView tvHeName;

  @NonNull
  public final TextView tvCollectedCards;

  @NonNull
  public final LinearLayout llRelationInfo;

  @NonNull
  public final TextView tvDaysTogether;

  @NonNull
  public final LinearLayout llDaysHint;

  @NonNull
  public final TextView tvCreatedDate;

  @NonNull
  public final ImageView ivFamiliar;

  @NonNull
  public final TextView tvRelationValue;

  @NonNull
  public final TextView tvAddFamiliarity;

  /**
   * The arguments arrive already non-null, because required throws before the constructor runs if
   * any lookup fails.
   */
  private FriendShipHeaderBinding(@NonNull FrameLayout rootView, @NonNull EnhancedRelativeLayout headerContainer, @NonNull RatioFrameLayout arRatio, @NonNull ImageView ivBg, @NonNull PAGView pagStar, @NonNull View vBackground, @NonNull LinearLayout llContent, @NonNull EnhancedRelativeLayout erlAvatarContainer, @NonNull ImageView ivMeAvatar, @NonNull TextView tvMeName, @NonNull ImageView ivCrown, @NonNull FrameLayout flDecoration, @NonNull ImageView ivFriendShip1, @NonNull ImageView ivFriendShip2, @NonNull ImageView ivRelation, @NonNull View ivRedDot, @NonNull TextView tvFriendLevel, @NonNull EnhancedRelativeLayout erlAvatarContainerRight, @NonNull ImageView ivHeAvatar, @NonNull TextView tvHeName, @NonNull TextView tvCollectedCards, @NonNull LinearLayout llRelationInfo, @NonNull TextView tvDaysTogether, @NonNull LinearLayout llDaysHint, @NonNull TextView tvCreatedDate, @NonNull ImageView ivFamiliar, @NonNull TextView tvRelationValue, @NonNull TextView tvAddFamiliarity) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.arRatio = arRatio;
    this.ivBg = ivBg;
    this.pagStar = pagStar;
    this.vBackground = vBackground;
    this.llContent = llContent;
    this.erlAvatarContainer = erlAvatarContainer;
    this.ivMeAvatar = ivMeAvatar;
    this.tvMeName = tvMeName;
    this.ivCrown = ivCrown;
    this.flDecoration = flDecoration;
    this.ivFriendShip1 = ivFriendShip1;
    this.ivFriendShip2 = ivFriendShip2;
    this.ivRelation = ivRelation;
    this.ivRedDot = ivRedDot;
    this.tvFriendLevel = tvFriendLevel;
    this.erlAvatarContainerRight = erlAvatarContainerRight;
    this.ivHeAvatar = ivHeAvatar;
    this.tvHeName = tvHeName;
    this.tvCollectedCards = tvCollectedCards;
    this.llRelationInfo = llRelationInfo;
    this.tvDaysTogether = tvDaysTogether;
    this.llDaysHint = llDaysHint;
    this.tvCreatedDate = tvCreatedDate;
    this.ivFamiliar = ivFamiliar;
    this.tvRelationValue = tvRelationValue;
    this.tvAddFamiliarity = tvAddFamiliarity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendShipHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated without attaching, so inflate returns the root itself. attachToParent
    // true then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.friend_ship_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendShipHeaderBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so the root cast runs first and the lookups then
    // follow the listed order. The first id not found throws, and the rest are never searched. For
    // example, if iv_crown is missing, nine lookups succeed and the tenth throws naming iv_crown.
    // Each cast also fails with a ClassCastException if the found view has a different type.
    return new FriendShipHeaderBinding((FrameLayout) rootView,
        (EnhancedRelativeLayout) required(rootView, R.id.header_container),
        (RatioFrameLayout) required(rootView, R.id.ar_ratio),
        (ImageView) required(rootView, R.id.iv_bg),
        (PAGView) required(rootView, R.id.pag_star),
        (View) required(rootView, R.id.v_background),
        (LinearLayout) required(rootView, R.id.ll_content),
        (EnhancedRelativeLayout) required(rootView, R.id.erl_avatar_container),
        (ImageView) required(rootView, R.id.iv_me_avatar),
        (TextView) required(rootView, R.id.tv_me_name),
        (ImageView) required(rootView, R.id.iv_crown),
        (FrameLayout) required(rootView, R.id.fl_decoration),
        (ImageView) required(rootView, R.id.iv_friend_ship_1),
        (ImageView) required(rootView, R.id.iv_friend_ship_2),
        (ImageView) required(rootView, R.id.iv_relation),
        (View) required(rootView, R.id.iv_red_dot),
        (TextView) required(rootView, R.id.tv_friend_level),
        (EnhancedRelativeLayout) required(rootView, R.id.erl_avatar_container_right),
        (ImageView) required(rootView, R.id.iv_he_avatar),
        (TextView) required(rootView, R.id.tv_he_name),
        (TextView) required(rootView, R.id.tv_collected_cards),
        (LinearLayout) required(rootView, R.id.ll_relation_info),
        (TextView) required(rootView, R.id.tv_days_together),
        (LinearLayout) required(rootView, R.id.ll_days_hint),
        (TextView) required(rootView, R.id.tv_created_date),
        (ImageView) required(rootView, R.id.iv_familiar),
        (TextView) required(rootView, R.id.tv_relation_value),
        (TextView) required(rootView, R.id.tv_add_familiarity));
  }

  /**
   * Looks up one child by id and returns it, or throws a NullPointerException carrying the
   * resource name. The caller's cast gives the concrete type.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName resolves the numeric id back to its name, so the message identifies which
      // view the layout lacks.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
