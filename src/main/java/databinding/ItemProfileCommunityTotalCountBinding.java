/*
 * Wraps an inflated total-count row: a FrameLayout root holding one TextView, tvTotalCount. bind
 * checks for that single child directly, without a labeled block, and either returns the binding
 * or throws naming the missing id.
 */
package databinding;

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
 * Holds the views of R.layout.item_profile_community_total_count (the count row at the head of a profile's communities).
 */
public final class ItemProfileCommunityTotalCountBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTotalCount;

  private ItemProfileCommunityTotalCountBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileCommunityTotalCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileCommunityTotalCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added below, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_profile_community_total_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCommunityTotalCountBinding bind(@NonNull View rootView) {
    // The lookup returns null when no child carries tv_total_count, so the result is checked
    // before the constructor, whose parameter is non-null.
    TextView tvTotalCount = ViewBindings.findChildViewById(rootView, R.id.tv_total_count);
    if (tvTotalCount == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.tv_total_count));
    }
    // Fails with ClassCastException if the layout root is not a FrameLayout.
    return new ItemProfileCommunityTotalCountBinding((FrameLayout) rootView, tvTotalCount);
  }
}
