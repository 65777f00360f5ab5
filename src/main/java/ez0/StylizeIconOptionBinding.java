/*
 * Builds or wraps the option's view tree: inflate creates the layout and hands its root to bind,
 * which looks up the icon, then the name, and keeps both with the root.
 */
package ez0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.stylize_icon_option: a text style's icon and name (StylizeIconOptionComponent). */
public final class StylizeIconOptionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView name;

  private StylizeIconOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StylizeIconOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stylize_icon_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StylizeIconOptionBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share one failure path: id is set before each lookup, so a break leaves it
    // holding the id that was not found, with the icon checked first.
    missingId: {
      id = R.id.stylize_icon_option_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.stylize_icon_option_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when both views were found; returning here skips the throw below.
      return new StylizeIconOptionBinding((LinearLayout) rootView, icon, name);
    }
    // Only a break gets here; getResourceName turns the failed id into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
