/*
 * Inflates or wraps the item_voice_range_check_share layout and resolves a share icon ImageView
 * and a description TextView under a LinearLayout root. The one-argument inflate delegates to the
 * three-argument one, which in turn calls bind. bind checks iv_share_icon and then tv_share_desc,
 * throwing a NullPointerException for the first missing one.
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
 * Holds the views of R.layout.item_voice_range_check_share. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemVoiceRangeCheckShareBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareIcon;

  @NonNull
  public final TextView tvShareDesc;

  private ItemVoiceRangeCheckShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShareIcon, @NonNull TextView tvShareDesc) {
    this.rootView = rootView;
    this.ivShareIcon = ivShareIcon;
    this.tvShareDesc = tvShareDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRangeCheckShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRangeCheckShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater only applies parent's layout params; addView below
    // attaches and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_range_check_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRangeCheckShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id left
    // at the failing value.
    missingId: {
      id = R.id.iv_share_icon;
      // Searches the root's descendants; a view with this id but not an ImageView throws
      // ClassCastException here.
      ImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIcon == null) {
        break missingId;
      }

      id = R.id.tv_share_desc;
      TextView tvShareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemVoiceRangeCheckShareBinding((LinearLayout) rootView, ivShareIcon, tvShareDesc);
    }
    // If iv_share_icon exists but tv_share_desc does not, the message ends with
    // ":id/tv_share_desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
