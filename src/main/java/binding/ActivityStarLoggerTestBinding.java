/*
 * Finds its four views with findViewById in the constructor instead of through a checked lookup,
 * so bind never throws for a view that is not found. inflate always builds the layout with no
 * parent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_star_logger_test.
 */
public final class ActivityStarLoggerTestBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFilter;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvEvents;

  private ActivityStarLoggerTestBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.etFilter = rootView.findViewById(R.id.et_filter);
    this.tvSearch = rootView.findViewById(R.id.tv_search);
    this.tvClearAll = rootView.findViewById(R.id.tv_clear_all);
    this.tvEvents = rootView.findViewById(R.id.tv_events);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarLoggerTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params until something adds it to a view group.
    return bind(inflater.inflate(R.layout.activity_star_logger_test, null, false));
  }

  @NonNull
  public static ActivityStarLoggerTestBinding bind(@NonNull View rootView) {
    // The cast expects a LinearLayout root; any other root type throws ClassCastException here.
    return new ActivityStarLoggerTestBinding((LinearLayout) rootView);
  }
}
