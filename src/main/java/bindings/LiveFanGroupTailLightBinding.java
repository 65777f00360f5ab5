/*
 * Gives typed access to the tail light views, an icon and a title under a LinearLayout root. Only
 * one inflate overload exists, taking a parent and an attach flag. It hands the new root to bind,
 * which looks up both views by id and wraps them with the root.
 */
package bindings;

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

/** Holds the views of R.layout.live_fan_group_tail_light, the fan group's tail light: its icon and title. */
public final class LiveFanGroupTailLightBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private LiveFanGroupTailLightBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFanGroupTailLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns the tail light root itself; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.live_fan_group_tail_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFanGroupTailLightBinding bind(@NonNull View rootView) {
    ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.iv_icon);
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
    // The cast requires the layout's root element to be a LinearLayout; any other type throws
    // ClassCastException.
    return new LiveFanGroupTailLightBinding((LinearLayout) rootView, ivIcon, tvTitle);
  }
}
