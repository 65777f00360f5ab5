/*
 * Binds the party social type layout: a FrameLayout root with two required children found by id,
 * party_social_state into b and party_social_list into d. inflate creates the tree and passes its
 * root to bind. bind returns the binding only when both children exist and otherwise throws,
 * naming the absent id.
 */
package we0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_social_type: one social type's rooms in the content container (HomePartySocialTypeFragment's binding, under the name it imports). */
public final class AtUserModel implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer b;

  @NonNull
  public final RecyclerView d;

  private AtUserModel(@NonNull FrameLayout rootView, @NonNull ContentContainer b, @NonNull RecyclerView d) {
    this.rootView = rootView;
    this.b = b;
    this.d = d;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtUserModel inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtUserModel inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's root, not parent, reaches bind. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.party_social_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtUserModel bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here to the throw, with id still holding the id that failed, so a
    // layout lacking party_social_list is reported by that name.
    missingId: {
      id = R.id.party_social_state;
      ContentContainer b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.party_social_list;
      RecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      // Cast to FrameLayout; a root of another class throws ClassCastException here.
      return new AtUserModel((FrameLayout) rootView, b, d);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
