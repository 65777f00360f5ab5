/*
 * Binds item_family_home_room_new_single: a LinearLayout root, exposed twice as rootView and
 * itemRoomRoot, plus eight required descendants that include a MusicWaveBar and a FrameLayout,
 * avatar_container. bind takes itemRoomRoot from the root itself, then looks up the others in
 * declaration order and throws with the name of the first one absent. inflate always finishes in
 * bind, so every public field is non-null in a returned binding.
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
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.shared.view.MusicWaveBar;

/**
 * Holds the views of R.layout.item_family_home_room_new_single. The family's only room in the family rooms dialog (FamilyHomeRoomNewSingleComponent).
 */
public final class ItemFamilyHomeRoomNewSingleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout itemRoomRoot;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgLevel;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvOfficeTip;

  @NonNull
  public final LinearLayout lytOnline;

  @NonNull
  public final MusicWaveBar musicWaveBar;

  @NonNull
  public final TextView tvOnlineNum;

  @NonNull
  public final FrameLayout avatarContainer;

  private ItemFamilyHomeRoomNewSingleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemRoomRoot, @NonNull ImageView imgCover, @NonNull ImageView imgLevel, @NonNull TextView tvRoomName, @NonNull TextView tvOfficeTip, @NonNull LinearLayout lytOnline, @NonNull MusicWaveBar musicWaveBar, @NonNull TextView tvOnlineNum, @NonNull FrameLayout avatarContainer) {
    this.rootView = rootView;
    this.itemRoomRoot = itemRoomRoot;
    this.imgCover = imgCover;
    this.imgLevel = imgLevel;
    this.tvRoomName = tvRoomName;
    this.tvOfficeTip = tvOfficeTip;
    this.lytOnline = lytOnline;
    this.musicWaveBar = musicWaveBar;
    this.tvOnlineNum = tvOnlineNum;
    this.avatarContainer = avatarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyHomeRoomNewSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyHomeRoomNewSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_home_room_new_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyHomeRoomNewSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking it from the root means it needs no lookup and can never be reported missing. If the
      // root is not a LinearLayout, this cast throws ClassCastException before any lookup.
      LinearLayout itemRoomRoot = (LinearLayout) rootView;

      // id is first assigned here, and no break can occur before this line, so the throw always
      // reads a defined ID.
      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.img_level;
      ImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_office_tip;
      TextView tvOfficeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficeTip == null) {
        break missingId;
      }

      // lyt_online is checked before music_wave_bar and tv_online_num. If all three are absent,
      // the error names lyt_online.
      id = R.id.lyt_online;
      LinearLayout lytOnline = ViewBindings.findChildViewById(rootView, id);
      if (lytOnline == null) {
        break missingId;
      }

      // The assignment casts to MusicWaveBar, so an ID that belongs to another widget type fails
      // with ClassCastException.
      id = R.id.music_wave_bar;
      MusicWaveBar musicWaveBar = ViewBindings.findChildViewById(rootView, id);
      if (musicWaveBar == null) {
        break missingId;
      }

      id = R.id.tv_online_num;
      TextView tvOnlineNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineNum == null) {
        break missingId;
      }

      // The last lookup. avatar_container is checked only for presence and type, and its children
      // are left to callers.
      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // The root is cast a second time here; rootView and itemRoomRoot point to the same
      // LinearLayout.
      return new ItemFamilyHomeRoomNewSingleBinding((LinearLayout) rootView, itemRoomRoot, imgCover, imgLevel, tvRoomName, tvOfficeTip, lytOnline, musicWaveBar, tvOnlineNum, avatarContainer);
    }
    // For example, if img_cover and img_level exist but tv_room_name is absent, id is
    // R.id.tv_room_name and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
