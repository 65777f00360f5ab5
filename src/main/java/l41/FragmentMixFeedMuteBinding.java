/*
 * Gives typed access to the seven views of the fragment_mix_feed_mute layout under its FrameLayout
 * root: the mute button and its status view, the mute guide with its text and dismiss image, the
 * swipe hint view and a Lottie animation view. inflate builds the layout and passes its root to
 * bind. bind looks the children up one by one and constructs the binding only when all of them are
 * found. The private constructor stores the references as given, so each public field stays
 * non-null for the binding's life.
 */
package l41;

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
import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.starmakerapp.R;

/** Holds the views of R.layout.fragment_mix_feed_mute: a mix feed card's mute button, mute guide and swipe hint over the card. */
public final class FragmentMixFeedMuteBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView muteButton;

  /**
   * Typed only as View, so the layout may use any view class under this id and no narrower cast is
   * made.
   */
  @NonNull
  public final View muteStatusView;

  @NonNull
  public final LinearLayout muteGuideView;

  @NonNull
  public final TextView guideTextView;

  @NonNull
  public final ImageView guideDismissView;

  @NonNull
  public final FrameLayout swipeHintView;

  /**
   * The last view bind checks, so it is reported only when every other view was found.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  private FragmentMixFeedMuteBinding(@NonNull FrameLayout rootView, @NonNull ImageView muteButton,
      @NonNull View muteStatusView, @NonNull LinearLayout muteGuideView, @NonNull TextView guideTextView,
      @NonNull ImageView guideDismissView, @NonNull FrameLayout swipeHintView, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.muteButton = muteButton;
    this.muteStatusView = muteStatusView;
    this.muteGuideView = muteGuideView;
    this.guideTextView = guideTextView;
    this.guideDismissView = guideDismissView;
    this.swipeHintView = swipeHintView;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMixFeedMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate only so the root gets layout params suited to it; with
    // attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_mix_feed_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMixFeedMuteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left at the first view not found, with id still holding that view's id.
    // Lookups run in field order, so with both mute_button and lottie_view absent, mute_button is
    // the one named in the exception.
    missingId: {
      id = R.id.mute_button;
      ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.mute_status_view;
      View muteStatusView = ViewBindings.findChildViewById(rootView, id);
      if (muteStatusView == null) {
        break missingId;
      }

      id = R.id.mute_guide_view;
      LinearLayout muteGuideView = ViewBindings.findChildViewById(rootView, id);
      if (muteGuideView == null) {
        break missingId;
      }

      id = R.id.guide_text_view;
      TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView == null) {
        break missingId;
      }

      id = R.id.guide_dismiss_view;
      ImageView guideDismissView = ViewBindings.findChildViewById(rootView, id);
      if (guideDismissView == null) {
        break missingId;
      }

      id = R.id.swipe_hint_view;
      FrameLayout swipeHintView = ViewBindings.findChildViewById(rootView, id);
      if (swipeHintView == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; another root type throws a
      // ClassCastException here, after all seven children were found.
      return new FragmentMixFeedMuteBinding((FrameLayout) rootView, muteButton, muteStatusView, muteGuideView,
          guideTextView, guideDismissView, swipeHintView, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
