/*
 * Builds a typed holder for the twelve child views of the friend_ship_view layout, whose root must
 * be a FrameLayout. Both inflate overloads create the layout detached, optionally add it to a
 * parent, and then pass the root to bind. bind resolves every id through required, which either
 * returns the found view or throws. A binding therefore exists only when the whole view set was
 * present with the expected types.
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
import com.lorrenia.quasato.shared.view.CircleImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_view.
 */
public final class FriendShipViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView itemBgCard;

  @NonNull
  public final FrameLayout itemRelationshipContainer;

  @NonNull
  public final View avatarFrame;

  @NonNull
  public final CircleImageView itemAvatar;

  @NonNull
  public final ImageView itemPendant;

  @NonNull
  public final ImageView itemRelationIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemRelationLevel;

  @NonNull
  public final LinearLayout itemCollectionContainer;

  @NonNull
  public final TextView itemCollectionCount;

  @NonNull
  public final View vBottom;

  private FriendShipViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemContainer, @NonNull ImageView itemBgCard, @NonNull FrameLayout itemRelationshipContainer, @NonNull View avatarFrame, @NonNull CircleImageView itemAvatar, @NonNull ImageView itemPendant, @NonNull ImageView itemRelationIcon, @NonNull TextView itemName, @NonNull TextView itemRelationLevel, @NonNull LinearLayout itemCollectionContainer, @NonNull TextView itemCollectionCount, @NonNull View vBottom) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemBgCard = itemBgCard;
    this.itemRelationshipContainer = itemRelationshipContainer;
    this.avatarFrame = avatarFrame;
    this.itemAvatar = itemAvatar;
    this.itemPendant = itemPendant;
    this.itemRelationIcon = itemRelationIcon;
    this.itemName = itemName;
    this.itemRelationLevel = itemRelationLevel;
    this.itemCollectionContainer = itemCollectionContainer;
    this.itemCollectionCount = itemCollectionCount;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FriendShipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView by hand means the same root is
   * bound in both cases. A non-null parent still supplies layout params to the root. Passing true
   * for attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FriendShipViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.friend_ship_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendShipViewBinding bind(@NonNull View rootView) {
    // Java evaluates these arguments left to right. The root is cast to FrameLayout first, then
    // each id is checked in the listed order. The first absent id throws NullPointerException, and
    // a view of another class throws ClassCastException.
    return new FriendShipViewBinding((FrameLayout) rootView,
        (FrameLayout) required(rootView, R.id.item_container),
        (ImageView) required(rootView, R.id.item_bg_card),
        (FrameLayout) required(rootView, R.id.item_relationship_container),
        (View) required(rootView, R.id.avatar_frame),
        (CircleImageView) required(rootView, R.id.item_avatar),
        (ImageView) required(rootView, R.id.item_pendant),
        (ImageView) required(rootView, R.id.item_relation_icon),
        (TextView) required(rootView, R.id.item_name),
        (TextView) required(rootView, R.id.item_relation_level),
        (LinearLayout) required(rootView, R.id.item_collection_container),
        (TextView) required(rootView, R.id.item_collection_count),
        (View) required(rootView, R.id.v_bottom));
  }

  /**
   * Looks up one descendant by id and returns it, or throws NullPointerException carrying the full
   * resource name of the id. No binding object is created when it throws.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
