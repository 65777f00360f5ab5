/*
 * Wraps an already inflated root and its one required check box. bind is the only way to build
 * one, and it fails at once with the missing ID's resource name when the check box is not under
 * the root.
 */
package e30;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.recorder.recorderlib.R;

/**
 * Holds the views of without_showing_grades (a merge layout, laid out as R.layout.e2): bound to
 * the view that it was inflated into.
 */
public final class WithoutShowingGradesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  private WithoutShowingGradesBinding(@NonNull View rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WithoutShowingGradesBinding bind(@NonNull View rootView) {
    int id = R.id.check_box;
    // Looks among the root's descendants, so the root itself never matches.
    CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
    if (checkBox == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new WithoutShowingGradesBinding(rootView, checkBox);
  }
}
