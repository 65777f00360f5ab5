/*
 * Holds a text view and a SwitchCompat from one inflated layout. It is built only by the
 * three-argument inflate, which passes the new root to the constructor, and it has no bind method.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.scene_toggle_item (a sensitive words scene: its name and toggle). */
public final class SceneToggleItemBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView name;
  @NonNull public final SwitchCompat toggle;

  /**
   * Plain findViewById also matches the root itself and returns null when an id is absent. No
   * check or exception follows here.
   */
  private SceneToggleItemBinding(@NonNull View root) {
    rootView = root;
    name = root.findViewById(R.id.name);
    toggle = root.findViewById(R.id.toggle);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneToggleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.scene_toggle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SceneToggleItemBinding(root);
  }
}
