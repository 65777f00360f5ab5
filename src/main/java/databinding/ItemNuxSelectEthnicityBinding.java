/*
 * Binds a FrameLayout root to its one TextView child tv_race. Inflating creates the tree and calls
 * bind, which throws with the id's resource name if tv_race is absent.
 */
package databinding;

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
 * Holds the views of item_nux_select_ethnicity: one race, drawn selected when picked.
 */
public final class ItemNuxSelectEthnicityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRace;

  private ItemNuxSelectEthnicityBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRace) {
    this.rootView = rootView;
    this.tvRace = tvRace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNuxSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNuxSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root; a true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_nux_select_ethnicity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNuxSelectEthnicityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_race;
      TextView tvRace = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById looks below rootView only, so tv_race on the root itself counts as
      // missing.
      if (tvRace == null) break missingId;
      // The cast requires a FrameLayout root, else ClassCastException.
      return new ItemNuxSelectEthnicityBinding((FrameLayout) rootView, tvRace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With one lookup, id here is always R.id.tv_race.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
