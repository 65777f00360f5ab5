/*
 * Binds the hour, minute and second text views of the consumption_time layout, whose views inflate
 * adds directly into the given parent; that parent then serves as the root. bind checks hour, min
 * and sec in that order and throws on the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.consumption_time.
 */
public final class ConsumptionTimeBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView min;

  @NonNull
  public final TextView sec;

  private ConsumptionTimeBinding(@NonNull View rootView, @NonNull TextView hour, @NonNull TextView min, @NonNull TextView sec) {
    this.rootView = rootView;
    this.hour = hour;
    this.min = min;
    this.sec = sec;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumptionTimeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This overload attaches to parent because parent is non-null, so there is no separate attach
    // flag and the returned root is parent.
    inflater.inflate(R.layout.consumption_time, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsumptionTimeBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup id is left at that id, so a layout missing sec, after hour and min were
    // found, reports id/sec.
    missingId: {
      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.min;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.sec;
      TextView sec = ViewBindings.findChildViewById(rootView, id);
      if (sec == null) {
        break missingId;
      }

      return new ConsumptionTimeBinding(rootView, hour, min, sec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
