/*
 * Wraps the party_card layout, whose root FrameLayout is itself the container view, so both fields
 * refer to the same object. Callers either inflate the layout with one of the inflate overloads or
 * pass an already inflated view to bind. Every path ends in bind, which checks the root's own id
 * before it builds the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_card: the frame the party card's room card goes in. */
public final class PartyCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout partyCardContainer;

  private PartyCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout partyCardContainer) {
    this.rootView = rootView;
    this.partyCardContainer = partyCardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only supplies layout params.
    // Adding it afterwards lets the method return the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.party_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCardBinding bind(@NonNull View rootView) {
    // The container is the root itself, so its id is compared directly instead of searched for
    // among children. A root with any other id fails here.
    if (rootView.getId() != R.id.party_card_container) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.party_card_container)));
    }
    // The same view fills both fields. The cast throws ClassCastException if the root is not a
    // FrameLayout.
    return new PartyCardBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
