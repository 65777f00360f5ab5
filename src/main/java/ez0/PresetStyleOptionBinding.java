/*
 * Builds or wraps the option's view tree: inflate creates the layout and passes its root to bind,
 * which finds the icon child and keeps both.
 */
package ez0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.preset_style_option: a preset text style's icon (PresetStyleOptionComponent). */
public final class PresetStyleOptionBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView icon;

  private PresetStyleOptionBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresetStyleOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so this layout's own root comes back and is checked, not the
    // parent; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.preset_style_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresetStyleOptionBinding bind(@NonNull View rootView) {
    int id = R.id.preset_style_option_icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    // A layout without the icon id fails at once, naming the missing resource, instead of leaving
    // a null field.
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout; any other root type throws ClassCastException here.
    return new PresetStyleOptionBinding((FrameLayout) rootView, icon);
  }
}
