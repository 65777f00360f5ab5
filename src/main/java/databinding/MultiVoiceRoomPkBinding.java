/*
 * Exposes twenty-nine child views of the FrameLayout-rooted multi_voice_room_pk layout as public
 * final fields. They include AvatarView, ProgressBar, TextView, ImageView and plain View fields
 * plus one MultiVoiceScreenPkSeatView. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or by calling bind on a root they already hold. bind runs
 * one lookup per field in a fixed order and reaches the constructor only if every lookup succeeds.
 * The first failure leaves its ID in a shared variable, which becomes the exception message.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.view.MultiVoiceScreenPkSeatView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.multi_voice_room_pk.
 */
public final class MultiVoiceRoomPkBinding implements ViewBinding {

  /**
   * Returned by getRoot. Every other field is found by searching beneath this view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countDownText;

  /**
   * duelAvatar1 to duelAvatar3 and selfAvatar1 to selfAvatar3 are six separate fields with
   * distinct IDs, not an array, so code that handles them together must name each one itself.
   */
  @NonNull
  public final AvatarView duelAvatar1;

  @NonNull
  public final AvatarView duelAvatar2;

  @NonNull
  public final AvatarView duelAvatar3;

  /**
   * bind checks only that a ProgressBar exists under this ID, not its maximum or current value.
   */
  @NonNull
  public final ProgressBar duelProgress;

  @NonNull
  public final TextView duelStarCountText;

  @NonNull
  public final ProgressBar levelProgress;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final ImageView logoLeft;

  @NonNull
  public final ImageView logoRight;

  /**
   * Typed TextView, so a non-text view under mute_button makes bind fail with ClassCastException.
   */
  @NonNull
  public final TextView muteButton;

  /**
   * Fields typed plain View accept any view class under their ID, and callers needing a subclass
   * API must cast them. This covers otherRoomView, overlayView, the four decor and divider fields,
   * pkIntroFrame, pkStatusView and timerView.
   */
  @NonNull
  public final View otherRoomView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View pkBottomDecor;

  @NonNull
  public final ImageView pkBox;

  @NonNull
  public final ImageView pkCentLineLight;

  @NonNull
  public final ImageView pkCentLinePkChar;

  @NonNull
  public final View pkIntroFrame;

  @NonNull
  public final View pkLeftDecor;

  @NonNull
  public final View pkMiddleDivider;

  @NonNull
  public final View pkRightDecor;

  @NonNull
  public final View pkStatusView;

  @NonNull
  public final TextView pkTimeText;

  /**
   * A view of any class other than MultiVoiceScreenPkSeatView or a subclass under
   * screen_pk_seat_view fails bind with ClassCastException.
   */
  @NonNull
  public final MultiVoiceScreenPkSeatView screenPkSeatView;

  @NonNull
  public final AvatarView selfAvatar1;

  @NonNull
  public final AvatarView selfAvatar2;

  @NonNull
  public final AvatarView selfAvatar3;

  @NonNull
  public final TextView selfStarCountText;

  @NonNull
  public final View timerView;

  /**
   * Private, so every instance passes through bind's checks. The parameter order matches the order
   * in which bind looks the views up, and the call in bind must keep the two in step.
   */
  private MultiVoiceRoomPkBinding(@NonNull FrameLayout rootView, @NonNull TextView countDownText, @NonNull AvatarView duelAvatar1, @NonNull AvatarView duelAvatar2, @NonNull AvatarView duelAvatar3, @NonNull ProgressBar duelProgress, @NonNull TextView duelStarCountText, @NonNull ProgressBar levelProgress, @NonNull TextView levelText, @NonNull ImageView logoLeft, @NonNull ImageView logoRight, @NonNull TextView muteButton, @NonNull View otherRoomView, @NonNull View overlayView, @NonNull View pkBottomDecor, @NonNull ImageView pkBox, @NonNull ImageView pkCentLineLight, @NonNull ImageView pkCentLinePkChar, @NonNull View pkIntroFrame, @NonNull View pkLeftDecor, @NonNull View pkMiddleDivider, @NonNull View pkRightDecor, @NonNull View pkStatusView, @NonNull TextView pkTimeText, @NonNull MultiVoiceScreenPkSeatView screenPkSeatView, @NonNull AvatarView selfAvatar1, @NonNull AvatarView selfAvatar2, @NonNull AvatarView selfAvatar3, @NonNull TextView selfStarCountText, @NonNull View timerView) {
    this.rootView = rootView;
    this.countDownText = countDownText;
    this.duelAvatar1 = duelAvatar1;
    this.duelAvatar2 = duelAvatar2;
    this.duelAvatar3 = duelAvatar3;
    this.duelProgress = duelProgress;
    this.duelStarCountText = duelStarCountText;
    this.levelProgress = levelProgress;
    this.levelText = levelText;
    this.logoLeft = logoLeft;
    this.logoRight = logoRight;
    this.muteButton = muteButton;
    this.otherRoomView = otherRoomView;
    this.overlayView = overlayView;
    this.pkBottomDecor = pkBottomDecor;
    this.pkBox = pkBox;
    this.pkCentLineLight = pkCentLineLight;
    this.pkCentLinePkChar = pkCentLinePkChar;
    this.pkIntroFrame = pkIntroFrame;
    this.pkLeftDecor = pkLeftDecor;
    this.pkMiddleDivider = pkMiddleDivider;
    this.pkRightDecor = pkRightDecor;
    this.pkStatusView = pkStatusView;
    this.pkTimeText = pkTimeText;
    this.screenPkSeatView = screenPkSeatView;
    this.selfAvatar1 = selfAvatar1;
    this.selfAvatar2 = selfAvatar2;
    this.selfAvatar3 = selfAvatar3;
    this.selfStarCountText = selfStarCountText;
    this.timerView = timerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiVoiceRoomPkBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into layout params until the
    // caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiVoiceRoomPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only supplies layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.multi_voice_room_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiVoiceRoomPkBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID of the
    // lookup that returned null.
    int id;
    missingId: {
      // Order matters only for the error. If count_down_text and timer_view are both missing, the
      // break happens here and the message names count_down_text. Once that view is restored,
      // binding again would report timer_view.
      id = R.id.count_down_text;
      TextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.duel_avatar_1;
      // The generic lookup casts to AvatarView at this assignment, so a wrong view class under
      // duel_avatar_1 throws ClassCastException. A missing view instead gives null and takes the
      // break.
      AvatarView duelAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (duelAvatar1 == null) {
        break missingId;
      }

      id = R.id.duel_avatar_2;
      AvatarView duelAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (duelAvatar2 == null) {
        break missingId;
      }

      id = R.id.duel_avatar_3;
      AvatarView duelAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (duelAvatar3 == null) {
        break missingId;
      }

      id = R.id.duel_progress;
      ProgressBar duelProgress = ViewBindings.findChildViewById(rootView, id);
      if (duelProgress == null) {
        break missingId;
      }

      id = R.id.duel_star_count_text;
      TextView duelStarCountText = ViewBindings.findChildViewById(rootView, id);
      if (duelStarCountText == null) {
        break missingId;
      }

      id = R.id.level_progress;
      ProgressBar levelProgress = ViewBindings.findChildViewById(rootView, id);
      if (levelProgress == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.logo_left;
      ImageView logoLeft = ViewBindings.findChildViewById(rootView, id);
      if (logoLeft == null) {
        break missingId;
      }

      id = R.id.logo_right;
      ImageView logoRight = ViewBindings.findChildViewById(rootView, id);
      if (logoRight == null) {
        break missingId;
      }

      id = R.id.mute_button;
      TextView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.other_room_view;
      // For View-typed fields the assignment adds no narrowing cast, so only a missing view can
      // make this step fail.
      View otherRoomView = ViewBindings.findChildViewById(rootView, id);
      if (otherRoomView == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.pk_bottom_decor;
      View pkBottomDecor = ViewBindings.findChildViewById(rootView, id);
      if (pkBottomDecor == null) {
        break missingId;
      }

      id = R.id.pk_box;
      ImageView pkBox = ViewBindings.findChildViewById(rootView, id);
      if (pkBox == null) {
        break missingId;
      }

      id = R.id.pk_cent_line_light;
      ImageView pkCentLineLight = ViewBindings.findChildViewById(rootView, id);
      if (pkCentLineLight == null) {
        break missingId;
      }

      id = R.id.pk_cent_line_pk_char;
      ImageView pkCentLinePkChar = ViewBindings.findChildViewById(rootView, id);
      if (pkCentLinePkChar == null) {
        break missingId;
      }

      id = R.id.pk_intro_frame;
      View pkIntroFrame = ViewBindings.findChildViewById(rootView, id);
      if (pkIntroFrame == null) {
        break missingId;
      }

      id = R.id.pk_left_decor;
      View pkLeftDecor = ViewBindings.findChildViewById(rootView, id);
      if (pkLeftDecor == null) {
        break missingId;
      }

      id = R.id.pk_middle_divider;
      View pkMiddleDivider = ViewBindings.findChildViewById(rootView, id);
      if (pkMiddleDivider == null) {
        break missingId;
      }

      id = R.id.pk_right_decor;
      View pkRightDecor = ViewBindings.findChildViewById(rootView, id);
      if (pkRightDecor == null) {
        break missingId;
      }

      id = R.id.pk_status_view;
      View pkStatusView = ViewBindings.findChildViewById(rootView, id);
      if (pkStatusView == null) {
        break missingId;
      }

      id = R.id.pk_time_text;
      TextView pkTimeText = ViewBindings.findChildViewById(rootView, id);
      if (pkTimeText == null) {
        break missingId;
      }

      // This is the only custom seat view looked up. The same null check applies to it as to the
      // library views around it.
      id = R.id.screen_pk_seat_view;
      MultiVoiceScreenPkSeatView screenPkSeatView = ViewBindings.findChildViewById(rootView, id);
      if (screenPkSeatView == null) {
        break missingId;
      }

      id = R.id.self_avatar_1;
      AvatarView selfAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatar1 == null) {
        break missingId;
      }

      id = R.id.self_avatar_2;
      AvatarView selfAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatar2 == null) {
        break missingId;
      }

      id = R.id.self_avatar_3;
      AvatarView selfAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatar3 == null) {
        break missingId;
      }

      id = R.id.self_star_count_text;
      TextView selfStarCountText = ViewBindings.findChildViewById(rootView, id);
      if (selfStarCountText == null) {
        break missingId;
      }

      id = R.id.timer_view;
      View timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      // All twenty-nine children are non-null by this point. The FrameLayout cast is the last
      // check and throws ClassCastException for any other root class.
      return new MultiVoiceRoomPkBinding((FrameLayout) rootView, countDownText, duelAvatar1, duelAvatar2, duelAvatar3, duelProgress, duelStarCountText, levelProgress, levelText, logoLeft, logoRight, muteButton, otherRoomView, overlayView, pkBottomDecor, pkBox, pkCentLineLight, pkCentLinePkChar, pkIntroFrame, pkLeftDecor, pkMiddleDivider, pkRightDecor, pkStatusView, pkTimeText, screenPkSeatView, selfAvatar1, selfAvatar2, selfAvatar3, selfStarCountText, timerView);
    }
    // Reached only after a break. getResourceName turns the numeric ID into a string in
    // package:type/entry form, for example one ending in id/pk_box when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
