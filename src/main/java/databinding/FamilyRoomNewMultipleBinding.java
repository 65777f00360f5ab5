/*
 * Gives typed access to one room card of the family rooms layout: its root, its cover and level
 * images, its name and count texts, a wave bar and an avatar container. inflate creates the
 * layout, and bind collects the six children by id, throwing on the first that is missing. The
 * root serves twice, as the binding root and as itemRoomRoot.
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
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.shared.view.MusicWaveBar;

/**
 * Holds the views of R.layout.family_room_new_multiple. One room of several in the family rooms dialog (FamilyHomeRoomNewMultipleComponent).
 */
public final class FamilyRoomNewMultipleBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; no separate lookup finds it.
   */
  @NonNull
  public final FrameLayout itemRoomRoot;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgLevel;

  @NonNull
  public final TextView txtRoomName;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final MusicWaveBar musicWaveBar;

  @NonNull
  public final FrameLayout avatarContainer;

  private FamilyRoomNewMultipleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemRoomRoot, @NonNull ImageView imgCover, @NonNull ImageView imgLevel, @NonNull TextView txtRoomName, @NonNull TextView txtCount, @NonNull MusicWaveBar musicWaveBar, @NonNull FrameLayout avatarContainer) {
    this.rootView = rootView;
    this.itemRoomRoot = itemRoomRoot;
    this.imgCover = imgCover;
    this.imgLevel = imgLevel;
    this.txtRoomName = txtRoomName;
    this.txtCount = txtCount;
    this.musicWaveBar = musicWaveBar;
    this.avatarContainer = avatarContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRoomNewMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card is neither attached nor given parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRoomNewMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root, not the parent, comes back. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.family_room_new_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRoomNewMultipleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id check, so a root that is not a FrameLayout fails with
      // ClassCastException ahead of any missing-view error.
      FrameLayout itemRoomRoot = (FrameLayout) rootView;

      // Lookups go in a fixed order, and id tracks the current one so that the exception below
      // names the first absent view.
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

      id = R.id.txt_room_name;
      TextView txtRoomName = ViewBindings.findChildViewById(rootView, id);
      if (txtRoomName == null) {
        break missingId;
      }

      id = R.id.txt_count;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to MusicWaveBar at this assignment; a
      // view of another class under this id throws ClassCastException.
      id = R.id.music_wave_bar;
      MusicWaveBar musicWaveBar = ViewBindings.findChildViewById(rootView, id);
      if (musicWaveBar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      return new FamilyRoomNewMultipleBinding((FrameLayout) rootView, itemRoomRoot, imgCover, imgLevel, txtRoomName, txtCount, musicWaveBar, avatarContainer);
    }
    // Resolves the id to its full resource name, for example one ending in "id/avatar_container"
    // when only the container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
