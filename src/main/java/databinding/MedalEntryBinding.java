/*
 * Binds a medal icon and a count text that are inflated straight into a parent the caller
 * supplies, so the binding's root is that parent rather than a view of its own. inflate adds the
 * layout's views to the parent and then runs bind on the parent. bind finds both children by ID or
 * throws, naming the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.xf.
 */
public final class MedalEntryBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivMedalIcon;

  @NonNull
  public final TextView tvMedalCount;

  private MedalEntryBinding(@NonNull View rootView, @NonNull ImageView ivMedalIcon, @NonNull TextView tvMedalCount) {
    this.rootView = rootView;
    this.ivMedalIcon = ivMedalIcon;
    this.tvMedalCount = tvMedalCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload: the parent is required because the inflated views are added
   * to it directly.
   */
  @NonNull
  public static MedalEntryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.xf, parent);
    // The lookups then search the whole parent, so other views the parent already holds are part
    // of the search.
    return bind(parent);
  }

  @NonNull
  public static MedalEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_medal_icon;
      ImageView ivMedalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalIcon == null) {
        break missingId;
      }

      id = R.id.tv_medal_count;
      TextView tvMedalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalCount == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a plain View; any View passed to bind is
      // accepted as the root.
      return new MedalEntryBinding(rootView, ivMedalIcon, tvMedalCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
