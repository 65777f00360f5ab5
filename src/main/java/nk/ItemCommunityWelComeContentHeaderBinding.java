/*
 * Inflates or wraps the item_community_wel_come_content_header layout and exposes a spacer view
 * and a text view under a LinearLayout root. Both inflate overloads end in bind, which finds
 * space_blank and then text_view, builds the instance only when both exist, and otherwise throws a
 * NullPointerException naming the id that failed.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_community_wel_come_content_header.
 */
public final class ItemCommunityWelComeContentHeaderBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class placed under space_blank satisfies bind.
   */
  @NonNull
  public final View spaceBlank;

  @NonNull
  public final TextView textView;

  private ItemCommunityWelComeContentHeaderBinding(@NonNull LinearLayout rootView, @NonNull View spaceBlank, @NonNull TextView textView) {
    this.rootView = rootView;
    this.spaceBlank = spaceBlank;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityWelComeContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the header comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityWelComeContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params, and a null
    // parent with attachToParent true makes the addView below throw.
    View root = inflater.inflate(R.layout.item_community_wel_come_content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityWelComeContentHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return with id still set to the id searched last; e.g.
    // a missing text_view leaves id at R.id.text_view.
    missingId: {
      id = R.id.space_blank;
      View spaceBlank = ViewBindings.findChildViewById(rootView, id);
      if (spaceBlank == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemCommunityWelComeContentHeaderBinding((LinearLayout) rootView, spaceBlank, textView);
    }
    // getResourceName renders the failing int id as a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
