/*
 * Binds R.layout.item_privilege_indicator: a RelativeLayout root, two ProgressBars and five plain
 * View children. inflate builds the tree and delegates to bind, which resolves the seven children
 * by id in a fixed order. bind either returns a holder of final references or throws a
 * NullPointerException naming the first absent id.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_privilege_indicator.
 */
public final class ItemPrivilegeIndicatorBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar expLineLeft;

  @NonNull
  public final View vLineLeft;

  @NonNull
  public final ProgressBar expLineRight;

  @NonNull
  public final View vLineRight;

  /**
   * dot1 to dot3 are typed only as View, so their lookups accept any view class under their ids.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  private ItemPrivilegeIndicatorBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar expLineLeft, @NonNull View vLineLeft, @NonNull ProgressBar expLineRight, @NonNull View vLineRight, @NonNull View dot1, @NonNull View dot2, @NonNull View dot3) {
    this.rootView = rootView;
    this.expLineLeft = expLineLeft;
    this.vLineLeft = vLineLeft;
    this.expLineRight = expLineRight;
    this.vLineRight = vLineRight;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivilegeIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivilegeIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the new root; addView attaches it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_privilege_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivilegeIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup (Eo, gH, Fo, hH, LG, MG, NG) lets a break report the failing
      // one.
      id = R.id.Eo;
      ProgressBar expLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (expLineLeft == null) {
        break missingId;
      }

      // vLineLeft is a View lookup, so any view type under R.id.gH satisfies it.
      id = R.id.gH;
      View vLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (vLineLeft == null) {
        break missingId;
      }

      id = R.id.Fo;
      ProgressBar expLineRight = ViewBindings.findChildViewById(rootView, id);
      if (expLineRight == null) {
        break missingId;
      }

      id = R.id.hH;
      View vLineRight = ViewBindings.findChildViewById(rootView, id);
      if (vLineRight == null) {
        break missingId;
      }

      id = R.id.LG;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.MG;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.NG;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      // All seven were found; the cast requires rootView to be a RelativeLayout.
      return new ItemPrivilegeIndicatorBinding((RelativeLayout) rootView, expLineLeft, vLineLeft, expLineRight, vLineRight, dot1, dot2, dot3);
    }
    // For example, if only R.id.NG is absent, six lookups pass, the seventh breaks, and the
    // message names R.id.NG.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
