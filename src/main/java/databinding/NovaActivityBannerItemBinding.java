/*
 * Binds the nova_activity_banner_item layout, keeping its root as a plain View and exposing a
 * LinearLayout background, a TextView and an arrow ImageView. Only the three-argument inflate
 * exists. It inflates without attaching, attaches on request, and hands the root to bind. bind
 * looks up the three ids in order and throws a NullPointerException naming the first one absent.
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

/** Holds the views of R.layout.nova_activity_banner_item: one page of NovaActivityBannerView. */
public final class NovaActivityBannerItemBinding implements ViewBinding {

  /**
   * Typed as View rather than a layout class, so bind passes the root through without a cast and
   * accepts any root view type.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final LinearLayout layoutBg;
  @NonNull
  public final TextView tvContent;
  @NonNull
  public final ImageView ivArrow;

  private NovaActivityBannerItemBinding(@NonNull View rootView, @NonNull LinearLayout layoutBg,
      @NonNull TextView tvContent, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.layoutBg = layoutBg;
    this.tvContent = tvContent;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NovaActivityBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root itself. attachToParent true then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.nova_activity_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovaActivityBannerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same id names appear in NovaActivityViewBinding with different view types, FrameLayout
      // and TextSwitcher for the first two. Each binding searches only under the root it is given,
      // so the two do not clash.
      id = R.id.layout_bg;
      LinearLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // There is no cast here, unlike the other bindings, because the root field is a View.
      return new NovaActivityBannerItemBinding(rootView, layoutBg, tvContent, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
