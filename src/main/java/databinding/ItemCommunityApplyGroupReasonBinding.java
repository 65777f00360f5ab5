/*
 * Binds the item_community_apply_group_reason layout: a FrameLayout root holding one required
 * TextView, tv_title. inflate creates the tree and passes it to bind. bind looks up the child,
 * throws if it is absent, and only then builds the holder.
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
 * Holds the views of R.layout.item_community_apply_group_reason (one reason row of the group leader application).
 */
public final class ItemCommunityApplyGroupReasonBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemCommunityApplyGroupReasonBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityApplyGroupReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityApplyGroupReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the inflated FrameLayout, not
    // parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.item_community_apply_group_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityApplyGroupReasonBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the null check and the throw sit
    // inline.
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
    if (tvTitle == null) {
      // The message carries tv_title's full resource name, taken from the root's Resources.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.tv_title));
    }
    // The cast runs after the lookup. A root that is not a FrameLayout throws ClassCastException
    // instead of the NullPointerException above.
    return new ItemCommunityApplyGroupReasonBinding((FrameLayout) rootView, tvTitle);
  }
}
