/*
 * Binds the count-down text and close button of a small bar layout. The one-argument inflate
 * delegates with no parent, the three-argument form inflates and optionally attaches, and bind
 * checks both children in turn, failing on the first that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.supernova_auto_next: the supernova card's auto-next bar: the count-down and its close button. */
public final class SupernovaAutoNextBinding implements ViewBinding {

  /**
   * Typed as plain View, so this binding puts no requirement on the root's class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final ImageView btnClose;

  private SupernovaAutoNextBinding(@NonNull View rootView, @NonNull TextView tvCountdown, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.tvCountdown = tvCountdown;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaAutoNextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupernovaAutoNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching happens below through addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.supernova_auto_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupernovaAutoNextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when btn_close is missing the throw reports btn_close and
    // not tv_countdown.
    missingId: {
      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The (View) cast changes nothing, so a root of any view type is accepted.
      return new SupernovaAutoNextBinding((View) rootView, tvCountdown, btnClose);
    }
    // getResourceName expands the id into its package:id/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
