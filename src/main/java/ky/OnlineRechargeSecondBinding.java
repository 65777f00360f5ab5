/*
 * Wraps online_recharge_second, a layout with no ID-bound child views, so the binding holds only
 * its FrameLayout root. Both inflate forms end in bind, which only casts.
 */
package ky;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.online_recharge_second.
 */
public final class OnlineRechargeSecondBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;


  private OnlineRechargeSecondBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineRechargeSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout parameters from a
    // parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineRechargeSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_recharge_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineRechargeSecondBinding bind(@NonNull View rootView) {
    // No lookup can fail here; a root that is not a FrameLayout throws ClassCastException.
    return new OnlineRechargeSecondBinding((FrameLayout) rootView);
  }
}
