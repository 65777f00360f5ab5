/*
 * Wraps the intimacy card layout in a typed object. Either inflate overload builds the view tree
 * and passes it to bind. bind looks up every required child by id in a fixed order, then either
 * returns a binding holding them all or throws, naming the first one it could not find. The
 * private constructor only stores references, and every field is final, so a binding keeps the
 * same views for its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_home_intimacy_card_view. The intimacy card on a family home's rank tab (FamilyHomeIntimacyCardView): the two closest members, their relationship and yesterday's intimacy.
 */
public final class FamilyHomeIntimacyCardViewBinding implements ViewBinding {

  /**
   * Root of the inflated tree, returned by getRoot; callers add this view, not the binding, to a
   * parent.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set to the same object as rootView, since bind casts the root itself rather than searching for
   * a child.
   */
  @NonNull
  public final FrameLayout intimacyCardRoot;

  @NonNull
  public final FrameLayout relationshipBg;

  @NonNull
  public final ImageView imgRelationship;

  @NonNull
  public final AvatarView avatarMe;

  @NonNull
  public final TextView txtMeName;

  @NonNull
  public final AvatarView avatarFriend;

  @NonNull
  public final TextView txtFriendName;

  @NonNull
  public final ImageView imgIntimacyScore;

  @NonNull
  public final TextView txtIntimacy;

  private FamilyHomeIntimacyCardViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout intimacyCardRoot, @NonNull FrameLayout relationshipBg, @NonNull ImageView imgRelationship, @NonNull AvatarView avatarMe, @NonNull TextView txtMeName, @NonNull AvatarView avatarFriend, @NonNull TextView txtFriendName, @NonNull ImageView imgIntimacyScore, @NonNull TextView txtIntimacy) {
    this.rootView = rootView;
    this.intimacyCardRoot = intimacyCardRoot;
    this.relationshipBg = relationshipBg;
    this.imgRelationship = imgRelationship;
    this.avatarMe = avatarMe;
    this.txtMeName = txtMeName;
    this.avatarFriend = avatarFriend;
    this.txtFriendName = txtFriendName;
    this.imgIntimacyScore = imgIntimacyScore;
    this.txtIntimacy = txtIntimacy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeIntimacyCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeIntimacyCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to that parent
    // without adding the view; attaching, if asked, is done by the next step instead.
    View root = inflater.inflate(R.layout.family_home_intimacy_card_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeIntimacyCardViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still holds the failing id, which
    // is what the error message reports.
    int id;
    missingId: {
      // The card's root is the layout's top FrameLayout; a root of any other type makes this cast
      // throw ClassCastException.
      FrameLayout intimacyCardRoot = (FrameLayout) rootView;

      id = R.id.relationship_bg;
      // findChildViewById searches below rootView and yields null when no view has the id, which
      // ends the block early.
      FrameLayout relationshipBg = ViewBindings.findChildViewById(rootView, id);
      if (relationshipBg == null) {
        break missingId;
      }

      id = R.id.img_relationship;
      ImageView imgRelationship = ViewBindings.findChildViewById(rootView, id);
      if (imgRelationship == null) {
        break missingId;
      }

      id = R.id.avatar_me;
      AvatarView avatarMe = ViewBindings.findChildViewById(rootView, id);
      if (avatarMe == null) {
        break missingId;
      }

      id = R.id.txt_me_name;
      TextView txtMeName = ViewBindings.findChildViewById(rootView, id);
      if (txtMeName == null) {
        break missingId;
      }

      id = R.id.avatar_friend;
      AvatarView avatarFriend = ViewBindings.findChildViewById(rootView, id);
      if (avatarFriend == null) {
        break missingId;
      }

      id = R.id.txt_friend_name;
      TextView txtFriendName = ViewBindings.findChildViewById(rootView, id);
      if (txtFriendName == null) {
        break missingId;
      }

      id = R.id.img_intimacy_score;
      ImageView imgIntimacyScore = ViewBindings.findChildViewById(rootView, id);
      if (imgIntimacyScore == null) {
        break missingId;
      }

      id = R.id.txt_intimacy;
      TextView txtIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (txtIntimacy == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FamilyHomeIntimacyCardViewBinding((FrameLayout) rootView, intimacyCardRoot, relationshipBg, imgRelationship, avatarMe, txtMeName, avatarFriend, txtFriendName, imgIntimacyScore, txtIntimacy);
    }
    // For example, if txt_me_name is absent, id still holds R.id.txt_me_name, and the name comes
    // back in package:type/entry form, ending with id/txt_me_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view by throwing a NullPointerException rather than
    // returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
