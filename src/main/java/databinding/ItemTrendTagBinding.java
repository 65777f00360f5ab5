/*
 * Wraps the item_trend_tag layout, whose root is the tag TextView itself. bind checks the root for
 * null and casts it, so tvTag and getRoot return the same view object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_trend_tag: one user tag of a stagger card.
 */
public final class ItemTrendTagBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; it is not looked up by id, and the layout has no child views to find.
   */
  @NonNull
  public final TextView tvTag;

  private ItemTrendTagBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trend_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout root must be a TextView, otherwise this cast throws ClassCastException before the
    // binding is built.
    TextView tvTag = (TextView) rootView;
    return new ItemTrendTagBinding((TextView) rootView, tvTag);
  }
}
