/*
 * Binds R.layout.family_home_buttons, a LinearLayout root with one required RecyclerView. It uses
 * the same R class as FamilyHomeAlbumBinding. bind either returns both views or throws a
 * NullPointerException naming recycler_view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_buttons (the family home's row of entrance buttons).
 */
public final class FamilyHomeButtonsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The single child view this binding exposes. Any adapter or layout manager is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FamilyHomeButtonsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so that bind receives the inflated LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.family_home_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeButtonsBinding bind(@NonNull View rootView) {
    // With only one view to find, the id is used directly and no labeled block or id variable is
    // needed.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView == null) {
      // Built with + instead of concat, this yields the same message form as the other bindings,
      // ending with recycler_view's full resource name.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.recycler_view));
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new FamilyHomeButtonsBinding((LinearLayout) rootView, recyclerView);
  }
}
