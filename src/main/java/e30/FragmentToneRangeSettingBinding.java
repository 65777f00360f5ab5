/*
 * Inflates the tone range setting layout and resolves twenty-four child views beneath a
 * ContentContainer root into final fields. They cover the vocal and song range texts, the step
 * buttons on either side of the sweep view, the high and low tone blocks with their icons,
 * animations, active markers and hints, the guide tip, the lyric, and the two bottom buttons. Both
 * inflate overloads funnel into bind, which searches for each id in a fixed order and stops at the
 * first one it cannot find. The root is exposed twice, through getRoot and as statusView, and both
 * reach the same instance.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.recorder.recorderlib.tone.view.ToneRangeSweepView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_tone_range_setting (the tone setting: the ranges, the key's ruler and steps, the
 * high and low try-outs, keep original and save).
 */
public final class FragmentToneRangeSettingBinding implements ViewBinding {
  @NonNull
  private final ContentContainer rootView;

  /**
   * statusView is not a separate child: bind passes the root itself here, so any change made
   * through statusView, such as to its visibility, applies to the whole page root.
   */
  @NonNull
  public final ContentContainer statusView;

  @NonNull
  public final FrameLayout clickAreaVocalRange;

  @NonNull
  public final TextView tvVocalRangeTitle;

  @NonNull
  public final TextView tvVocalRange;

  /**
   * guideAnchorView is typed only as View, so any view class with the id guide_anchor_view
   * satisfies bind.
   */
  @NonNull
  public final View guideAnchorView;

  @NonNull
  public final TextView tvSongRange;

  @NonNull
  public final TextView tvRangeSetting;

  @NonNull
  public final TextView tvRangeSettingAnim;

  @NonNull
  public final TextView btnStepDown;

  @NonNull
  public final ToneRangeSweepView sweepView;

  @NonNull
  public final TextView btnStepUp;

  @NonNull
  public final RelativeLayout rlHighTone;

  @NonNull
  public final ImageView ivHighToneIcon;

  @NonNull
  public final LottieAnimationView lottieHigh;

  @NonNull
  public final View highToneActive;

  @NonNull
  public final TextView highToneHint;

  @NonNull
  public final RelativeLayout rlLowTone;

  @NonNull
  public final ImageView ivLowToneIcon;

  @NonNull
  public final LottieAnimationView lottieLow;

  @NonNull
  public final View lowToneActive;

  @NonNull
  public final TextView lowToneHint;

  @NonNull
  public final TextView guideTipView;

  @NonNull
  public final TextView tvLyric;

  @NonNull
  public final TextView btnKeepOriginal;

  @NonNull
  public final TextView btnSave;

  /**
   * The parameter order must match the argument order in bind. Most parameters share the TextView
   * type, so swapping two of them would still compile but attach the wrong views to the fields.
   */
  private FragmentToneRangeSettingBinding(@NonNull ContentContainer rootView, @NonNull ContentContainer statusView, @NonNull FrameLayout clickAreaVocalRange, @NonNull TextView tvVocalRangeTitle, @NonNull TextView tvVocalRange, @NonNull View guideAnchorView, @NonNull TextView tvSongRange, @NonNull TextView tvRangeSetting, @NonNull TextView tvRangeSettingAnim, @NonNull TextView btnStepDown, @NonNull ToneRangeSweepView sweepView, @NonNull TextView btnStepUp, @NonNull RelativeLayout rlHighTone, @NonNull ImageView ivHighToneIcon, @NonNull LottieAnimationView lottieHigh, @NonNull View highToneActive, @NonNull TextView highToneHint, @NonNull RelativeLayout rlLowTone, @NonNull ImageView ivLowToneIcon, @NonNull LottieAnimationView lottieLow, @NonNull View lowToneActive, @NonNull TextView lowToneHint, @NonNull TextView guideTipView, @NonNull TextView tvLyric, @NonNull TextView btnKeepOriginal, @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.clickAreaVocalRange = clickAreaVocalRange;
    this.tvVocalRangeTitle = tvVocalRangeTitle;
    this.tvVocalRange = tvVocalRange;
    this.guideAnchorView = guideAnchorView;
    this.tvSongRange = tvSongRange;
    this.tvRangeSetting = tvRangeSetting;
    this.tvRangeSettingAnim = tvRangeSettingAnim;
    this.btnStepDown = btnStepDown;
    this.sweepView = sweepView;
    this.btnStepUp = btnStepUp;
    this.rlHighTone = rlHighTone;
    this.ivHighToneIcon = ivHighToneIcon;
    this.lottieHigh = lottieHigh;
    this.highToneActive = highToneActive;
    this.highToneHint = highToneHint;
    this.rlLowTone = rlLowTone;
    this.ivLowToneIcon = ivLowToneIcon;
    this.lottieLow = lottieLow;
    this.lowToneActive = lowToneActive;
    this.lowToneHint = lowToneHint;
    this.guideTipView = guideTipView;
    this.tvLyric = tvLyric;
    this.btnKeepOriginal = btnKeepOriginal;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public ContentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToneRangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without params from a container, so its own
    // layout_width and layout_height are not applied until a parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToneRangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given; the parent only shapes the layout
    // params, and the manual add below keeps the inflated root as the value handed to bind.
    View root = inflater.inflate(R.layout.fragment_tone_range_setting, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true with a null parent throws a NullPointerException here,
      // before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToneRangeSettingBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched for, so after a break it names exactly the
    // first view that is missing.
    int id;
    missingId: {
      // The vocal range lookups come first; a layout that lacks click_area_vocal_range fails here
      // before any later id is checked, so the message reports only this one even if others are
      // missing too.
      id = R.id.click_area_vocal_range;
      FrameLayout clickAreaVocalRange = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaVocalRange == null) {
        break missingId;
      }
      id = R.id.tv_vocal_range_title;
      TextView tvVocalRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVocalRangeTitle == null) {
        break missingId;
      }
      id = R.id.tv_vocal_range;
      TextView tvVocalRange = ViewBindings.findChildViewById(rootView, id);
      if (tvVocalRange == null) {
        break missingId;
      }
      id = R.id.guide_anchor_view;
      View guideAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnchorView == null) {
        break missingId;
      }
      id = R.id.tv_song_range;
      TextView tvSongRange = ViewBindings.findChildViewById(rootView, id);
      if (tvSongRange == null) {
        break missingId;
      }
      id = R.id.tv_range_setting;
      TextView tvRangeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeSetting == null) {
        break missingId;
      }
      id = R.id.tv_range_setting_anim;
      TextView tvRangeSettingAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeSettingAnim == null) {
        break missingId;
      }
      // The step down button, the sweep view and the step up button are looked up in that order;
      // sweep_view must be a ToneRangeSweepView or the generic lookup throws a ClassCastException
      // at the assignment.
      id = R.id.btn_step_down;
      TextView btnStepDown = ViewBindings.findChildViewById(rootView, id);
      if (btnStepDown == null) {
        break missingId;
      }
      id = R.id.sweep_view;
      ToneRangeSweepView sweepView = ViewBindings.findChildViewById(rootView, id);
      if (sweepView == null) {
        break missingId;
      }
      id = R.id.btn_step_up;
      TextView btnStepUp = ViewBindings.findChildViewById(rootView, id);
      if (btnStepUp == null) {
        break missingId;
      }
      // The high tone container and the four views after it are each searched from the root, not
      // from rlHighTone, so they are found wherever they sit beneath the root.
      id = R.id.rl_high_tone;
      RelativeLayout rlHighTone = ViewBindings.findChildViewById(rootView, id);
      if (rlHighTone == null) {
        break missingId;
      }
      id = R.id.iv_high_tone_icon;
      ImageView ivHighToneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHighToneIcon == null) {
        break missingId;
      }
      // lottie_high must be a LottieAnimationView; a plain ImageView with this id would throw a
      // ClassCastException at this assignment instead of producing a null.
      id = R.id.lottie_high;
      LottieAnimationView lottieHigh = ViewBindings.findChildViewById(rootView, id);
      if (lottieHigh == null) {
        break missingId;
      }
      id = R.id.high_tone_active;
      View highToneActive = ViewBindings.findChildViewById(rootView, id);
      if (highToneActive == null) {
        break missingId;
      }
      id = R.id.high_tone_hint;
      TextView highToneHint = ViewBindings.findChildViewById(rootView, id);
      if (highToneHint == null) {
        break missingId;
      }
      // The low tone block mirrors the high tone block, with its own five ids searched in the same
      // order.
      id = R.id.rl_low_tone;
      RelativeLayout rlLowTone = ViewBindings.findChildViewById(rootView, id);
      if (rlLowTone == null) {
        break missingId;
      }
      id = R.id.iv_low_tone_icon;
      ImageView ivLowToneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLowToneIcon == null) {
        break missingId;
      }
      id = R.id.lottie_low;
      LottieAnimationView lottieLow = ViewBindings.findChildViewById(rootView, id);
      if (lottieLow == null) {
        break missingId;
      }
      id = R.id.low_tone_active;
      View lowToneActive = ViewBindings.findChildViewById(rootView, id);
      if (lowToneActive == null) {
        break missingId;
      }
      id = R.id.low_tone_hint;
      TextView lowToneHint = ViewBindings.findChildViewById(rootView, id);
      if (lowToneHint == null) {
        break missingId;
      }
      id = R.id.guide_tip_view;
      TextView guideTipView = ViewBindings.findChildViewById(rootView, id);
      if (guideTipView == null) {
        break missingId;
      }
      id = R.id.tv_lyric;
      TextView tvLyric = ViewBindings.findChildViewById(rootView, id);
      if (tvLyric == null) {
        break missingId;
      }
      // The bottom buttons are checked last, so a layout missing several views reports an earlier
      // id before either of these.
      id = R.id.btn_keep_original;
      TextView btnKeepOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepOriginal == null) {
        break missingId;
      }
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      // rootView is cast to ContentContainer twice, once for the private root and once for
      // statusView, so a layout whose top element is another class throws a ClassCastException
      // here after all twenty-four lookups have succeeded.
      return new FragmentToneRangeSettingBinding((ContentContainer) rootView, (ContentContainer) rootView, clickAreaVocalRange, tvVocalRangeTitle, tvVocalRange, guideAnchorView, tvSongRange, tvRangeSetting, tvRangeSettingAnim, btnStepDown, sweepView, btnStepUp, rlHighTone, ivHighToneIcon, lottieHigh, highToneActive, highToneHint, rlLowTone, ivLowToneIcon, lottieLow, lowToneActive, lowToneHint, guideTipView, tvLyric, btnKeepOriginal, btnSave);
    }
    // The resource name turns the integer id into its package:id/name form, so the message shows,
    // for example, tv_lyric by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
