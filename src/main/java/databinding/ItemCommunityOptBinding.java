/*
 * Binds item_community_opt: a FrameLayout root with four required descendants, looked up under
 * R.id.d, R.id.b, R.id.e and R.id.c as a LinearLayout, an ImageView, a plain View and a TextView.
 * bind checks them in that order and throws with the name of the first one absent. Otherwise it
 * returns a holder whose fields are all non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_community_opt.
 */
public final class ItemCommunityOptBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final ImageView b;

  @NonNull
  public final View e;

  @NonNull
  public final TextView c;

  private ItemCommunityOptBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout d, @NonNull ImageView b, @NonNull View e, @NonNull TextView c) {
    this.rootView = rootView;
    this.d = d;
    this.b = b;
    this.e = e;
    this.c = c;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding by hand returns the item root to bind. With
    // attach true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.item_community_opt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityOptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If d is absent, nothing else is looked up, and the message names d even when b, e or c are
      // also missing.
      id = R.id.d;
      LinearLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      // e is typed as View, so any widget under that ID passes. Only d, b and c are checked
      // against a concrete class, by the casts at assignment.
      id = R.id.e;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups succeed, so a wrong root type
      // surfaces as ClassCastException.
      return new ItemCommunityOptBinding((FrameLayout) rootView, d, b, e, c);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
