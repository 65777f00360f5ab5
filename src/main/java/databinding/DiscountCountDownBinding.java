/*
 * Binds a countdown row of five TextViews: hour, minute and second, with two separators between
 * them. Every inflate overload ends in the three-argument one, which builds the tree and passes
 * the root to bind. bind looks the views up in display order and throws a NullPointerException
 * naming the first id not found.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.discount_count_down. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DiscountCountDownBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView separatorFirst;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView separatorSecond;

  @NonNull
  public final TextView second;

  private DiscountCountDownBinding(@NonNull LinearLayout rootView, @NonNull TextView hour, @NonNull TextView separatorFirst, @NonNull TextView minute, @NonNull TextView separatorSecond, @NonNull TextView second) {
    this.rootView = rootView;
    this.hour = hour;
    this.separatorFirst = separatorFirst;
    this.minute = minute;
    this.separatorSecond = separatorSecond;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscountCountDownBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Unlike the one-argument form, this overload always attaches to the given parent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static DiscountCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call and done by addView instead. The one-argument
    // form never reaches addView, and the two-argument form always does.
    View root = inflater.inflate(R.layout.discount_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscountCountDownBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the absent view. For example,
    // it ends at separator_second when hour, separator_first and minute were found.
    missingId: {
      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.separator_first;
      TextView separatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (separatorFirst == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.separator_second;
      TextView separatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (separatorSecond == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new DiscountCountDownBinding((LinearLayout) rootView, hour, separatorFirst, minute, separatorSecond, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
