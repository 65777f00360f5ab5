/*
 * Binds friend_ship_relation, a merge layout. It shows a background view and a content row with a
 * left avatar and nickname, an intimate-token preview, and a right avatar and nickname. inflate
 * requires a parent, inflates the merged children into it and binds that parent, so the binding's
 * root is the caller's container rather than a new view. bind resolves the seven children in field
 * order; it returns a binding only when all are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.friendship.view.IntimateTokenPreviewView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_relation. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipRelationBinding implements ViewBinding {

  /**
   * The container the merged children sit in; this class never creates it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View relationBg;

  @NonNull
  public final LinearLayout relationContent;

  @NonNull
  public final BadgeAvatarView leftAvatar;

  @NonNull
  public final TextView leftNickName;

  @NonNull
  public final IntimateTokenPreviewView intimateTokenView;

  @NonNull
  public final BadgeAvatarView rightAvatar;

  @NonNull
  public final TextView rightNickName;

  private FriendShipRelationBinding(@NonNull View rootView, @NonNull View relationBg, @NonNull LinearLayout relationContent, @NonNull BadgeAvatarView leftAvatar, @NonNull TextView leftNickName, @NonNull IntimateTokenPreviewView intimateTokenView, @NonNull BadgeAvatarView rightAvatar, @NonNull TextView rightNickName) {
    this.rootView = rootView;
    this.relationBg = relationBg;
    this.relationContent = relationContent;
    this.leftAvatar = leftAvatar;
    this.leftNickName = leftNickName;
    this.intimateTokenView = intimateTokenView;
    this.rightAvatar = rightAvatar;
    this.rightNickName = rightNickName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipRelationBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", since a merge layout has no root of its
    // own to fall back on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, adding the children directly under
    // it.
    inflater.inflate(R.layout.friend_ship_relation, parent);
    return bind(parent);
  }

  @NonNull
  public static FriendShipRelationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id holding the current one. For example, a container
    // lacking right_avatar passes five checks, and the sixth breaks out naming right_avatar.
    missingId: {
      id = R.id.relation_bg;
      View relationBg = ViewBindings.findChildViewById(rootView, id);
      if (relationBg == null) {
        break missingId;
      }

      id = R.id.relation_content;
      LinearLayout relationContent = ViewBindings.findChildViewById(rootView, id);
      if (relationContent == null) {
        break missingId;
      }

      id = R.id.left_avatar;
      BadgeAvatarView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.left_nick_name;
      TextView leftNickName = ViewBindings.findChildViewById(rootView, id);
      if (leftNickName == null) {
        break missingId;
      }

      id = R.id.intimate_token_view;
      IntimateTokenPreviewView intimateTokenView = ViewBindings.findChildViewById(rootView, id);
      if (intimateTokenView == null) {
        break missingId;
      }

      id = R.id.right_avatar;
      BadgeAvatarView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.right_nick_name;
      TextView rightNickName = ViewBindings.findChildViewById(rootView, id);
      if (rightNickName == null) {
        break missingId;
      }

      // The custom-typed views come from the typed local assignments above. A view of another type
      // under those ids fails at that assignment, not here.
      return new FriendShipRelationBinding((View) rootView, relationBg, relationContent, leftAvatar, leftNickName, intimateTokenView, rightAvatar, rightNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
