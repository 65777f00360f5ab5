/*
 * Inflates or wraps the ktv_privilege_level_info layout and resolves three views under a
 * LinearLayout root: an ImageView held as icon and two TextViews held as desc and descSuffix. Both
 * inflate overloads end in bind. bind looks them up by R.id.Y9, R.id.Uq and R.id.Yq in that order
 * and throws a NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_privilege_level_info.
 */
public final class KtvPrivilegeLevelInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.Y9; it must be an ImageView or subclass.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Found by R.id.Uq.
   */
  @NonNull
  public final TextView desc;

  /**
   * Found by R.id.Yq.
   */
  @NonNull
  public final TextView descSuffix;

  private KtvPrivilegeLevelInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView desc, @NonNull TextView descSuffix) {
    this.rootView = rootView;
    this.icon = icon;
    this.desc = desc;
    this.descSuffix = descSuffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvPrivilegeLevelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvPrivilegeLevelInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; the addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_privilege_level_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvPrivilegeLevelInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means a lookup returned null, and id still holds the id that failed.
    missingId: {
      // Looked up first, so R.id.Y9 is reported whenever it is absent, whatever else is missing.
      id = R.id.Y9;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Uq;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.Yq;
      TextView descSuffix = ViewBindings.findChildViewById(rootView, id);
      if (descSuffix == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new KtvPrivilegeLevelInfoBinding((LinearLayout) rootView, icon, desc, descSuffix);
    }
    // The message carries the resource name of the failing id as defined in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
