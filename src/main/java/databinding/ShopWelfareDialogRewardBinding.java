/*
 * Wraps an inflated shop_welfare_dialog_reward layout, whose root is a LinearLayout, and exposes
 * its icon ImageView and title TextView as fields. Callers can get an instance from inflate, which
 * inflates the layout and hands the root to bind. They can also call bind directly on a view that
 * already exists. bind looks up each child by ID and throws as soon as one is absent.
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
 * Holds the views of R.layout.shop_welfare_dialog_reward.
 */
public final class ShopWelfareDialogRewardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgRewardIcon;

  @NonNull
  public final TextView tvRewardTitle;

  private ShopWelfareDialogRewardBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgRewardIcon, @NonNull TextView tvRewardTitle) {
    this.rootView = rootView;
    this.imgRewardIcon = imgRewardIcon;
    this.tvRewardTitle = tvRewardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopWelfareDialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopWelfareDialogRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot set to false, so the inflater builds layout params of
    // the parent's type without adding the root; attaching happens separately below.
    View root = inflater.inflate(R.layout.shop_welfare_dialog_reward, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopWelfareDialogRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends either in a return or in a break. After a break, id still holds the
    // ID whose lookup failed. For example, a root that holds the icon but no title leads to an
    // exception naming tv_reward_title.
    missingId: {
      id = R.id.img_reward_icon;
      ImageView imgRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardIcon == null) {
        break missingId;
      }

      id = R.id.tv_reward_title;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here instead of the missing-view error.
      return new ShopWelfareDialogRewardBinding((LinearLayout) rootView, imgRewardIcon, tvRewardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
