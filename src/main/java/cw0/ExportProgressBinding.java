/*
 * Binds the export_progress layout, a LinearLayout with a progress bar and two text views. Unlike
 * the other bindings it has no bind method and only the three-argument inflate, and its
 * constructor finds the three views itself with findViewById.
 */
package cw0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.export_progress.
 */
public final class ExportProgressBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView debugProgressDesc;

  @NonNull
  public final TextView btnBottom;

  private ExportProgressBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The views are looked up once, at construction, so the fields keep pointing at these same
    // views for the binding's life.
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.debugProgressDesc = rootView.findViewById(R.id.debug_progress_desc);
    this.btnBottom = rootView.findViewById(R.id.btn_bottom);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.export_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ExportProgressBinding((LinearLayout) root);
  }
}
