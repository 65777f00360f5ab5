/*
 * Wraps an inflated count_down_digits layout: a LinearLayout root with five TextViews, hours,
 * separatorFirst, minutes, separatorSecond and seconds. Creation always runs through bind, reached
 * from either inflate overload or directly with an existing view. bind returns a binding only when
 * all five children are found.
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
 * Holds the views of R.layout.count_down_digits. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CountDownDigitsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView separatorFirst;

  @NonNull
  public final TextView minutes;

  @NonNull
  public final TextView separatorSecond;

  @NonNull
  public final TextView seconds;

  private CountDownDigitsBinding(@NonNull LinearLayout rootView, @NonNull TextView hours, @NonNull TextView separatorFirst, @NonNull TextView minutes, @NonNull TextView separatorSecond, @NonNull TextView seconds) {
    this.rootView = rootView;
    this.hours = hours;
    this.separatorFirst = separatorFirst;
    this.minutes = minutes;
    this.separatorSecond = separatorSecond;
    this.seconds = seconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDownDigitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, producing a detached root that the caller adds
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDownDigitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout root itself. Attaching, when requested,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.count_down_digits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDownDigitsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path, since break leaves id set
    // to the failed view's id. For example, a layout that has the first three views but lacks
    // separator_second throws naming separator_second.
    missingId: {
      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.separator_first;
      TextView separatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (separatorFirst == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.separator_second;
      TextView separatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (separatorSecond == null) {
        break missingId;
      }

      id = R.id.seconds;
      TextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null, so every field of the binding is set.
      return new CountDownDigitsBinding((LinearLayout) rootView, hours, separatorFirst, minutes, separatorSecond, seconds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
