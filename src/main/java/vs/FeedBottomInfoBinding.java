/*
 * Gives typed access to the ten child views of the feed bottom info layout under its LinearLayout
 * root. inflate inflates without attaching, adds the root to the parent itself when asked, and
 * passes it to bind. bind resolves each ID in the order its fields are declared and builds the
 * binding only when all ten are found; otherwise it throws with the first missing ID's resource
 * name. Every field is set once in the private constructor and never reassigned.
 */
package vs;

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
import com.lorrenia.ktvlib.view.OnlineIconView;
import com.lorrenia.ktvlib.view.RoomTagListView;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.feed_bottom_info: the room feed card's bottom info (KtvRoomFeedBottomInfoView). */
public final class FeedBottomInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvRoomName;
  @NonNull
  public final TextView tvOnlineCount;
  /**
   * Custom view types such as OnlineIconView, AutoScrollTextView and RoomTagListView must match
   * the layout's views exactly or be their superclasses, else bind throws ClassCastException.
   */
  @NonNull
  public final OnlineIconView onlineIconView;
  @NonNull
  public final ImageView ivTypeIcon;
  /**
   * tvRoomTypeName and tvRoomType are separate required views, found by feed_bottom_type_name and
   * feed_bottom_room_type.
   */
  @NonNull
  public final TextView tvRoomTypeName;
  @NonNull
  public final TextView tvRoomType;
  @NonNull
  public final AutoScrollTextView txtSongName;
  @NonNull
  public final RoomTagListView rvRoomTag;
  /**
   * Typed as TextView rather than a button class, so any TextView subclass carrying this ID
   * satisfies it.
   */
  @NonNull
  public final TextView btnEnterRoom;
  /**
   * Required like the rest: bind fails on a layout without feed_bottom_debug_info whatever the
   * view's visibility, since lookup ignores visibility.
   */
  @NonNull
  public final TextView tvDebugInfo;
  private FeedBottomInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRoomName, @NonNull TextView tvOnlineCount, @NonNull OnlineIconView onlineIconView, @NonNull ImageView ivTypeIcon, @NonNull TextView tvRoomTypeName, @NonNull TextView tvRoomType, @NonNull AutoScrollTextView txtSongName, @NonNull RoomTagListView rvRoomTag, @NonNull TextView btnEnterRoom, @NonNull TextView tvDebugInfo) {
    this.rootView = rootView;
    this.tvRoomName = tvRoomName;
    this.tvOnlineCount = tvOnlineCount;
    this.onlineIconView = onlineIconView;
    this.ivTypeIcon = ivTypeIcon;
    this.tvRoomTypeName = tvRoomTypeName;
    this.tvRoomType = tvRoomType;
    this.txtSongName = txtSongName;
    this.rvRoomTag = rvRoomTag;
    this.btnEnterRoom = btnEnterRoom;
    this.tvDebugInfo = tvDebugInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_bottom_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBottomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feed_bottom_room_name;
      // Searches below rootView only, not rootView itself; with duplicate IDs, the first match in
      // child order wins.
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.feed_bottom_online_count;
      TextView tvOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      id = R.id.feed_bottom_online_icon;
      OnlineIconView onlineIconView = ViewBindings.findChildViewById(rootView, id);
      if (onlineIconView == null) {
        break missingId;
      }

      id = R.id.feed_bottom_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.feed_bottom_type_name;
      TextView tvRoomTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTypeName == null) {
        break missingId;
      }

      id = R.id.feed_bottom_room_type;
      TextView tvRoomType = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.feed_bottom_song_name;
      AutoScrollTextView txtSongName = ViewBindings.findChildViewById(rootView, id);
      if (txtSongName == null) {
        break missingId;
      }

      id = R.id.feed_bottom_room_tags;
      RoomTagListView rvRoomTag = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomTag == null) {
        break missingId;
      }

      id = R.id.feed_bottom_enter_room;
      TextView btnEnterRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterRoom == null) {
        break missingId;
      }

      id = R.id.feed_bottom_debug_info;
      TextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugInfo == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new FeedBottomInfoBinding((LinearLayout) rootView, tvRoomName, tvOnlineCount, onlineIconView, ivTypeIcon, tvRoomTypeName, tvRoomType, txtSongName, rvRoomTag, btnEnterRoom, tvDebugInfo);
    }
    // Reached only by a break, so id is the first ID in the order above that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
