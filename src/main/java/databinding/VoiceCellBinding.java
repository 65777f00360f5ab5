/*
 * Wraps the voice cell layout under a ConstraintLayout root and exposes four children: a
 * container, a Lottie animation, a duration label and an unread marker. inflate builds the tree
 * and hands its root to bind. bind finds the children in field order and returns the binding only
 * when every one is present; otherwise it throws naming the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.voice_cell. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class VoiceCellBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout voiceContainer;

  @NonNull
  public final LottieAnimationView voiceAnimation;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final View unreadIndicator;

  private VoiceCellBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout voiceContainer, @NonNull LottieAnimationView voiceAnimation, @NonNull TextView durationText, @NonNull View unreadIndicator) {
    this.rootView = rootView;
    this.voiceContainer = voiceContainer;
    this.voiceAnimation = voiceAnimation;
    this.durationText = durationText;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, for a caller that adds the root itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params here, so attaching happens once, through
    // addView below.
    View root = inflater.inflate(R.layout.voice_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCellBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.voice_container;
      LinearLayout voiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceContainer == null) {
        break missingId;
      }

      id = R.id.voice_animation;
      LottieAnimationView voiceAnimation = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnimation == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.unread_indicator;
      View unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      // Every lookup above found its view. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout.
      return new VoiceCellBinding((ConstraintLayout) rootView, voiceContainer, voiceAnimation, durationText, unreadIndicator);
    }
    // If only unread_indicator is absent, the first three lookups succeed and the message names
    // unread_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
