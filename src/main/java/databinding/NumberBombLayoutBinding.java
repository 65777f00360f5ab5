/*
 * Wraps the views of one inflated layout: a ConstraintLayout root holding six ImageViews and a
 * FrameLayout container. Callers reach it through inflate, which builds the view tree and hands
 * its root to bind, or they call bind directly on a tree they already have. bind looks up each
 * child by ID in a fixed order, stops at the first one it cannot find, and throws. A returned
 * binding therefore has every field set. The fields are final and assigned once in the private
 * constructor, so the binding never follows later changes to the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb_layout.
 */
public final class NumberBombLayoutBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivActionFold;

  @NonNull
  public final ImageView ivActionMore;

  @NonNull
  public final ImageView ivActionQuestion;

  @NonNull
  public final ImageView ivActionRecord;

  @NonNull
  public final ImageView ivAnimation;

  @NonNull
  public final ImageView ivHeaderTitle;

  @NonNull
  public final FrameLayout vGameContainer;

  private NumberBombLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivActionFold, @NonNull ImageView ivActionMore, @NonNull ImageView ivActionQuestion, @NonNull ImageView ivActionRecord, @NonNull ImageView ivAnimation, @NonNull ImageView ivHeaderTitle, @NonNull FrameLayout vGameContainer) {
    this.rootView = rootView;
    this.ivActionFold = ivActionFold;
    this.ivActionMore = ivActionMore;
    this.ivActionQuestion = ivActionQuestion;
    this.ivActionRecord = ivActionRecord;
    this.ivAnimation = ivAnimation;
    this.ivHeaderTitle = ivHeaderTitle;
    this.vGameContainer = vGameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no inflate overload without a parent, so callers always pass one. It may be
   * null when attachToParent is false.
   */
  @NonNull
  public static NumberBombLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it. attachToRoot
    // is false, so the view is not added yet, and attachment happens only through the explicit
    // addView below.
    View root = inflater.inflate(R.layout.number_bomb_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it depends on parent being non-null in that
      // case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so when a break leaves the block it still names the
    // view that was not found.
    int id;
    // Each lookup assigns id first and breaks out on null. For example, if iv_action_fold and
    // iv_action_more are found but iv_action_question is not, id is left at
    // R.id.iv_action_question and the later lookups are skipped.
    missingId: {
      id = R.id.iv_action_fold;
      ImageView ivActionFold = ViewBindings.findChildViewById(rootView, id);
      if (ivActionFold == null) {
        break missingId;
      }

      id = R.id.iv_action_more;
      ImageView ivActionMore = ViewBindings.findChildViewById(rootView, id);
      if (ivActionMore == null) {
        break missingId;
      }

      id = R.id.iv_action_question;
      ImageView ivActionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivActionQuestion == null) {
        break missingId;
      }

      id = R.id.iv_action_record;
      ImageView ivActionRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivActionRecord == null) {
        break missingId;
      }

      id = R.id.iv_animation;
      ImageView ivAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.iv_header_title;
      ImageView ivHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderTitle == null) {
        break missingId;
      }

      id = R.id.v_game_container;
      FrameLayout vGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (vGameContainer == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is some other type than ConstraintLayout.
      return new NumberBombLayoutBinding((ConstraintLayout) rootView, ivActionFold, ivActionMore, ivActionQuestion, ivActionRecord, ivAnimation, ivHeaderTitle, vGameContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception
    // message names the missing view in readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
