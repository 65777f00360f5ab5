/*
 * Resolves eighteen child views of one layout into public final fields, each typed as the layout
 * declares it, including a TagGroup and three AvatarView slots. Creation always flows from inflate
 * to bind to the private constructor. bind checks every id in turn and throws at the first absent
 * one, so a returned binding never holds a null from a failed lookup. The root is cast to
 * FrameLayout only after all lookups pass, so binding a root of another type fails with
 * ClassCastException at that point.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.shared.view.flow.TagGroup;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.room_square. */
public final class RoomSquareBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout roomBg;

  @NonNull
  public final FrameLayout roomContainer;

  @NonNull
  public final ImageView ivRoomCover;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final LinearLayout subTitleLayout;

  @NonNull
  public final ImageView ivSubTitleIcon;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TagGroup tagRoom;

  @NonNull
  public final LinearLayout clOnlineUsersIcon;

  /**
   * The three avatar slots have separate ids, and bind requires all three to be present.
   */
  @NonNull
  public final AvatarView avatar1;

  @NonNull
  public final AvatarView avatar2;

  @NonNull
  public final AvatarView avatar3;

  @NonNull
  public final ImageView ivUserCountIcon;

  @NonNull
  public final TextView tvUserCount;

  @NonNull
  public final ImageView ivRoomLevel;

  @NonNull
  public final ImageView ivTopRightIcon;

  /**
   * The argument order matches the fields and the lookups in bind. Since most arguments share the
   * ImageView or TextView type, swapping two of them would still compile but bind the wrong views.
   */
  private RoomSquareBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout roomBg, @NonNull FrameLayout roomContainer, @NonNull ImageView ivRoomCover, @NonNull ImageView ivCategory, @NonNull TextView tvCategory, @NonNull TextView tvRoomName, @NonNull LinearLayout subTitleLayout, @NonNull ImageView ivSubTitleIcon, @NonNull TextView tvSubTitle, @NonNull TagGroup tagRoom, @NonNull LinearLayout clOnlineUsersIcon, @NonNull AvatarView avatar1, @NonNull AvatarView avatar2, @NonNull AvatarView avatar3, @NonNull ImageView ivUserCountIcon, @NonNull TextView tvUserCount, @NonNull ImageView ivRoomLevel, @NonNull ImageView ivTopRightIcon) {
    this.rootView = rootView;
    this.roomBg = roomBg;
    this.roomContainer = roomContainer;
    this.ivRoomCover = ivRoomCover;
    this.ivCategory = ivCategory;
    this.tvCategory = tvCategory;
    this.tvRoomName = tvRoomName;
    this.subTitleLayout = subTitleLayout;
    this.ivSubTitleIcon = ivSubTitleIcon;
    this.tvSubTitle = tvSubTitle;
    this.tagRoom = tagRoom;
    this.clOnlineUsersIcon = clOnlineUsersIcon;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.ivUserCountIcon = ivUserCountIcon;
    this.tvUserCount = tvUserCount;
    this.ivRoomLevel = ivRoomLevel;
    this.ivTopRightIcon = ivTopRightIcon;
  }

  /**
   * The return type is narrowed from ViewBinding's View to FrameLayout, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. If attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.room_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSquareBinding bind(@NonNull View rootView) {
    int id;
    // Example: if R.id.iv_category is absent, the first three lookups succeed, id is then set to
    // R.id.iv_category, the lookup returns null, and the break exits the block. The message names
    // iv_category, and the fourteen later ids are never checked.
    missingId: {
      id = R.id.room_bg;
      ConstraintLayout roomBg = ViewBindings.findChildViewById(rootView, id);
      if (roomBg == null) {
        break missingId;
      }

      id = R.id.room_container;
      FrameLayout roomContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomContainer == null) {
        break missingId;
      }

      id = R.id.iv_room_cover;
      ImageView ivRoomCover = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomCover == null) {
        break missingId;
      }

      id = R.id.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.sub_title_layout;
      LinearLayout subTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLayout == null) {
        break missingId;
      }

      id = R.id.iv_sub_title_icon;
      ImageView ivSubTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubTitleIcon == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tag_room;
      // findChildViewById is generic, so the assignment target fixes the type. A view of a
      // different class under this id throws ClassCastException here, before the null check is
      // reached.
      TagGroup tagRoom = ViewBindings.findChildViewById(rootView, id);
      if (tagRoom == null) {
        break missingId;
      }

      id = R.id.cl_online_users_icon;
      LinearLayout clOnlineUsersIcon = ViewBindings.findChildViewById(rootView, id);
      if (clOnlineUsersIcon == null) {
        break missingId;
      }

      id = R.id.avatar1;
      AvatarView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.avatar2;
      AvatarView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.avatar3;
      AvatarView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.iv_user_count_icon;
      ImageView ivUserCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserCountIcon == null) {
        break missingId;
      }

      id = R.id.tv_user_count;
      TextView tvUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCount == null) {
        break missingId;
      }

      id = R.id.iv_room_level;
      ImageView ivRoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomLevel == null) {
        break missingId;
      }

      id = R.id.iv_top_right_icon;
      ImageView ivTopRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRightIcon == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups returned a view.
      return new RoomSquareBinding((FrameLayout) rootView, roomBg, roomContainer, ivRoomCover, ivCategory, tvCategory, tvRoomName, subTitleLayout, ivSubTitleIcon, tvSubTitle, tagRoom, clOnlineUsersIcon, avatar1, avatar2, avatar3, ivUserCountIcon, tvUserCount, ivRoomLevel, ivTopRightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled as a NullPointerException, and the resolved resource name is
    // the only detail in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
