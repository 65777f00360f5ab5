/*
 * Binds the filter layout: a FrameLayout root holding one RecyclerView under the id filter_list.
 * Both inflate overloads inflate the layout and pass the root to bind. bind returns the holder
 * when the list is found and otherwise throws with the id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.party_square_filter.
 */
public final class PartySquareFilterBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView filterList;

  private PartySquareFilterBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView filterList) {
    this.rootView = rootView;
    this.filterList = filterList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySquareFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only contributes layout params during inflation. Adding it as a child is done
    // separately, when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.party_square_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareFilterBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup uses the same labeled-break form as the other bindings. A null result
    // jumps to the exception below, with id naming filter_list.
    missingId: {
      id = R.id.filter_list;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      // Only reached when the RecyclerView exists. The root must be a FrameLayout.
      return new PartySquareFilterBinding((FrameLayout) rootView, filterList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
