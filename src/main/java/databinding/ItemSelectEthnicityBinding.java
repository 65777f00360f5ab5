/*
 * Binds one ethnicity choice row: bind resolves the race label and the check image beneath the
 * LinearLayout root and throws on the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of item_select_ethnicity: one race and its check mark.
 */
public final class ItemSelectEthnicityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtRace;

  @NonNull
  public final ImageView imgCheck;

  private ItemSelectEthnicityBinding(@NonNull LinearLayout rootView, @NonNull TextView txtRace, @NonNull ImageView imgCheck) {
    this.rootView = rootView;
    this.txtRace = txtRace;
    this.imgCheck = imgCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row detached, for the caller to add to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate step, so bind gets the row
    // root.
    View root = inflater.inflate(R.layout.item_select_ethnicity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectEthnicityBinding bind(@NonNull View rootView) {
    // Holds the last id tried, and after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.txt_race;
      TextView txtRace = ViewBindings.findChildViewById(rootView, id);
      // The single-line breaks keep the same rule as the braced form: stop at the first absent
      // view, checking txt_race before img_check.
      if (txtRace == null) break missingId;
      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) break missingId;
      // The root must be a LinearLayout or this cast throws.
      return new ItemSelectEthnicityBinding((LinearLayout) rootView, txtRace, imgCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so when only img_check is
    // absent the message ends in that id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
