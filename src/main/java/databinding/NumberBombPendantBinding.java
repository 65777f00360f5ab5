/*
 * Binds a FrameLayout root to a box image and a number text, looking both up with the root's own
 * findViewById. Both views are looked up before either is checked. A missing view is reported with
 * one fixed message that does not say which of the two was absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.number_bomb_pendant: the bomb's image and its number.
 */
public final class NumberBombPendantBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBox;

  @NonNull
  public final TextView tvNumber;

  private NumberBombPendantBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBox,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.ivBox = ivBox;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombPendantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_bomb_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombPendantBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root itself, so a root carrying the iv_box ID would
    // satisfy this lookup.
    ImageView ivBox = rootView.findViewById(R.id.iv_box);
    TextView tvNumber = rootView.findViewById(R.id.tv_number);
    // Either lookup failing throws before the cast below, so a tree with a missing view never
    // reaches the FrameLayout check.
    if (ivBox == null || tvNumber == null) {
      throw new NullPointerException("Missing required view in number_bomb_pendant");
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new NumberBombPendantBinding((FrameLayout) rootView, ivBox, tvNumber);
  }
}
