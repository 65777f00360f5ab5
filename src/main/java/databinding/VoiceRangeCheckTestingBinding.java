/*
 * Wraps the voice range testing layout under a RelativeLayout root and exposes sixteen of its
 * views as typed final fields. These are the button containers, the face image, the result content
 * and tips, a share view, several labels, a close icon, two Lottie animations and the range view.
 * inflate builds the tree and passes the root to bind, which looks up all sixteen ids in field
 * order. It then either builds the binding or throws naming the first id it cannot find. Nothing
 * is looked up again later, so views added or replaced after bind do not show up in these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangeCheckShareView;
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangeCheckView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.voice_range_check_testing
 * (the voice range check's testing page). The constructor is private, so instances come only from inflate or bind.
 */
public final class VoiceRangeCheckTestingBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout testingBottomCheckBtnContainer;

  @NonNull
  public final LinearLayout testingBottomShareBtnContainer;

  @NonNull
  public final ImageView testingFace;

  @NonNull
  public final LinearLayout testingResultContent;

  @NonNull
  public final TextView testingResultTip;

  @NonNull
  public final VoiceRangeCheckShareView testingShareView;

  @NonNull
  public final TextView testingTopTip;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvMidiRange;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvStart;

  /**
   * Typed as ImageView, unlike the other tv fields, which are TextViews, so text calls on it will
   * not compile.
   */
  @NonNull
  public final ImageView tvToolbarClose;

  @NonNull
  public final TextView tvVoiceName;

  @NonNull
  public final LottieAnimationView viewLottieLoad;

  @NonNull
  public final LottieAnimationView viewLottiePlay;

  @NonNull
  public final VoiceRangeCheckView vocalRangeView;

  /**
   * Parameters come in the same order as the fields and the lookups in bind, which keeps the call
   * at the end of bind easy to check against this list.
   */
  private VoiceRangeCheckTestingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout testingBottomCheckBtnContainer,
      @NonNull LinearLayout testingBottomShareBtnContainer,
      @NonNull ImageView testingFace,
      @NonNull LinearLayout testingResultContent,
      @NonNull TextView testingResultTip,
      @NonNull VoiceRangeCheckShareView testingShareView,
      @NonNull TextView testingTopTip,
      @NonNull TextView tvDone,
      @NonNull TextView tvMidiRange,
      @NonNull TextView tvShare,
      @NonNull TextView tvStart,
      @NonNull ImageView tvToolbarClose,
      @NonNull TextView tvVoiceName,
      @NonNull LottieAnimationView viewLottieLoad,
      @NonNull LottieAnimationView viewLottiePlay,
      @NonNull VoiceRangeCheckView vocalRangeView) {
    this.rootView = rootView;
    this.testingBottomCheckBtnContainer = testingBottomCheckBtnContainer;
    this.testingBottomShareBtnContainer = testingBottomShareBtnContainer;
    this.testingFace = testingFace;
    this.testingResultContent = testingResultContent;
    this.testingResultTip = testingResultTip;
    this.testingShareView = testingShareView;
    this.testingTopTip = testingTopTip;
    this.tvDone = tvDone;
    this.tvMidiRange = tvMidiRange;
    this.tvShare = tvShare;
    this.tvStart = tvStart;
    this.tvToolbarClose = tvToolbarClose;
    this.tvVoiceName = tvVoiceName;
    this.viewLottieLoad = viewLottieLoad;
    this.viewLottiePlay = viewLottiePlay;
    this.vocalRangeView = vocalRangeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceRangeCheckTestingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching, so the root gets no layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceRangeCheckTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, shapes only the root's layout params. Attaching is done once, by addView
    // below, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.voice_range_check_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceRangeCheckTestingBinding bind(@NonNull View rootView) {
    // Set before each of the sixteen lookups, so after a break it still holds the id that ended
    // the search.
    int id;
    // A failed lookup breaks out of this block, skipping the remaining lookups and the return.
    missingId: {
      id = R.id.testing_bottom_check_btn_container;
      // findChildViewById returns null when no view with this id is found under rootView. A view
      // of another class instead throws ClassCastException at this assignment.
      RelativeLayout testingBottomCheckBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (testingBottomCheckBtnContainer == null) {
        break missingId;
      }

      id = R.id.testing_bottom_share_btn_container;
      LinearLayout testingBottomShareBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (testingBottomShareBtnContainer == null) {
        break missingId;
      }

      id = R.id.testing_face;
      ImageView testingFace = ViewBindings.findChildViewById(rootView, id);
      if (testingFace == null) {
        break missingId;
      }

      id = R.id.testing_result_content;
      LinearLayout testingResultContent = ViewBindings.findChildViewById(rootView, id);
      if (testingResultContent == null) {
        break missingId;
      }

      id = R.id.testing_result_tip;
      TextView testingResultTip = ViewBindings.findChildViewById(rootView, id);
      if (testingResultTip == null) {
        break missingId;
      }

      id = R.id.testing_share_view;
      // The share view must be present for bind to succeed, whatever its visibility, since lookup
      // by id ignores visibility.
      VoiceRangeCheckShareView testingShareView = ViewBindings.findChildViewById(rootView, id);
      if (testingShareView == null) {
        break missingId;
      }

      id = R.id.testing_top_tip;
      TextView testingTopTip = ViewBindings.findChildViewById(rootView, id);
      if (testingTopTip == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_midi_range;
      TextView tvMidiRange = ViewBindings.findChildViewById(rootView, id);
      if (tvMidiRange == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_close;
      ImageView tvToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarClose == null) {
        break missingId;
      }

      id = R.id.tv_voice_name;
      TextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      // The two Lottie views are looked up separately by their own ids, and a layout without
      // either one makes bind throw.
      id = R.id.view_lottie_load;
      LottieAnimationView viewLottieLoad = ViewBindings.findChildViewById(rootView, id);
      if (viewLottieLoad == null) {
        break missingId;
      }

      id = R.id.view_lottie_play;
      LottieAnimationView viewLottiePlay = ViewBindings.findChildViewById(rootView, id);
      if (viewLottiePlay == null) {
        break missingId;
      }

      // This is the last lookup: if only vocal_range_view is absent, fifteen views are found first
      // and the message still names vocal_range_view.
      id = R.id.vocal_range_view;
      VoiceRangeCheckView vocalRangeView = ViewBindings.findChildViewById(rootView, id);
      if (vocalRangeView == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups found views. The root cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new VoiceRangeCheckTestingBinding((RelativeLayout) rootView, testingBottomCheckBtnContainer, testingBottomShareBtnContainer, testingFace, testingResultContent, testingResultTip, testingShareView, testingTopTip, tvDone, tvMidiRange, tvShare, tvStart, tvToolbarClose, tvVoiceName, viewLottieLoad, viewLottiePlay, vocalRangeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, which is the only record of
    // which view was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
