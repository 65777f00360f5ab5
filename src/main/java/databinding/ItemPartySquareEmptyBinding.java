/*
 * Wraps the inflated empty-state item, a FrameLayout root holding one WarningView, and exposes
 * that view as emptyView. inflate builds the view tree from the layout and passes it to bind,
 * which finds the child by id and throws when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.WarningView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_party_square_empty.
 */
public final class ItemPartySquareEmptyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WarningView emptyView;

  private ItemPartySquareEmptyBinding(@NonNull FrameLayout rootView, @NonNull WarningView emptyView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartySquareEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartySquareEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true the root is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_party_square_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartySquareEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      WarningView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type makes it fail
      // with ClassCastException.
      return new ItemPartySquareEmptyBinding((FrameLayout) rootView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
