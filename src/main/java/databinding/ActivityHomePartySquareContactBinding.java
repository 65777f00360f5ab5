/*
 * Wraps the party square contact layout: inflate builds
 * R.layout.activity_home_party_square_contact, and bind finds its single required child, a
 * Toolbar. Only then does bind cast the root to LinearLayout and return the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_home_party_square_contact: the party square contacts page's toolbar over its page. */
public final class ActivityHomePartySquareContactBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id party_contact_toolbar, not an id named toolbar, so renaming that id in the
   * layout must be mirrored in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityHomePartySquareContactBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomePartySquareContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomePartySquareContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_party_square_contact, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomePartySquareContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any failure here names party_contact_toolbar in the exception.
      id = R.id.party_contact_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast after the lookup, so a root of another type fails only once the toolbar was found.
      return new ActivityHomePartySquareContactBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
