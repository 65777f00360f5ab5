/*
 * Wraps an inflated view_id_card_tail_light layout: a ShapeableImageView background, header and
 * tail ImageViews, and a number LinearLayout. Its R class is imported from a different package
 * than in most bindings here, so the layout and the ids below resolve in that package. inflate
 * passes the root to bind, which checks the four children in order and casts the root to
 * FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.view_id_card_tail_light.
 */
public final class ViewIdCardTailLightBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivBg;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivTail;

  @NonNull
  public final LinearLayout llNumber;

  private ViewIdCardTailLightBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView ivBg, @NonNull ImageView ivHeader, @NonNull ImageView ivTail, @NonNull LinearLayout llNumber) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivHeader = ivHeader;
    this.ivTail = ivTail;
    this.llNumber = llNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIdCardTailLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIdCardTailLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root, the view bind must receive;
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.view_id_card_tail_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIdCardTailLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg;
      // ivBg must be a ShapeableImageView; another view type under iv_bg throws ClassCastException
      // here.
      ShapeableImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_tail;
      ImageView ivTail = ViewBindings.findChildViewById(rootView, id);
      if (ivTail == null) {
        break missingId;
      }

      id = R.id.ll_number;
      LinearLayout llNumber = ViewBindings.findChildViewById(rootView, id);
      if (llNumber == null) {
        break missingId;
      }

      return new ViewIdCardTailLightBinding((FrameLayout) rootView, ivBg, ivHeader, ivTail, llNumber);
    }
    // getResourceName resolves the failed id against the root's resources, giving a name such as
    // <package>:id/ll_number when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
