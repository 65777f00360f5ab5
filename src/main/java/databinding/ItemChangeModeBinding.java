/*
 * Holds the views of the change mode item layout: a LinearLayout root with a text label and a
 * check image. inflate creates the tree and hands it to bind, which checks the two ids and throws
 * on the first one missing. The layout ids are tv_change_mode_text and v_change_mode_check, not
 * the field names, so edits to the layout must keep those ids.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_change_mode.
 */
public final class ItemChangeModeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.tv_change_mode_text, not from an id matching the field name.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView vCheck;

  private ItemChangeModeBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull ImageView vCheck) {
    this.rootView = rootView;
    this.text = text;
    this.vCheck = vCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attach false returns the layout's root; addView below attaches it when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_change_mode, parent, false);
    // On this branch parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeModeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the error names tv_change_mode_text if that is missing,
    // or v_change_mode_check if only the second is.
    int id;
    missingId: {
      id = R.id.tv_change_mode_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.v_change_mode_check;
      ImageView vCheck = ViewBindings.findChildViewById(rootView, id);
      if (vCheck == null) {
        break missingId;
      }

      // The cast needs a LinearLayout at the root; another root type throws ClassCastException.
      return new ItemChangeModeBinding((LinearLayout) rootView, text, vCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
