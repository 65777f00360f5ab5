/*
 * Binds the common_count_down layout: a LinearLayout root with a content TextView and two
 * TextViews used as primary and secondary buttons. Both inflate overloads build the tree and pass
 * its root to bind. bind checks the three ids in order and throws NullPointerException naming the
 * first absent one. Otherwise it returns a binding holding fixed references.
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

/** Holds the views of R.layout.common_count_down. */
public final class CommonCountDownBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView secondaryButton;

  private CommonCountDownBinding(@NonNull LinearLayout rootView, @NonNull TextView contentView, @NonNull TextView primaryButton, @NonNull TextView secondaryButton) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the root to a container and
    // supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root rather than parent, which is what
    // bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.common_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCountDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before every lookup, so when a break happens it still holds the id that
      // was not found.
      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.primary_button;
      TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The buttons are typed as TextView, so a layout that declared them as another class would
      // fail in the generic lookup cast, not in this constructor.
      return new CommonCountDownBinding((LinearLayout) rootView, contentView, primaryButton, secondaryButton);
    }
    // The resource name is computed only on the failure path, so a successful bind never needs the
    // Resources lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
