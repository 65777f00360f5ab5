/*
 * Builds the chorus PK bar's view holder from R.layout.ktv_pk_progress, either by inflating the
 * layout or by binding an already inflated root. Both inflate paths end in bind, which looks up
 * the eleven child views by id one after another and builds the holder only when all of them
 * exist. The first id that finds no view stops the lookups and throws, naming that id's resource.
 */
package onlinebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.view.BubbleView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.ktv_pk_progress: the chorus PK bar (KtvPkProgressView): the two singers' avatars, scores and lead marks, the bar with its lights, and the score bubbles. */
public final class KtvPkProgressBinding implements ViewBinding {

  /**
   * getRoot returns this; bind casts the given root to FrameLayout, so a root view of another type
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ConstraintLayout pkProgressLayout;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final View vPkLightVocals;
  @NonNull
  public final View vPkLightChorus;
  @NonNull
  public final AvatarView partAAvatar;
  @NonNull
  public final AvatarView partBAvatar;
  @NonNull
  public final TextView partAScore;
  @NonNull
  public final TextView partBScore;
  @NonNull
  public final View partAIndicator;
  @NonNull
  public final View partBIndicator;
  @NonNull
  public final BubbleView bubbleView;

  /**
   * Private, so only bind builds a holder, and only after every view was found; each field is
   * therefore non-null.
   */
  private KtvPkProgressBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout pkProgressLayout, @NonNull ProgressBar progressBar, @NonNull View vPkLightVocals, @NonNull View vPkLightChorus, @NonNull AvatarView partAAvatar, @NonNull AvatarView partBAvatar, @NonNull TextView partAScore, @NonNull TextView partBScore, @NonNull View partAIndicator, @NonNull View partBIndicator, @NonNull BubbleView bubbleView) {
    this.rootView = rootView;
    this.pkProgressLayout = pkProgressLayout;
    this.progressBar = progressBar;
    this.vPkLightVocals = vPkLightVocals;
    this.vPkLightChorus = vPkLightChorus;
    this.partAAvatar = partAAvatar;
    this.partBAvatar = partBAvatar;
    this.partAScore = partAScore;
    this.partBScore = partBScore;
    this.partAIndicator = partAIndicator;
    this.partBIndicator = partBIndicator;
    this.bubbleView = bubbleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller adds the root to a container itself.
   */
  @NonNull
  public static KtvPkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvPkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the returned view is the layout's own root
    // rather than the parent, and it is then added by hand; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.ktv_pk_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvPkProgressBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Any break leaves this block before the return and lands on the throw below.
    missingId: {
      id = R.id.pk_progress_layout;
      ConstraintLayout pkProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkProgressLayout == null) {
        break missingId;
      }

      id = R.id.pk_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pk_light_vocals;
      View vPkLightVocals = ViewBindings.findChildViewById(rootView, id);
      if (vPkLightVocals == null) {
        break missingId;
      }

      id = R.id.pk_light_chorus;
      View vPkLightChorus = ViewBindings.findChildViewById(rootView, id);
      if (vPkLightChorus == null) {
        break missingId;
      }

      id = R.id.pk_part_a_avatar;
      AvatarView partAAvatar = ViewBindings.findChildViewById(rootView, id);
      if (partAAvatar == null) {
        break missingId;
      }

      id = R.id.pk_part_b_avatar;
      AvatarView partBAvatar = ViewBindings.findChildViewById(rootView, id);
      if (partBAvatar == null) {
        break missingId;
      }

      id = R.id.pk_part_a_score;
      TextView partAScore = ViewBindings.findChildViewById(rootView, id);
      if (partAScore == null) {
        break missingId;
      }

      id = R.id.pk_part_b_score;
      TextView partBScore = ViewBindings.findChildViewById(rootView, id);
      if (partBScore == null) {
        break missingId;
      }

      id = R.id.pk_part_a_indicator;
      View partAIndicator = ViewBindings.findChildViewById(rootView, id);
      if (partAIndicator == null) {
        break missingId;
      }

      id = R.id.pk_part_b_indicator;
      View partBIndicator = ViewBindings.findChildViewById(rootView, id);
      if (partBIndicator == null) {
        break missingId;
      }

      id = R.id.pk_bubble_view;
      BubbleView bubbleView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleView == null) {
        break missingId;
      }

      return new KtvPkProgressBinding((FrameLayout) rootView, pkProgressLayout, progressBar, vPkLightVocals, vPkLightChorus, partAAvatar, partBAvatar, partAScore, partBScore, partAIndicator, partBIndicator, bubbleView);
    }
    // getResourceName gives the full "package:id/name" form, so the message names the missing
    // view, for example one ending in "id/pk_bubble_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
