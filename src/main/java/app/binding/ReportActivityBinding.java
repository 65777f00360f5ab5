/*
 * Gives typed access to the report screen's root frame and its two inner frames, the page
 * container and the preview container. bind finds both below the root and throws naming the first
 * one that is missing. inflate creates the tree and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.report_activity: the report pages' container and the screenshot preview over it.
 */
public final class ReportActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout lytContainer;
  /**
   * lytPreviewContainer is looked up after lytContainer, so if both are absent only lyt_container
   * is reported.
   */
  @NonNull
  public final FrameLayout lytPreviewContainer;

  private ReportActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout lytContainer, @NonNull FrameLayout lytPreviewContainer) {
    this.rootView = rootView;
    this.lytContainer = lytContainer;
    this.lytPreviewContainer = lytPreviewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated frame rather than parent. The frame is
    // attached afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lyt_container;
      FrameLayout lytContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytContainer == null) {
        break missingId;
      }

      id = R.id.lyt_preview_container;
      FrameLayout lytPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytPreviewContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new ReportActivityBinding((FrameLayout) rootView, lytContainer, lytPreviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
