/*
 * Keeps typed references to eight required views inside a FrameLayout root, stored in fields named
 * after their ids. inflate creates the tree and optionally attaches it to a parent, then bind
 * finds the ids in the order l, d, e, j, i, h, b, g. It calls the private constructor only when
 * all eight are present, and the first id not found ends bind with an exception naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Holds the views of R.layout.community_indicator_joined.
 */
public final class CommunityIndicatorJoinedBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View l;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView i;

  @NonNull
  public final LinearLayout h;

  @NonNull
  public final CheckBox b;

  @NonNull
  public final Button g;

  /**
   * The parameter order here must match the argument order in bind, since several parameters share
   * a view type and a swap would still compile.
   */
  private CommunityIndicatorJoinedBinding(@NonNull FrameLayout rootView, @NonNull View l, @NonNull LinearLayout d, @NonNull ImageView e, @NonNull TextView j, @NonNull TextView i, @NonNull LinearLayout h, @NonNull CheckBox b, @NonNull Button g) {
    this.rootView = rootView;
    this.l = l;
    this.d = d;
    this.e = e;
    this.j = j;
    this.i = i;
    this.h = h;
    this.b = b;
    this.g = g;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityIndicatorJoinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and it requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.community_indicator_joined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityIndicatorJoinedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, not alphabetically, so a missing l stops bind before any
      // other id is checked.
      id = R.id.l;
      View l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.d;
      LinearLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.j;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.h;
      LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.b;
      CheckBox b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.g;
      Button g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new CommunityIndicatorJoinedBinding((FrameLayout) rootView, l, d, e, j, i, h, b, g);
    }
    // Example: if every id but j is present, id still holds R.id.j here and the message ends in
    // ":id/j"; i, h, b and g are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
