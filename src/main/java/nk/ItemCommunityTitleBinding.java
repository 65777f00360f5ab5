/*
 * Inflates or wraps the item_community_title layout, whose FrameLayout root holds a single
 * TextView. Both inflate overloads end in bind, which throws NullPointerException naming
 * title_view if that view is absent.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldarel.community.R;

/**
 * Holds the views of R.layout.item_community_title (section title row of the community lists).
 */
public final class ItemCommunityTitleBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleView;

  private ItemCommunityTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The view passed to bind, kept so the caller can add the row to a list or screen.
    return rootView;
  }

  @NonNull
  public static ItemCommunityTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching waits for addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_community_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityTitleBinding bind(@NonNull View rootView) {
    // With only one view to find, the lookup is checked inline rather than through a labeled block
    // and a shared id variable.
    TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
    if (titleView == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.title_view));
    }
    // The cast requires the layout's top element to be a FrameLayout; any other root throws
    // ClassCastException.
    return new ItemCommunityTitleBinding((FrameLayout) rootView, titleView);
  }
}
