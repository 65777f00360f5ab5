/*
 * Gives typed access to the stage progress layout's views once inflated. inflate inflates without
 * attaching, adds the root to the parent itself when asked, and passes it to bind. bind resolves
 * each required ID in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise it throws with the first missing ID's name. All fields are set once in the constructor
 * and never reassigned.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.base_stage_progress (a stage's progress: its picture, filled from the bottom by the
 * container's top margin, the picture's animation and the title; its background and fill, the title's frame and the
 * avatar of the score to beat). The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class BaseStageProgressBinding implements ViewBinding {

  /**
   * Kept private; callers reach it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, this is non-null once built, because bind checks each lookup
   * before calling the constructor.
   */
  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView progressStatic;

  /**
   * Held as a PAGView, so the layout's progress_dynamic must be a PAGView or a subclass; otherwise
   * bind fails with ClassCastException.
   */
  @NonNull
  public final PAGView progressDynamic;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivStageBg;

  @NonNull
  public final ImageView ivStageProgress;

  @NonNull
  public final FrameLayout layoutStageTitle;

  @NonNull
  public final AvatarView avatar;

  private BaseStageProgressBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout progressContainer,
      @NonNull ImageView progressStatic, @NonNull PAGView progressDynamic, @NonNull TextView tvTitle,
      @NonNull ImageView ivStageBg, @NonNull ImageView ivStageProgress, @NonNull FrameLayout layoutStageTitle,
      @NonNull AvatarView avatar) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.progressStatic = progressStatic;
    this.progressDynamic = progressDynamic;
    this.tvTitle = tvTitle;
    this.ivStageBg = ivStageBg;
    this.ivStageProgress = ivStageProgress;
    this.layoutStageTitle = layoutStageTitle;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are dropped, so whoever adds it later must
    // supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static BaseStageProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps the returned view the layout root; inflating
    // with true would return parent instead.
    View root = inflater.inflate(R.layout.base_stage_progress, parent, false);
    if (attachToParent) {
      // parent is nullable, but with attachToParent true it must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseStageProgressBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error path below can name it.
    int id;
    missingId: {
      id = R.id.progress_container;
      // findChildViewById searches only below rootView, never rootView itself, and yields null
      // when no descendant has the ID. IDs are checked in this order, so only the first missing
      // one is reported.
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      id = R.id.progress_static;
      ImageView progressStatic = ViewBindings.findChildViewById(rootView, id);
      if (progressStatic == null) {
        break missingId;
      }
      id = R.id.progress_dynamic;
      PAGView progressDynamic = ViewBindings.findChildViewById(rootView, id);
      if (progressDynamic == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.stage_progress_bg;
      ImageView ivStageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStageBg == null) {
        break missingId;
      }
      id = R.id.stage_progress_fill;
      ImageView ivStageProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivStageProgress == null) {
        break missingId;
      }
      id = R.id.stage_progress_title;
      FrameLayout layoutStageTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutStageTitle == null) {
        break missingId;
      }
      id = R.id.stage_progress_avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // The cast requires the layout root to be a ConstraintLayout, else ClassCastException.
      return new BaseStageProgressBinding((ConstraintLayout) rootView, progressContainer, progressStatic, progressDynamic, tvTitle,
          ivStageBg, ivStageProgress, layoutStageTitle, avatar);
    }
    // getResourceName gives the package:type/name form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
