/*
 * View binding for the AI tuner bubble layout. inflate inflates the layout, adds it to the parent
 * only when asked, then hands it to bind. bind looks up the four required children by id and
 * throws a NullPointerException naming the first one that is absent. Only bind calls the private
 * constructor, so every field of an instance is a view found in the layout.
 */
package com.lorrenia.recorder.recorderlib.preview.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.ai_tuner_bubble (the publish page's AI tuner feedback bubble: its icon, its tip and the tip's back, its close button).
 */
public final class AiBubbleBinding implements ViewBinding {

  /**
   * The layout's root, cast to ConstraintLayout in bind and returned by getRoot.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final View tipsBackground;

  @NonNull
  public final android.widget.ImageView iconView;

  @NonNull
  public final com.lorrenia.recorder.recorderlib.preview.feedback.AppendViewAfterTextView tipsContainer;

  @NonNull
  public final android.widget.ImageView closeButton;

  private AiBubbleBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View tipsBackground, @NonNull android.widget.ImageView iconView, @NonNull com.lorrenia.recorder.recorderlib.preview.feedback.AppendViewAfterTextView tipsContainer, @NonNull android.widget.ImageView closeButton) {
    this.rootView = rootView;
    this.tipsBackground = tipsBackground;
    this.iconView = iconView;
    this.tipsContainer = tipsContainer;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiBubbleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent supplies layout params without the view
    // being attached. The view is added just below when asked, and bind runs either way.
    View root = inflater.inflate(R.layout.ai_tuner_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiBubbleBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so that after a break the error names exactly that view.
    int id;
    // Each failed lookup breaks out of this block, and reaching the return means all four were
    // found. For example, with icon_view absent, the first check passes and the message names
    // icon_view.
    missingId: {
      id = R.id.tips_background;
      View tipsBackground = ViewBindings.findChildViewById(rootView, id);
      if (tipsBackground == null) {
        break missingId;
      }

      id = R.id.icon_view;
      android.widget.ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tips_container;
      com.lorrenia.recorder.recorderlib.preview.feedback.AppendViewAfterTextView tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException.
      return new AiBubbleBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, tipsBackground, iconView, tipsContainer, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
