/*
 * Gives typed access to the buddy limit item layout: a LinearLayout root holding a name label and
 * a CheckBox. inflate builds the tree and calls bind, which finds name and then checkbox by id and
 * throws, naming the id, if either is absent. The holder only keeps references; the checkbox state
 * is left to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_buddy_limit.
 */
public final class ItemBuddyLimitBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final CheckBox checkbox;

  private ItemBuddyLimitBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.name = name;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuddyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuddyLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated against parent without attaching so its layout params fit the parent,
    // then attached by hand, keeping this layout's root as the result.
    View root = inflater.inflate(R.layout.item_buddy_limit, parent, false);
    // A true attachToParent calls addView on parent, so a null parent is not allowed in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuddyLimitBinding bind(@NonNull View rootView) {
    // The labeled block ends early at the first null lookup, with id still set to that view's id
    // for the message.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast needs a LinearLayout root or throws
      // ClassCastException.
      return new ItemBuddyLimitBinding((LinearLayout) rootView, name, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
