/*
 * Inflates the trend_family_square_home layout and keeps its root and btnBack. inflate is the only
 * way to get an instance; there is no bind, and the private constructor does the lookup itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.trend_family_square_home (the family square: its back button over the family page). */
public final class TrendFamilySquareHomeBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ImageView btnBack;

  private TrendFamilySquareHomeBinding(@NonNull View root) {
    rootView = root;
    // Looked up with the root's own findViewById, which also matches the root itself, and stored
    // without a null check.
    btnBack = root.findViewById(R.id.btn_back);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendFamilySquareHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trend_family_square_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new TrendFamilySquareHomeBinding(root);
  }
}
