/*
 * Wraps a LinearLayout root holding a title text view and a ChipGroupRecyclerView. The inflate
 * methods hand the fresh view to bind. bind checks both ids in order and builds the instance, or
 * throws with the missing id's resource name.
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
import com.lorrenia.quasato.shared.view.ChipGroupRecyclerView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.rooms_view.
 */
public final class RoomsView implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ChipGroupRecyclerView chipGroup;

  private RoomsView(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ChipGroupRecyclerView chipGroup) {
    this.rootView = rootView;
    this.title = title;
    this.chipGroup = chipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomsView inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomsView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the layout root. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rooms_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomsView bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title is checked before chip_group, so when both are absent the message names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroupRecyclerView chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both children are found.
      return new RoomsView((LinearLayout) rootView, title, chipGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
