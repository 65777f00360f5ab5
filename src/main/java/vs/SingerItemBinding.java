/*
 * Binds the eight required child views of the singer row layout to typed fields: inflate builds
 * the view tree and hands its root to bind, which finds each child by id under that root and
 * passes them with the root to the private constructor. Only bind calls the constructor, and only
 * after every lookup succeeded, so no field is ever null. A layout lacking one of the ids makes
 * bind throw.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.shared.view.MusicWaveBar;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.singer_item; the root is the row (rootView).
 */
public final class SingerItemBinding implements ViewBinding {

  /**
   * Exposed through getRoot and getRootView. bind casts the view it receives to LinearLayout, so a
   * root of another class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSingType;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final ImageView newUserTag;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final FrameLayout videoTag;

  @NonNull
  public final MusicWaveBar videoAnimView;

  @NonNull
  public final TextView tvRemainTime;

  private SingerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSingType, @NonNull BadgeAvatarView civAvatar, @NonNull TextView tvNickname, @NonNull ImageView newUserTag, @NonNull TextView tvSongName, @NonNull FrameLayout videoTag, @NonNull MusicWaveBar videoAnimView, @NonNull TextView tvRemainTime) {
    this.rootView = rootView;
    this.ivSingType = ivSingType;
    this.civAvatar = civAvatar;
    this.tvNickname = tvNickname;
    this.newUserTag = newUserTag;
    this.tvSongName = tvSongName;
    this.videoTag = videoTag;
    this.videoAnimView = videoAnimView;
    this.tvRemainTime = tvRemainTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** The row itself, as the row's taps name it. */
  @NonNull
  public LinearLayout getRootView() {
    // Returns the same object as getRoot, so the two accessors can be used interchangeably.
    return rootView;
  }

  @NonNull
  public static SingerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build the root's layout params from, and
    // the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here. The parent only lends layout params, and inflate then returns
    // the layout's own root, which bind needs; with true it would return parent instead.
    View root = inflater.inflate(R.layout.singer_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingerItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor and reaching the
    // throw below. id is set before each lookup, so it then names the first child not found: a
    // layout without singer_item_nickname stops at the third lookup.
    missingId: {
      id = R.id.singer_item_sing_type;
      ImageView ivSingType = ViewBindings.findChildViewById(rootView, id);
      if (ivSingType == null) {
        break missingId;
      }

      id = R.id.singer_item_avatar;
      BadgeAvatarView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.singer_item_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.singer_item_new_user_tag;
      ImageView newUserTag = ViewBindings.findChildViewById(rootView, id);
      if (newUserTag == null) {
        break missingId;
      }

      id = R.id.singer_item_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.singer_item_video_tag;
      FrameLayout videoTag = ViewBindings.findChildViewById(rootView, id);
      if (videoTag == null) {
        break missingId;
      }

      id = R.id.singer_item_video_anim;
      MusicWaveBar videoAnimView = ViewBindings.findChildViewById(rootView, id);
      if (videoAnimView == null) {
        break missingId;
      }

      id = R.id.singer_item_remain_time;
      TextView tvRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned a view.
      return new SingerItemBinding((LinearLayout) rootView, ivSingType, civAvatar, tvNickname, newUserTag, tvSongName, videoTag, videoAnimView, tvRemainTime);
    }
    // getResourceName turns the int id into its full name (package, type and entry), so the
    // exception message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
