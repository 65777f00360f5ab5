/*
 * Wraps an inflated view_page_loading layout, whose root must be a LinearLayout, with a
 * PageLoadingProgressBar and a loadingText TextView. The single inflate overload inflates
 * detached, optionally adds the root to parent and hands it to bind. bind checks the bar before
 * the text and only then builds the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.shared.view.PageLoadingProgressBar;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_page_loading. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ViewPageLoadingBinding implements ViewBinding {

  /**
   * Typed LinearLayout because bind casts the root to it, and getRoot returns the same narrower
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageLoadingProgressBar progressBar;

  @NonNull
  public final TextView loadingText;

  private ViewPageLoadingBinding(@NonNull LinearLayout rootView, @NonNull PageLoadingProgressBar progressBar, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root its layout params even when attachToParent is false; with
    // true, a null parent fails on addView.
    View root = inflater.inflate(R.layout.view_page_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      PageLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      return new ViewPageLoadingBinding((LinearLayout) rootView, progressBar, loadingText);
    }
    // Example: a layout with a progress bar but no loading_text reaches here with id set to
    // loading_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
