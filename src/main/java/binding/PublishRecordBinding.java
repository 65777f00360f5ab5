/*
 * Binds the record layout's close button, level icon and RecyclerView under a LinearLayout root.
 * The three-argument inflate and bind are the only ways to get an instance. inflate delegates to
 * bind, which checks the views in order and stops at the first missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_record.
 */
public final class PublishRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final RecyclerView recyclerView;

  private PublishRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton,
      @NonNull ImageView levelIcon, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.levelIcon = levelIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the root is added only once,
    // by the addView below, after its LayoutParams were made for parent.
    View root = inflater.inflate(R.layout.publish_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishRecordBinding bind(@NonNull View rootView) {
    // Nested ifs do the work of the labeled block used in sibling bindings. id is reassigned
    // before each lookup, so on fall-through it names the first view not found: recycler_view when
    // only close_button and level_icon exist.
    int id = R.id.close_button;
    TextView closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton != null) {
      id = R.id.level_icon;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon != null) {
        id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
          return new PublishRecordBinding((LinearLayout) rootView, closeButton, levelIcon, recyclerView);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
