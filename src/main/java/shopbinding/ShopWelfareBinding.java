/*
 * Binds the shop_welfare layout: a FrameLayout root with a background image, an icon, a title
 * text, a description text, a red dot image, a button image and the button's name text. inflate
 * creates the view tree and calls bind. bind looks up all seven children by id and returns them as
 * public final fields, next to the root that getRoot gives back. A layout missing any of them
 * fails in bind rather than later, when a field is used.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_welfare.
 */
public final class ShopWelfareBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final ImageView imgRedDot;

  @NonNull
  public final ImageView imgButton;

  @NonNull
  public final TextView tvButtonName;

  private ShopWelfareBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBackground, @NonNull ImageView imgIcon, @NonNull TextView tvTitle, @NonNull TextView tvDescribe, @NonNull ImageView imgRedDot, @NonNull ImageView imgButton, @NonNull TextView tvButtonName) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.imgIcon = imgIcon;
    this.tvTitle = tvTitle;
    this.tvDescribe = tvDescribe;
    this.imgRedDot = imgRedDot;
    this.imgButton = imgButton;
    this.tvButtonName = tvButtonName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is built with no parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopWelfareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent only decides whether the root is added to the parent after inflating. The
    // inflater itself never attaches, so bind always gets the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.shop_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopWelfareBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one exit. Whichever comes back null first leaves id set to its own
    // id. For example, a missing img_red_dot gives an exception naming R.id.img_red_dot, after the
    // four views before it were found.
    missingId: {
      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.img_red_dot;
      ImageView imgRedDot = ViewBindings.findChildViewById(rootView, id);
      if (imgRedDot == null) {
        break missingId;
      }

      id = R.id.img_button;
      ImageView imgButton = ViewBindings.findChildViewById(rootView, id);
      if (imgButton == null) {
        break missingId;
      }

      id = R.id.tv_button_name;
      TextView tvButtonName = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonName == null) {
        break missingId;
      }

      // This line is reached only when all seven views were found. The cast to FrameLayout can
      // still fail if the layout's root is another type.
      return new ShopWelfareBinding((FrameLayout) rootView, imgBackground, imgIcon, tvTitle, tvDescribe, imgRedDot, imgButton, tvButtonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
