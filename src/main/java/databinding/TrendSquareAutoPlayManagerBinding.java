/*
 * Inflates the trend_square_auto_play_manager layout, whose root is itself the RecyclerView, and
 * wraps it. inflate is the only entry point; there is no bind and no lookup by ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.trend_square_auto_play_manager (the auto play page's list of rows). */
public final class TrendSquareAutoPlayManagerBinding implements ViewBinding {
  @NonNull private final RecyclerView rootView;
  /**
   * Holds the same object as rootView; the constructor assigns the root to both.
   */
  @NonNull public final RecyclerView recyclerView;

  private TrendSquareAutoPlayManagerBinding(@NonNull RecyclerView root) {
    rootView = root;
    recyclerView = root;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendSquareAutoPlayManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The cast requires the layout's top element to be a RecyclerView; any other type throws
    // ClassCastException.
    RecyclerView root = (RecyclerView) inflater.inflate(R.layout.trend_square_auto_play_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new TrendSquareAutoPlayManagerBinding(root);
  }
}
