/*
 * Binds a RecyclerView and an empty-placeholder LinearLayout from an inflated friend-invite layout
 * whose root is a FrameLayout. inflate builds the tree and bind resolves the list first and the
 * placeholder second. When a view is missing, the exception names it, and no binding is created.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.dialog_invite_friends.
 */
public final class DialogInviteFriendsBinding implements ViewBinding {

  /**
   * Typed FrameLayout, so getRoot returns it without a cast at the caller.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvDialogInviteFriends;

  /**
   * Required like the list: if the placeholder id is absent, bind throws even though the list was
   * found.
   */
  @NonNull
  public final LinearLayout inviteFriendsEmptyPlaceholderLl;

  private DialogInviteFriendsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvDialogInviteFriends, @NonNull LinearLayout inviteFriendsEmptyPlaceholderLl) {
    this.rootView = rootView;
    this.rvDialogInviteFriends = rvDialogInviteFriends;
    this.inviteFriendsEmptyPlaceholderLl = inviteFriendsEmptyPlaceholderLl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent provides layout params for the root; it is attached below only when asked, so the
    // layout root is always what bind receives.
    View root = inflater.inflate(R.layout.dialog_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteFriendsBinding bind(@NonNull View rootView) {
    int id;
    // If rv_dialog_invite_friends is missing, the break leaves id at that value and the
    // placeholder is never searched; if only the placeholder is missing, id names it.
    missingId: {
      id = R.id.rv_dialog_invite_friends;
      RecyclerView rvDialogInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogInviteFriends == null) {
        break missingId;
      }

      id = R.id.invite_friends_empty_placeholder_ll;
      LinearLayout inviteFriendsEmptyPlaceholderLl = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsEmptyPlaceholderLl == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; a LinearLayout root here would throw
      // ClassCastException.
      return new DialogInviteFriendsBinding((FrameLayout) rootView, rvDialogInviteFriends, inviteFriendsEmptyPlaceholderLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
