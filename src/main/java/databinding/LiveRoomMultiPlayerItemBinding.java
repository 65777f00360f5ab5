/*
 * Wraps a layout rooted at a FrameLayout and exposes fifteen children as typed fields, including
 * SeatSpeakingView and AvatarListView types. The inflate overloads build the tree, attach it to a
 * parent only on request, and pass the root to bind. bind checks each child right after looking it
 * up and throws on the first one missing, naming its resource. Only when all fifteen are found
 * does it build the binding through the private constructor.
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
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.multiplayer.view.SeatSpeakingView;
import com.lorrenia.quasato.user.view.AvatarListView;

/** Holds the views of R.layout.live_room_multi_player_item. */
public final class LiveRoomMultiPlayerItemBinding implements ViewBinding {

  /**
   * Exposed through getRoot, which returns the FrameLayout type so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView avatarBlur;

  @NonNull
  public final ImageView avatarCircle;

  /**
   * clickArea and hostBadge are declared as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final FrameLayout speakingContainer;

  @NonNull
  public final LinearLayout closedLayout;

  @NonNull
  public final FrameLayout seatBadge;

  @NonNull
  public final TextView seatNumber;

  @NonNull
  public final View hostBadge;

  @NonNull
  public final ImageView micStatus;

  @NonNull
  public final SeatSpeakingView speakingView;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView goldIcon;

  @NonNull
  public final TextView goldCount;

  @NonNull
  public final AvatarListView avatarListTop;

  /**
   * Private and positional, so bind must pass its arguments in exactly this order. Several
   * parameters share a type, such as the FrameLayouts avatarContainer, speakingContainer and
   * seatBadge, so a swap would compile yet store views in the wrong fields.
   */
  private LiveRoomMultiPlayerItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarBlur, @NonNull ImageView avatarCircle, @NonNull View clickArea, @NonNull FrameLayout speakingContainer, @NonNull LinearLayout closedLayout, @NonNull FrameLayout seatBadge, @NonNull TextView seatNumber, @NonNull View hostBadge, @NonNull ImageView micStatus, @NonNull SeatSpeakingView speakingView, @NonNull TextView tvUserName, @NonNull ImageView goldIcon, @NonNull TextView goldCount, @NonNull AvatarListView avatarListTop) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarBlur = avatarBlur;
    this.avatarCircle = avatarCircle;
    this.clickArea = clickArea;
    this.speakingContainer = speakingContainer;
    this.closedLayout = closedLayout;
    this.seatBadge = seatBadge;
    this.seatNumber = seatNumber;
    this.hostBadge = hostBadge;
    this.micStatus = micStatus;
    this.speakingView = speakingView;
    this.tvUserName = tvUserName;
    this.goldIcon = goldIcon;
    this.goldCount = goldCount;
    this.avatarListTop = avatarListTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomMultiPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomMultiPlayerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attachment so the inflater can still build layout params from parent.
    // The addView call below then uses them and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.live_room_multi_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomMultiPlayerItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that the ID passed to getResourceName always matches the
    // lookup just made.
    int id;
    // Each check throws on the spot, so the first missing child in this order is reported and
    // later children are not searched. Example: with both seat_number and mic_status absent, the
    // message names seat_number, the eighth lookup, and mic_status, the tenth, is never tried.
    id = R.id.avatar_container;
    FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
    if (avatarContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.avatar_blur;
    // For typed lookups like this one, a view of another class under the same ID fails with
    // ClassCastException at the assignment, not with the missing-view message.
    ImageView avatarBlur = ViewBindings.findChildViewById(rootView, id);
    if (avatarBlur == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.avatar_circle;
    ImageView avatarCircle = ViewBindings.findChildViewById(rootView, id);
    if (avatarCircle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.click_area;
    // Looked up as plain View, so a view of any class with this ID passes the check.
    View clickArea = ViewBindings.findChildViewById(rootView, id);
    if (clickArea == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.speaking_container;
    FrameLayout speakingContainer = ViewBindings.findChildViewById(rootView, id);
    if (speakingContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.closed_layout;
    LinearLayout closedLayout = ViewBindings.findChildViewById(rootView, id);
    if (closedLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.seat_badge;
    FrameLayout seatBadge = ViewBindings.findChildViewById(rootView, id);
    if (seatBadge == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.seat_number;
    TextView seatNumber = ViewBindings.findChildViewById(rootView, id);
    if (seatNumber == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.host_badge;
    View hostBadge = ViewBindings.findChildViewById(rootView, id);
    if (hostBadge == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.mic_status;
    ImageView micStatus = ViewBindings.findChildViewById(rootView, id);
    if (micStatus == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.speaking_view;
    SeatSpeakingView speakingView = ViewBindings.findChildViewById(rootView, id);
    if (speakingView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.tv_user_name;
    TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
    if (tvUserName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.gold_icon;
    ImageView goldIcon = ViewBindings.findChildViewById(rootView, id);
    if (goldIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.gold_count;
    TextView goldCount = ViewBindings.findChildViewById(rootView, id);
    if (goldCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // This is the last required child. Reaching the constructor means all fifteen lookups returned
    // non-null.
    id = R.id.avatar_list_top;
    AvatarListView avatarListTop = ViewBindings.findChildViewById(rootView, id);
    if (avatarListTop == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast assumes the layout's root is a FrameLayout; any other root class throws
    // ClassCastException here.
    return new LiveRoomMultiPlayerItemBinding((FrameLayout) rootView, avatarContainer, avatarBlur, avatarCircle, clickArea, speakingContainer, closedLayout, seatBadge, seatNumber, hostBadge, micStatus, speakingView, tvUserName, goldIcon, goldCount, avatarListTop);
  }
}
