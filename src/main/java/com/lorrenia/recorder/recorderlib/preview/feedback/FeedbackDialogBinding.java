/*
 * View binding for the AI tuner feedback dialog layout. inflate builds the layout unattached, adds
 * it to the parent only when asked and passes it to bind. bind finds the title, the options'
 * RecyclerView, skip and submit by id, in that order. It throws a NullPointerException with the
 * resource name of the first one missing, so a returned binding never holds a null view.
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
 * Holds the views of R.layout.ai_tuner_feedback_dialog (the AI tuner's feedback dialog: its question, the options' list, skip and submit).
 */
public final class FeedbackDialogBinding implements ViewBinding {

  /**
   * The LinearLayout at the layout's root, which getRoot returns.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvSkip;

  @NonNull
  public final android.widget.TextView tvSubmit;

  private FeedbackDialogBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.TextView tvSkip, @NonNull android.widget.TextView tvSubmit) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
    this.tvSkip = tvSkip;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the parent set the root's layout
    // params while attaching stays optional.
    View root = inflater.inflate(R.layout.ai_tuner_feedback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below can report the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      android.widget.TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      android.widget.TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a LinearLayout for this cast
      // to work.
      return new FeedbackDialogBinding((android.widget.LinearLayout) rootView, tvTitle, recyclerView, tvSkip, tvSubmit);
    }
    // For example, a layout without tv_skip gets past tv_title and recycler_view, then throws with
    // tv_skip's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
