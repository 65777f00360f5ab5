/*
 * Binds the voice range check's gender choice layout. inflate turns the layout into views and bind
 * finds dismiss_view, male_view and female_view under the root, returning the holder only when all
 * three are found and throwing otherwise. The root must be a FrameLayout, because bind casts it.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_voice_range_check_select_sex (the voice range check's gender
 * choice), under the name its dialog imports.
 */
public final class AlbumDayViewModel implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dismissView;

  @NonNull
  public final TextView maleView;

  @NonNull
  public final TextView femaleView;

  private AlbumDayViewModel(@NonNull FrameLayout rootView, @NonNull View dismissView,
      @NonNull TextView maleView, @NonNull TextView femaleView) {
    this.rootView = rootView;
    this.dismissView = dismissView;
    this.maleView = maleView;
    this.femaleView = femaleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDayViewModel inflate(@NonNull LayoutInflater inflater) {
    // With no parent nothing is attached and the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDayViewModel inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_voice_range_check_select_sex, parent, false);
    // Adding by hand needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDayViewModel bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left on the view not found, so the
    // constructor is skipped.
    missingId: {
      id = R.id.dismiss_view;
      View dismissView = ViewBindings.findChildViewById(rootView, id);
      if (dismissView == null) {
        break missingId;
      }
      // Checked only after dismiss_view is found, so a layout missing both reports dismiss_view.
      id = R.id.male_view;
      TextView maleView = ViewBindings.findChildViewById(rootView, id);
      if (maleView == null) {
        break missingId;
      }
      id = R.id.female_view;
      TextView femaleView = ViewBindings.findChildViewById(rootView, id);
      if (femaleView == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new AlbumDayViewModel((FrameLayout) rootView, dismissView, maleView, femaleView);
    }
    // The message carries the full resource name, for example one ending in ":id/female_view" when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
