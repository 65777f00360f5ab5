/*
 * Gives typed access to the children of the ktv_cool_stage layout: a level image, score and star
 * images in half and full forms, three libpag animation views and a tip banner. Callers either
 * inflate through an inflate overload, which ends in bind, or pass an inflated root to bind. bind
 * looks up the nine children in a fixed order and fails on the first one absent, so the
 * constructor only ever receives non-null views. Every field is final and is set once; the binding
 * itself holds no other state.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.view.KtvCoolStageTipBanner;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/** Holds the views of R.layout.ktv_cool_stage: the KTV room's cool stage (KtvCoolStageView): the stage's level picture and its animation, the score and star lights, the flawless and splendid animations, and the tip banners. */
public final class KtvCoolStageBinding implements ViewBinding {

  /**
   * The layout's root, kept private and exposed through getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView ivCoolStageLevel;
  /**
   * Declared as a libpag PAGView, not an ImageView, despite its prefix; code using it must treat
   * it as an animation view.
   */
  @NonNull
  public final PAGView ivCoolStageAnim;
  @NonNull
  public final ImageView imgScoreHalf;
  @NonNull
  public final ImageView imgScoreFull;
  @NonNull
  public final ImageView imgStarsHalf;
  @NonNull
  public final ImageView imgStarsFull;
  /**
   * Also a PAGView, like ivCoolStageAnim and pvSplendidAnim, not one of the ImageView fields.
   */
  @NonNull
  public final PAGView imgFlawless;
  @NonNull
  public final PAGView pvSplendidAnim;
  /**
   * Typed as KtvCoolStageTipBanner, so findChildViewById's generic return is cast to that class on
   * assignment.
   */
  @NonNull
  public final KtvCoolStageTipBanner vTipBanner;

  private KtvCoolStageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCoolStageLevel, @NonNull PAGView ivCoolStageAnim, @NonNull ImageView imgScoreHalf, @NonNull ImageView imgScoreFull, @NonNull ImageView imgStarsHalf, @NonNull ImageView imgStarsFull, @NonNull PAGView imgFlawless, @NonNull PAGView pvSplendidAnim, @NonNull KtvCoolStageTipBanner vTipBanner) {
    this.rootView = rootView;
    this.ivCoolStageLevel = ivCoolStageLevel;
    this.ivCoolStageAnim = ivCoolStageAnim;
    this.imgScoreHalf = imgScoreHalf;
    this.imgScoreFull = imgScoreFull;
    this.imgStarsHalf = imgStarsHalf;
    this.imgStarsFull = imgStarsFull;
    this.imgFlawless = imgFlawless;
    this.pvSplendidAnim = pvSplendidAnim;
    this.vTipBanner = vTipBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvCoolStageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvCoolStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root, not parent, which is the view bind must search.
    // The root is attached by hand just below. Passing true with a null parent makes addView run
    // on null.
    View root = inflater.inflate(R.layout.ktv_cool_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvCoolStageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the first view that was
    // missing. For example, if only the star images are absent, the four earlier views are found,
    // and the block is left with id equal to cool_stage_stars_half.
    missingId: {
      id = R.id.cool_stage_level;
      ImageView ivCoolStageLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivCoolStageLevel == null) {
        break missingId;
      }

      id = R.id.cool_stage_anim;
      PAGView ivCoolStageAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivCoolStageAnim == null) {
        break missingId;
      }

      id = R.id.cool_stage_score_half;
      ImageView imgScoreHalf = ViewBindings.findChildViewById(rootView, id);
      if (imgScoreHalf == null) {
        break missingId;
      }

      id = R.id.cool_stage_score_full;
      ImageView imgScoreFull = ViewBindings.findChildViewById(rootView, id);
      if (imgScoreFull == null) {
        break missingId;
      }

      id = R.id.cool_stage_stars_half;
      ImageView imgStarsHalf = ViewBindings.findChildViewById(rootView, id);
      if (imgStarsHalf == null) {
        break missingId;
      }

      id = R.id.cool_stage_stars_full;
      ImageView imgStarsFull = ViewBindings.findChildViewById(rootView, id);
      if (imgStarsFull == null) {
        break missingId;
      }

      id = R.id.cool_stage_flawless;
      PAGView imgFlawless = ViewBindings.findChildViewById(rootView, id);
      if (imgFlawless == null) {
        break missingId;
      }

      id = R.id.cool_stage_splendid;
      PAGView pvSplendidAnim = ViewBindings.findChildViewById(rootView, id);
      if (pvSplendidAnim == null) {
        break missingId;
      }

      id = R.id.cool_stage_tip_banner;
      KtvCoolStageTipBanner vTipBanner = ViewBindings.findChildViewById(rootView, id);
      if (vTipBanner == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; the cast throws ClassCastException if rootView
      // is not a FrameLayout.
      return new KtvCoolStageBinding((FrameLayout) rootView, ivCoolStageLevel, ivCoolStageAnim, imgScoreHalf, imgScoreFull, imgStarsHalf, imgStarsFull, imgFlawless, pvSplendidAnim, vTipBanner);
    }
    // Maps the numeric id of the first missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
