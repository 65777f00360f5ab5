/*
 * Binds the grab-mic game layout to thirty-two typed fields, covering countdown, grab button and
 * animation, progress, round king stats, song title, lyrics and guide-vocal views. Unlike the
 * other bindings in this package, it has no bind method and only the three-argument inflate. The
 * constructor resolves every field itself, calling findViewById on the root. Each lookup runs once
 * at construction, so the fields stay tied to the tree that was inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.grabmic.view.GrabMicLyricView;
import com.lorrenia.live.widget.pag.PagAnimView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_grab_mic_game_play.
 */
public final class FragmentGrabMicGamePlayBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView getSingUserAvatar;

  @NonNull
  public final TextView getSingUserName;

  @NonNull
  public final FrameLayout grabMicBorder;

  @NonNull
  public final LinearLayout grabMicCenterLayout;

  @NonNull
  public final TextView grabMicCountdown;

  @NonNull
  public final FrameLayout grabMicEffectLayout;

  @NonNull
  public final ImageView grabMicEffectLightOn;

  @NonNull
  public final PagAnimView grabMicGrabAnim;

  @NonNull
  public final TextView grabMicGrabButton;

  @NonNull
  public final FrameLayout grabMicGrabLayout;

  @NonNull
  public final ImageView grabMicGrabStatic;

  @NonNull
  public final LinearLayout grabMicLibLayout;

  @NonNull
  public final TextView grabMicLibName;

  @NonNull
  public final LinearLayout grabMicNotifyLayout;

  @NonNull
  public final ProgressBar grabMicProgress;

  @NonNull
  public final TextView grabMicRoundCount;

  @NonNull
  public final ImageView grabMicRoundKingAvatar;

  @NonNull
  public final LinearLayout grabMicRoundKingContent;

  @NonNull
  public final TextView grabMicRoundKingContentNoking;

  @NonNull
  public final TextView grabMicRoundKingGrade;

  @NonNull
  public final TextView grabMicRoundKingKingNumber;

  @NonNull
  public final LinearLayout grabMicRoundKingLayout;

  @NonNull
  public final TextView grabMicRoundKingName;

  @NonNull
  public final TextView grabMicRoundKingRobNumber;

  @NonNull
  public final TextView grabMicRoundKingSingNumber;

  @NonNull
  public final TextView grabMicSongTitle;

  @NonNull
  public final GrabMicLyricView guideLyricView;

  @NonNull
  public final AvatarView guideVocalUserAvatar;

  @NonNull
  public final TextView guideVocalUserName;

  @NonNull
  public final FrameLayout pagContainer;

  @NonNull
  public final GrabMicLyricView singLyricView;

  @NonNull
  public final FrameLayout waitContainer;

  /**
   * All lookups happen here, in field order. The root passed in must already hold the full
   * inflated layout.
   */
  private FragmentGrabMicGamePlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // View.findViewById searches the root and all of its descendants, so a view is found at any
    // depth.
    this.getSingUserAvatar = rootView.findViewById(R.id.get_sing_user_avatar);
    this.getSingUserName = rootView.findViewById(R.id.get_sing_user_name);
    this.grabMicBorder = rootView.findViewById(R.id.grab_mic_border);
    this.grabMicCenterLayout = rootView.findViewById(R.id.grab_mic_center_layout);
    this.grabMicCountdown = rootView.findViewById(R.id.grab_mic_countdown);
    this.grabMicEffectLayout = rootView.findViewById(R.id.grab_mic_effect_layout);
    this.grabMicEffectLightOn = rootView.findViewById(R.id.grab_mic_effect_light_on);
    this.grabMicGrabAnim = rootView.findViewById(R.id.grab_mic_grab_anim);
    this.grabMicGrabButton = rootView.findViewById(R.id.grab_mic_grab_button);
    this.grabMicGrabLayout = rootView.findViewById(R.id.grab_mic_grab_layout);
    this.grabMicGrabStatic = rootView.findViewById(R.id.grab_mic_grab_static);
    this.grabMicLibLayout = rootView.findViewById(R.id.grab_mic_lib_layout);
    this.grabMicLibName = rootView.findViewById(R.id.grab_mic_lib_name);
    this.grabMicNotifyLayout = rootView.findViewById(R.id.grab_mic_notify_layout);
    this.grabMicProgress = rootView.findViewById(R.id.grab_mic_progress);
    this.grabMicRoundCount = rootView.findViewById(R.id.grab_mic_round_count);
    this.grabMicRoundKingAvatar = rootView.findViewById(R.id.grab_mic_round_king_avatar);
    this.grabMicRoundKingContent = rootView.findViewById(R.id.grab_mic_round_king_content);
    this.grabMicRoundKingContentNoking = rootView.findViewById(R.id.grab_mic_round_king_content_noking);
    this.grabMicRoundKingGrade = rootView.findViewById(R.id.grab_mic_round_king_grade);
    this.grabMicRoundKingKingNumber = rootView.findViewById(R.id.grab_mic_round_king_king_number);
    this.grabMicRoundKingLayout = rootView.findViewById(R.id.grab_mic_round_king_layout);
    this.grabMicRoundKingName = rootView.findViewById(R.id.grab_mic_round_king_name);
    this.grabMicRoundKingRobNumber = rootView.findViewById(R.id.grab_mic_round_king_rob_number);
    this.grabMicRoundKingSingNumber = rootView.findViewById(R.id.grab_mic_round_king_sing_number);
    this.grabMicSongTitle = rootView.findViewById(R.id.grab_mic_song_title);
    this.guideLyricView = rootView.findViewById(R.id.guide_lyric_view);
    this.guideVocalUserAvatar = rootView.findViewById(R.id.guide_vocal_user_avatar);
    this.guideVocalUserName = rootView.findViewById(R.id.guide_vocal_user_name);
    this.pagContainer = rootView.findViewById(R.id.pag_container);
    this.singLyricView = rootView.findViewById(R.id.sing_lyric_view);
    this.waitContainer = rootView.findViewById(R.id.wait_container);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point. Callers must always give the parent and the attach flag, because no
   * overload supplies defaults.
   */
  @NonNull
  public static FragmentGrabMicGamePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params only. Attaching is done by the explicit addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_grab_mic_game_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast needs the layout's root to be a FrameLayout. The constructor then fills every field
    // from that root.
    return new FragmentGrabMicGamePlayBinding((FrameLayout) root);
  }
}
