/*
 * Binds one page of the duet recommendation pager: cover images, a play area with icon and seek
 * bar, a lyric view, a user avatar and name, a join button, and rows for joined users and new
 * joiners. bind walks twenty-one child ids in the order the fields are declared, returning a fully
 * populated holder only when every one resolves; the first missing id stops the walk and is
 * reported by resource name. The inflate overloads differ only in whether a parent receives the
 * new root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_recommend_duet_item.
 */
public final class SongRecommendDuetItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * duetCover and duetCoverBlur are two separate image views found by separate ids; setting one
   * has no effect on the other.
   */
  @NonNull
  public final ImageView duetCover;

  @NonNull
  public final ImageView duetCoverBlur;

  /**
   * The join button is a FrameLayout, not a Button, and its label is held in a separate TextView
   * field, duetJoinText.
   */
  @NonNull
  public final FrameLayout duetJoinButton;

  @NonNull
  public final TextView duetJoinText;

  @NonNull
  public final TextView duetJoinedCount;

  /**
   * First of three AvatarView fields, each bound to its own id (avatar1, avatar2, avatar3), so the
   * number of slots is fixed at three by the layout.
   */
  @NonNull
  public final AvatarView duetJoinedUserAvatar1;

  @NonNull
  public final AvatarView duetJoinedUserAvatar2;

  @NonNull
  public final AvatarView duetJoinedUserAvatar3;

  @NonNull
  public final LinearLayout duetJoinedUserContainer;

  @NonNull
  public final ProgressBar duetLoading;

  @NonNull
  public final SwitcherLyricView duetLyric;

  @NonNull
  public final ImageView duetMediaTypeIcon;

  @NonNull
  public final TextView duetNewJoinedDesc;

  @NonNull
  public final ImageView duetNewJoinedIcon;

  /**
   * duetNewJoinedUserContainer and duetJoinedUserContainer are both LinearLayouts with separate
   * ids; bind checks each one independently.
   */
  @NonNull
  public final LinearLayout duetNewJoinedUserContainer;

  /**
   * A FrameLayout field separate from duetPlayIcon; the icon and the seek bar are located by their
   * own ids, not through this container.
   */
  @NonNull
  public final FrameLayout duetPlayArea;

  @NonNull
  public final ImageView duetPlayIcon;

  /**
   * A SeekBar rather than a plain ProgressBar, so it can take touch input as well as show
   * progress.
   */
  @NonNull
  public final SeekBar duetProgress;

  /**
   * Declared as plain View, so the lookup accepts whatever view type the layout uses for this id.
   */
  @NonNull
  public final View duetSongBackground;

  /**
   * A BadgeAvatarView, a different type from the three AvatarView fields, so swapping them means
   * changing both this field and its lookup.
   */
  @NonNull
  public final BadgeAvatarView duetUserAvatar;

  @NonNull
  public final TextView duetUserName;

  /**
   * Private so that only bind can create an instance, and only after all twenty-one lookups
   * succeeded; the argument order matches the field order and the lookup order in bind.
   */
  private SongRecommendDuetItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView duetCover, @NonNull ImageView duetCoverBlur, @NonNull FrameLayout duetJoinButton, @NonNull TextView duetJoinText, @NonNull TextView duetJoinedCount, @NonNull AvatarView duetJoinedUserAvatar1, @NonNull AvatarView duetJoinedUserAvatar2, @NonNull AvatarView duetJoinedUserAvatar3, @NonNull LinearLayout duetJoinedUserContainer, @NonNull ProgressBar duetLoading, @NonNull SwitcherLyricView duetLyric, @NonNull ImageView duetMediaTypeIcon, @NonNull TextView duetNewJoinedDesc, @NonNull ImageView duetNewJoinedIcon, @NonNull LinearLayout duetNewJoinedUserContainer, @NonNull FrameLayout duetPlayArea, @NonNull ImageView duetPlayIcon, @NonNull SeekBar duetProgress, @NonNull View duetSongBackground, @NonNull BadgeAvatarView duetUserAvatar, @NonNull TextView duetUserName) {
    this.rootView = rootView;
    this.duetCover = duetCover;
    this.duetCoverBlur = duetCoverBlur;
    this.duetJoinButton = duetJoinButton;
    this.duetJoinText = duetJoinText;
    this.duetJoinedCount = duetJoinedCount;
    this.duetJoinedUserAvatar1 = duetJoinedUserAvatar1;
    this.duetJoinedUserAvatar2 = duetJoinedUserAvatar2;
    this.duetJoinedUserAvatar3 = duetJoinedUserAvatar3;
    this.duetJoinedUserContainer = duetJoinedUserContainer;
    this.duetLoading = duetLoading;
    this.duetLyric = duetLyric;
    this.duetMediaTypeIcon = duetMediaTypeIcon;
    this.duetNewJoinedDesc = duetNewJoinedDesc;
    this.duetNewJoinedIcon = duetNewJoinedIcon;
    this.duetNewJoinedUserContainer = duetNewJoinedUserContainer;
    this.duetPlayArea = duetPlayArea;
    this.duetPlayIcon = duetPlayIcon;
    this.duetProgress = duetProgress;
    this.duetSongBackground = duetSongBackground;
    this.duetUserAvatar = duetUserAvatar;
    this.duetUserName = duetUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongRecommendDuetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout_
    // attributes are left for whatever container later receives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongRecommendDuetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_recommend_duet_item, parent, false);
    // Inflates with attach false and adds the root itself, so bind always receives the item's own
    // FrameLayout; this path needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongRecommendDuetItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom; a missing view anywhere breaks out immediately, so later ids are
    // not searched and their locals are never assigned.
    missingId: {
      id = R.id.duet_cover;
      ImageView duetCover = ViewBindings.findChildViewById(rootView, id);
      if (duetCover == null) {
        break missingId;
      }

      id = R.id.duet_cover_blur;
      ImageView duetCoverBlur = ViewBindings.findChildViewById(rootView, id);
      if (duetCoverBlur == null) {
        break missingId;
      }

      id = R.id.duet_join_button;
      FrameLayout duetJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinButton == null) {
        break missingId;
      }

      id = R.id.duet_join_text;
      TextView duetJoinText = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinText == null) {
        break missingId;
      }

      id = R.id.duet_joined_count;
      TextView duetJoinedCount = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinedCount == null) {
        break missingId;
      }

      // The avatar ids differ only in their trailing digit, and each one must exist, so a layout
      // with fewer avatars fails binding at the first absent one.
      id = R.id.duet_joined_user_avatar1;
      AvatarView duetJoinedUserAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinedUserAvatar1 == null) {
        break missingId;
      }

      id = R.id.duet_joined_user_avatar2;
      AvatarView duetJoinedUserAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinedUserAvatar2 == null) {
        break missingId;
      }

      id = R.id.duet_joined_user_avatar3;
      AvatarView duetJoinedUserAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinedUserAvatar3 == null) {
        break missingId;
      }

      id = R.id.duet_joined_user_container;
      LinearLayout duetJoinedUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (duetJoinedUserContainer == null) {
        break missingId;
      }

      id = R.id.duet_loading;
      ProgressBar duetLoading = ViewBindings.findChildViewById(rootView, id);
      if (duetLoading == null) {
        break missingId;
      }

      id = R.id.duet_lyric;
      SwitcherLyricView duetLyric = ViewBindings.findChildViewById(rootView, id);
      if (duetLyric == null) {
        break missingId;
      }

      id = R.id.duet_media_type_icon;
      ImageView duetMediaTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (duetMediaTypeIcon == null) {
        break missingId;
      }

      id = R.id.duet_new_joined_desc;
      TextView duetNewJoinedDesc = ViewBindings.findChildViewById(rootView, id);
      if (duetNewJoinedDesc == null) {
        break missingId;
      }

      id = R.id.duet_new_joined_icon;
      ImageView duetNewJoinedIcon = ViewBindings.findChildViewById(rootView, id);
      if (duetNewJoinedIcon == null) {
        break missingId;
      }

      id = R.id.duet_new_joined_user_container;
      LinearLayout duetNewJoinedUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (duetNewJoinedUserContainer == null) {
        break missingId;
      }

      id = R.id.duet_play_area;
      FrameLayout duetPlayArea = ViewBindings.findChildViewById(rootView, id);
      if (duetPlayArea == null) {
        break missingId;
      }

      id = R.id.duet_play_icon;
      ImageView duetPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (duetPlayIcon == null) {
        break missingId;
      }

      id = R.id.duet_progress;
      SeekBar duetProgress = ViewBindings.findChildViewById(rootView, id);
      if (duetProgress == null) {
        break missingId;
      }

      id = R.id.duet_song_background;
      View duetSongBackground = ViewBindings.findChildViewById(rootView, id);
      if (duetSongBackground == null) {
        break missingId;
      }

      id = R.id.duet_user_avatar;
      BadgeAvatarView duetUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (duetUserAvatar == null) {
        break missingId;
      }

      id = R.id.duet_user_name;
      TextView duetUserName = ViewBindings.findChildViewById(rootView, id);
      if (duetUserName == null) {
        break missingId;
      }

      // All twenty-one locals are non-null here; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new SongRecommendDuetItemBinding((FrameLayout) rootView, duetCover, duetCoverBlur, duetJoinButton, duetJoinText, duetJoinedCount, duetJoinedUserAvatar1, duetJoinedUserAvatar2, duetJoinedUserAvatar3, duetJoinedUserContainer, duetLoading, duetLyric, duetMediaTypeIcon, duetNewJoinedDesc, duetNewJoinedIcon, duetNewJoinedUserContainer, duetPlayArea, duetPlayIcon, duetProgress, duetSongBackground, duetUserAvatar, duetUserName);
    }
    // For example, if only duet_lyric is absent, the ten lookups before it succeed, id holds
    // R.id.duet_lyric, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
