/*
 * Gives typed access to the turntable winning-trend layout: four GameTurntableTableRowView
 * children, left and right for numbers and for colors, under a FrameLayout root. inflate builds
 * the tree and hands the root to bind. bind looks up the four rows in a fixed order and either
 * returns the binding or throws, naming the first absent id. The lookups assign to that row class,
 * so the layout must declare each of those ids with that type or the assignment fails with a
 * ClassCastException.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.game.ui.view.GameTurntableTableRowView;

/**
 * Holds the views of R.layout.turntable_winning_trend.
 */
public final class WinningTrendBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GameTurntableTableRowView leftNumTrendView;

  @NonNull
  public final GameTurntableTableRowView rightNumTrendView;

  @NonNull
  public final GameTurntableTableRowView leftColorTrendView;

  @NonNull
  public final GameTurntableTableRowView rightColorTrendView;

  private WinningTrendBinding(@NonNull FrameLayout rootView, @NonNull GameTurntableTableRowView leftNumTrendView, @NonNull GameTurntableTableRowView rightNumTrendView, @NonNull GameTurntableTableRowView leftColorTrendView, @NonNull GameTurntableTableRowView rightColorTrendView) {
    this.rootView = rootView;
    this.leftNumTrendView = leftNumTrendView;
    this.rightNumTrendView = rightNumTrendView;
    this.leftColorTrendView = leftColorTrendView;
    this.rightColorTrendView = rightColorTrendView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WinningTrendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false keeps the inflater from attaching, and the parent is used only to create matching
    // layout params. attachToParent true adds the view afterwards, so it needs a parent.
    View root = inflater.inflate(R.layout.turntable_winning_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinningTrendBinding bind(@NonNull View rootView) {
    // The last assigned id is the one reported if a lookup comes back null.
    int id;
    missingId: {
      id = R.id.left_num_trend_view;
      GameTurntableTableRowView leftNumTrendView = ViewBindings.findChildViewById(rootView, id);
      if (leftNumTrendView == null) {
        break missingId;
      }

      id = R.id.right_num_trend_view;
      GameTurntableTableRowView rightNumTrendView = ViewBindings.findChildViewById(rootView, id);
      if (rightNumTrendView == null) {
        break missingId;
      }

      id = R.id.left_color_trend_view;
      GameTurntableTableRowView leftColorTrendView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorTrendView == null) {
        break missingId;
      }

      id = R.id.right_color_trend_view;
      GameTurntableTableRowView rightColorTrendView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorTrendView == null) {
        break missingId;
      }

      // rootView must be the FrameLayout root; the four rows are descendants found through it.
      return new WinningTrendBinding((FrameLayout) rootView, leftNumTrendView, rightNumTrendView, leftColorTrendView, rightColorTrendView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
