/*
 * Inflates or wraps the item_community_wel_come_content layout and exposes its icon and text view
 * under a LinearLayout root. Both inflate overloads end in bind, which requires both views and
 * throws a NullPointerException naming the first absent id.
 */
package nk;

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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.item_community_wel_come_content. A line of a community's welcome (CommunityWelComeContentComponent): its icon and text.
 */
public final class ItemCommunityWelComeContentBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind casts the supplied view to LinearLayout to fill it, so the layout's
   * root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView textView;

  private ItemCommunityWelComeContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityWelComeContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout params and left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityWelComeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; when attachToParent is true the addView below
    // attaches the row and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_community_wel_come_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityWelComeContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then text, and id keeps the value being searched; a missing iv_icon
    // is therefore reported even if text_view is missing too.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so the new instance holds no null field.
      return new ItemCommunityWelComeContentBinding((LinearLayout) rootView, ivIcon, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
