/*
 * Binds the module layout's title, more button and list to typed fields. Both inflate paths end in
 * bind, which checks the three ids in order and throws on the first absent one, so a returned
 * binding always holds all three views.
 */
package databinding;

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
 * Holds the views of R.layout.component_sing_pro_module.
 */
public final class ComponentSingProModuleBinding implements ViewBinding {

  /**
   * Held as a LinearLayout; bind casts the passed root to this type and fails with
   * ClassCastException for any other root class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  private ComponentSingProModuleBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView moreButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingProModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSingProModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root, not parent;
    // attachToParent then decides whether that root is added.
    View root = inflater.inflate(R.layout.component_sing_pro_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingProModuleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id set to the view that was sought, so only the
    // first missing id is reported. For example, the message ends in id/more_button when title was
    // found but the button was not.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ComponentSingProModuleBinding((LinearLayout) rootView, title, moreButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
