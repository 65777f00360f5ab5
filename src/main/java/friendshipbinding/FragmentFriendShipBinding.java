/*
 * Ties the fragment_friend_ship layout to typed fields. inflate turns the layout into views and
 * passes the root to bind. bind looks up twenty-four views under that root by id, from the refresh
 * layout and list down to the status container and pendant frame. It builds the holder only when
 * every one is found; a missing one makes bind throw with its id. Each public field is therefore
 * set once in the private constructor and is never null, and getRoot hands out the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.friendship.view.FriendShipStickHeadView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_friend_ship. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FragmentFriendShipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView friendShipRecyclerView;

  @NonNull
  public final FriendShipStickHeadView friendShipStickHead;

  @NonNull
  public final View friendShipViewHolder;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView save;

  @NonNull
  public final ImageView friendShipGuide;

  @NonNull
  public final ImageView friendShipHelp;

  @NonNull
  public final ImageView friendShipSetting;

  @NonNull
  public final TextView friendShipListTip;

  @NonNull
  public final ConstraintLayout clIntimateToken;

  @NonNull
  public final ImageView ivTalisman;

  @NonNull
  public final View viewRedDot;

  @NonNull
  public final TextView tvTokenName;

  @NonNull
  public final TextView tvTokenCount;

  @NonNull
  public final LinearLayout friendShipBottomContainer;

  @NonNull
  public final ImageView bottomAvatar1;

  @NonNull
  public final ImageView bottomAvatar2;

  @NonNull
  public final ImageView bottomAvatar3;

  @NonNull
  public final TextView friendShipInvitationView;

  @NonNull
  public final ContentContainer statusView;

  @NonNull
  public final FrameLayout pendantContainer;

  /**
   * Parameters follow the order of bind's lookups, which is also the fields' order. bind passes
   * each found view to the parameter of the same name, with the cast root first.
   */
  private FragmentFriendShipBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView friendShipRecyclerView, @NonNull FriendShipStickHeadView friendShipStickHead, @NonNull View friendShipViewHolder, @NonNull ImageView back, @NonNull TextView title, @NonNull TextView cancel, @NonNull TextView save, @NonNull ImageView friendShipGuide, @NonNull ImageView friendShipHelp, @NonNull ImageView friendShipSetting, @NonNull TextView friendShipListTip, @NonNull ConstraintLayout clIntimateToken, @NonNull ImageView ivTalisman, @NonNull View viewRedDot, @NonNull TextView tvTokenName, @NonNull TextView tvTokenCount, @NonNull LinearLayout friendShipBottomContainer, @NonNull ImageView bottomAvatar1, @NonNull ImageView bottomAvatar2, @NonNull ImageView bottomAvatar3, @NonNull TextView friendShipInvitationView, @NonNull ContentContainer statusView, @NonNull FrameLayout pendantContainer) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.friendShipRecyclerView = friendShipRecyclerView;
    this.friendShipStickHead = friendShipStickHead;
    this.friendShipViewHolder = friendShipViewHolder;
    this.back = back;
    this.title = title;
    this.cancel = cancel;
    this.save = save;
    this.friendShipGuide = friendShipGuide;
    this.friendShipHelp = friendShipHelp;
    this.friendShipSetting = friendShipSetting;
    this.friendShipListTip = friendShipListTip;
    this.clIntimateToken = clIntimateToken;
    this.ivTalisman = ivTalisman;
    this.viewRedDot = viewRedDot;
    this.tvTokenName = tvTokenName;
    this.tvTokenCount = tvTokenCount;
    this.friendShipBottomContainer = friendShipBottomContainer;
    this.bottomAvatar1 = bottomAvatar1;
    this.bottomAvatar2 = bottomAvatar2;
    this.bottomAvatar3 = bottomAvatar3;
    this.friendShipInvitationView = friendShipInvitationView;
    this.statusView = statusView;
    this.pendantContainer = pendantContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendShipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are dropped, since no parent supplies
    // layout params for them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendShipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attaching happens just below by
    // hand. Passing attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_friend_ship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendShipBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block with id left at the id just tried.
    // The throw after the block then names the first missing view in lookup order. For example, a
    // layout missing only save and pendant_container is reported for save.
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.friend_ship_recycler_view;
      RecyclerView friendShipRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (friendShipRecyclerView == null) {
        break missingId;
      }

      id = R.id.friend_ship_stick_head;
      // The result is cast to FriendShipStickHeadView on assignment. A view of another type under
      // friend_ship_stick_head throws a ClassCastException rather than taking the missing-id path.
      FriendShipStickHeadView friendShipStickHead = ViewBindings.findChildViewById(rootView, id);
      if (friendShipStickHead == null) {
        break missingId;
      }

      id = R.id.friend_ship_view_holder;
      View friendShipViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (friendShipViewHolder == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.friend_ship_guide;
      ImageView friendShipGuide = ViewBindings.findChildViewById(rootView, id);
      if (friendShipGuide == null) {
        break missingId;
      }

      id = R.id.friend_ship_help;
      ImageView friendShipHelp = ViewBindings.findChildViewById(rootView, id);
      if (friendShipHelp == null) {
        break missingId;
      }

      id = R.id.friend_ship_setting;
      ImageView friendShipSetting = ViewBindings.findChildViewById(rootView, id);
      if (friendShipSetting == null) {
        break missingId;
      }

      id = R.id.friend_ship_list_tip;
      TextView friendShipListTip = ViewBindings.findChildViewById(rootView, id);
      if (friendShipListTip == null) {
        break missingId;
      }

      id = R.id.cl_intimate_token;
      ConstraintLayout clIntimateToken = ViewBindings.findChildViewById(rootView, id);
      if (clIntimateToken == null) {
        break missingId;
      }

      id = R.id.iv_talisman;
      ImageView ivTalisman = ViewBindings.findChildViewById(rootView, id);
      if (ivTalisman == null) {
        break missingId;
      }

      id = R.id.view_red_dot;
      View viewRedDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRedDot == null) {
        break missingId;
      }

      id = R.id.tv_token_name;
      TextView tvTokenName = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenName == null) {
        break missingId;
      }

      id = R.id.tv_token_count;
      TextView tvTokenCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenCount == null) {
        break missingId;
      }

      id = R.id.friend_ship_bottom_container;
      LinearLayout friendShipBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_avatar1;
      ImageView bottomAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomAvatar1 == null) {
        break missingId;
      }

      id = R.id.bottom_avatar2;
      ImageView bottomAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomAvatar2 == null) {
        break missingId;
      }

      id = R.id.bottom_avatar3;
      ImageView bottomAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomAvatar3 == null) {
        break missingId;
      }

      id = R.id.friend_ship_invitation_view;
      TextView friendShipInvitationView = ViewBindings.findChildViewById(rootView, id);
      if (friendShipInvitationView == null) {
        break missingId;
      }

      id = R.id.status_view;
      ContentContainer statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.pendant_container;
      FrameLayout pendantContainer = ViewBindings.findChildViewById(rootView, id);
      if (pendantContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view. The root cast here is the last
      // step that can fail.
      return new FragmentFriendShipBinding((LinearLayout) rootView, refreshLayout, friendShipRecyclerView, friendShipStickHead, friendShipViewHolder, back, title, cancel, save, friendShipGuide, friendShipHelp, friendShipSetting, friendShipListTip, clIntimateToken, ivTalisman, viewRedDot, tvTokenName, tvTokenCount, friendShipBottomContainer, bottomAvatar1, bottomAvatar2, bottomAvatar3, friendShipInvitationView, statusView, pendantContainer);
    }
    // getResourceName gives the id as package:type/name, so the message shows the layout id rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
