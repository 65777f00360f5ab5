package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_pro_discount_banner.
 */
public final class ViewProDiscountBannerBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final View elCountdown;

  @NonNull
  public final TextView countdownText;

  private ViewProDiscountBannerBinding(@NonNull View rootView, @NonNull View elCountdown, @NonNull TextView countdownText) {
    this.rootView = rootView;
    this.elCountdown = elCountdown;
    this.countdownText = countdownText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProDiscountBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProDiscountBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pro_discount_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProDiscountBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.el_countdown;
      View elCountdown = ViewBindings.findChildViewById(rootView, id);
      if (elCountdown == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      return new ViewProDiscountBannerBinding(rootView, elCountdown, countdownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
