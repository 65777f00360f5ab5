/*
 * Binds a quick start layout made of a FrameLayout root and one text used as its button. inflate
 * creates the tree and hands it to bind, which requires that text by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.party_quick_start.
 */
public final class PartyQuickStartBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvButton;

  private PartyQuickStartBinding(@NonNull FrameLayout rootView, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyQuickStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and its XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyQuickStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.party_quick_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyQuickStartBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so the exception below names the missing view.
    missingId: {
      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new PartyQuickStartBinding((FrameLayout) rootView, tvButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
