/*
 * Binds the best-match row layout to typed fields. Either inflate path builds the view tree and
 * hands it to bind, which looks up six required children by id and throws on the first one that is
 * absent. The fields are final and set once in the private constructor, so a binding always points
 * at the tree it was built from. Callers place the row through getRoot, and every child field
 * refers into that same tree.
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
import com.lorrenia.quasato.shared.view.FollowButton;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_search_friend_best_user. The best match's row in the friend search (SearchFriendBestUserComponent): its tips above the user.
 */
public final class ItemSearchFriendBestUserBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot. It is typed LinearLayout because bind casts the
   * inflated root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final UserNameView userName;

  @NonNull
  public final TextView tvSid;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final FollowButton followBtn;

  private ItemSearchFriendBestUserBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTips, @NonNull AvatarView avatar, @NonNull UserNameView userName, @NonNull TextView tvSid, @NonNull TextView tvSignature, @NonNull FollowButton followBtn) {
    this.rootView = rootView;
    this.tvTips = tvTips;
    this.avatar = avatar;
    this.userName = userName;
    this.tvSid = tvSid;
    this.tvSignature = tvSignature;
    this.followBtn = followBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFriendBestUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container
    // and the caller adds the row later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFriendBestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout root's params are generated for it, but attach is always
    // false here. Attaching is done separately below, so bind receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_search_friend_best_user, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFriendBestUserBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the error names the first view that was not
    // found.
    int id;
    // Each lookup breaks out of this block on null, and only reaching its end constructs the
    // binding, so no partly bound object is ever returned.
    missingId: {
      // The lookup order sets which id is reported: if both tv_tips and avatar are absent, only
      // tv_tips is named.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      UserNameView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.tv_sid;
      TextView tvSid = ViewBindings.findChildViewById(rootView, id);
      if (tvSid == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      FollowButton followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that isn't a LinearLayout throws ClassCastException here
      // after all six children were found.
      return new ItemSearchFriendBestUserBinding((LinearLayout) rootView, tvTips, avatar, userName, tvSid, tvSignature, followBtn);
    }
    // Turns the numeric id into its package:type/name form for the message. An id unknown to these
    // resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
