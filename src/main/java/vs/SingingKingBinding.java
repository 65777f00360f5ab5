/*
 * Binds the sixteen required child views of the singing king layout, under a ConstraintLayout
 * root, to typed fields. inflate builds the tree from the layout and passes its root to bind. bind
 * looks up each child by id in a fixed order and either builds the binding from all of them or
 * throws for the first id it could not find. The fields are final and set once by the private
 * constructor, so a binding never holds a partial set of views.
 */
package vs;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.singing_king. */
public final class SingingKingBinding implements ViewBinding {

  /**
   * Holds the view bind receives, cast to ConstraintLayout; a root of another class makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final LinearLayout layoutTitle;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final ImageView ivKingDescription;
  @NonNull
  public final LinearLayout layoutChallenger;
  @NonNull
  public final ImageView ivAvatarPrevious;
  @NonNull
  public final LinearLayout layoutChallengeInfo;
  @NonNull
  public final TextView tvNamePrevious;
  @NonNull
  public final TextView tvScorePrevious;
  @NonNull
  public final FrameLayout layoutPanelProgress;
  @NonNull
  public final TextView containerWaiting;
  @NonNull
  public final LinearLayout layoutProgressInfo;
  @NonNull
  public final ImageView ivAvatarChallenge;
  @NonNull
  public final ProgressBar progressbarSinging;
  @NonNull
  public final TextView tvScoreChallenge;
  @NonNull
  public final FrameLayout layoutChallengeTreasure;
  @NonNull
  public final ImageView ivJoinTreasureChest;

  /**
   * Arguments are positional and several share a type (five TextViews, four ImageViews, four
   * LinearLayouts). Swapping two of them in the call in bind still compiles but binds the wrong
   * views, so keep both lists in the same order.
   */
  private SingingKingBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutTitle, @NonNull TextView tvTitle, @NonNull ImageView ivKingDescription, @NonNull LinearLayout layoutChallenger, @NonNull ImageView ivAvatarPrevious, @NonNull LinearLayout layoutChallengeInfo, @NonNull TextView tvNamePrevious, @NonNull TextView tvScorePrevious, @NonNull FrameLayout layoutPanelProgress, @NonNull TextView containerWaiting, @NonNull LinearLayout layoutProgressInfo, @NonNull ImageView ivAvatarChallenge, @NonNull ProgressBar progressbarSinging, @NonNull TextView tvScoreChallenge, @NonNull FrameLayout layoutChallengeTreasure, @NonNull ImageView ivJoinTreasureChest) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.tvTitle = tvTitle;
    this.ivKingDescription = ivKingDescription;
    this.layoutChallenger = layoutChallenger;
    this.ivAvatarPrevious = ivAvatarPrevious;
    this.layoutChallengeInfo = layoutChallengeInfo;
    this.tvNamePrevious = tvNamePrevious;
    this.tvScorePrevious = tvScorePrevious;
    this.layoutPanelProgress = layoutPanelProgress;
    this.containerWaiting = containerWaiting;
    this.layoutProgressInfo = layoutProgressInfo;
    this.ivAvatarChallenge = ivAvatarChallenge;
    this.progressbarSinging = progressbarSinging;
    this.tvScoreChallenge = tvScoreChallenge;
    this.layoutChallengeTreasure = layoutChallengeTreasure;
    this.ivJoinTreasureChest = ivJoinTreasureChest;
  }

  /**
   * Narrows ViewBinding's View return to ConstraintLayout, so callers can use the root's layout
   * API without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingingKingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingingKingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when a parent is given. The parent only supplies layout params, and
    // the call returns the layout's root, which is what bind must receive; attaching here would
    // return parent instead.
    View root = inflater.inflate(R.layout.singing_king, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingingKingBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it still holds that lookup's id for the
    // message below.
    int id;
    // A failed lookup breaks here, skipping the remaining lookups and the constructor and landing
    // on the throw. Lookups run top to bottom, so only the first absent id is reported: a layout
    // without both singing_king_waiting and singing_king_progress stops at the waiting lookup and
    // never checks the progress bar.
    missingId: {
      id = R.id.singing_king_title_layout;
      // findChildViewById returns null when no view under the root has the id. Its return type is
      // inferred from the variable, so a view of another class under this id fails with
      // ClassCastException at the assignment.
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.singing_king_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.singing_king_description;
      ImageView ivKingDescription = ViewBindings.findChildViewById(rootView, id);
      if (ivKingDescription == null) {
        break missingId;
      }

      id = R.id.singing_king_challenger;
      LinearLayout layoutChallenger = ViewBindings.findChildViewById(rootView, id);
      if (layoutChallenger == null) {
        break missingId;
      }

      id = R.id.singing_king_previous_avatar;
      ImageView ivAvatarPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarPrevious == null) {
        break missingId;
      }

      id = R.id.singing_king_challenge_info;
      LinearLayout layoutChallengeInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutChallengeInfo == null) {
        break missingId;
      }

      id = R.id.singing_king_previous_name;
      TextView tvNamePrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePrevious == null) {
        break missingId;
      }

      id = R.id.singing_king_previous_score;
      TextView tvScorePrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvScorePrevious == null) {
        break missingId;
      }

      id = R.id.singing_king_progress_panel;
      FrameLayout layoutPanelProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanelProgress == null) {
        break missingId;
      }

      id = R.id.singing_king_waiting;
      TextView containerWaiting = ViewBindings.findChildViewById(rootView, id);
      if (containerWaiting == null) {
        break missingId;
      }

      id = R.id.singing_king_progress_info;
      LinearLayout layoutProgressInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressInfo == null) {
        break missingId;
      }

      id = R.id.singing_king_challenger_avatar;
      ImageView ivAvatarChallenge = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarChallenge == null) {
        break missingId;
      }

      id = R.id.singing_king_progress;
      ProgressBar progressbarSinging = ViewBindings.findChildViewById(rootView, id);
      if (progressbarSinging == null) {
        break missingId;
      }

      id = R.id.singing_king_challenger_score;
      TextView tvScoreChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreChallenge == null) {
        break missingId;
      }

      id = R.id.singing_king_treasure_layout;
      FrameLayout layoutChallengeTreasure = ViewBindings.findChildViewById(rootView, id);
      if (layoutChallengeTreasure == null) {
        break missingId;
      }

      id = R.id.singing_king_treasure;
      ImageView ivJoinTreasureChest = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinTreasureChest == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view.
      return new SingingKingBinding((ConstraintLayout) rootView, layoutTitle, tvTitle, ivKingDescription, layoutChallenger, ivAvatarPrevious, layoutChallengeInfo, tvNamePrevious, tvScorePrevious, layoutPanelProgress, containerWaiting, layoutProgressInfo, ivAvatarChallenge, progressbarSinging, tvScoreChallenge, layoutChallengeTreasure, ivJoinTreasureChest);
    }
    // getResourceName gives the id's full name (package, type and entry), so the message names the
    // absent view instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
