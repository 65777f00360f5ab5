/*
 * Inflates the R.layout.wf layout and binds its back image, daily task view and search bar to
 * typed fields. bind checks the three children in order and throws naming the first missing id.
 * Otherwise it passes the root to the constructor without casting it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.shared.view.search.SearchSwitcherView;
import com.lorrenia.starmakerapp.R;

/** Holds the views of the sing home's search header, R.layout.wf. */
public final class MainSingHeaderSearchBinding implements ViewBinding {

  /**
   * A plain View because bind never casts the root, so any view type is accepted and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Bound as a plain View, so callers get no subtype unless they cast it themselves.
   */
  @NonNull
  public final View layoutDailyTask;

  @NonNull
  public final SearchSwitcherView searchBar;

  private MainSingHeaderSearchBinding(@NonNull View rootView, @NonNull ImageView ivBack,
      @NonNull View layoutDailyTask, @NonNull SearchSwitcherView searchBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutDailyTask = layoutDailyTask;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSingHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSingHeaderSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      // If the root is not a ViewGroup, findChildViewById returns null for every id, so the
      // failure always reports iv_back, the first id tried.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_daily_task;
      View layoutDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutDailyTask == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchSwitcherView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      return new MainSingHeaderSearchBinding(rootView, ivBack, layoutDailyTask, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
