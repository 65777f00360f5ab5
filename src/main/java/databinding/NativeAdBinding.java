/*
 * Binds the native_ad layout: a FrameLayout root holding a FrameLayout container and a TextView.
 * Only the three-argument inflate exists here, so callers always pass a parent or null explicitly.
 * It inflates, optionally attaches, then delegates to bind, which fails with a
 * NullPointerException naming the first required view it cannot find.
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
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.native_ad: the mix feed's ad card (the ad's frame, its debug line). */
public final class NativeAdBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView debugNativeAdDesc;

  private NativeAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout nativeAdContainer, @NonNull TextView debugNativeAdDesc) {
    this.rootView = rootView;
    this.nativeAdContainer = nativeAdContainer;
    this.debugNativeAdDesc = debugNativeAdDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the returned view is the layout root and not the
    // parent. addView below attaches only on request, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, native_ad_container first and then debug_native_ad_desc. The
    // first null leaves the block with id still set to that view's id.
    missingId: {
      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.debug_native_ad_desc;
      TextView debugNativeAdDesc = ViewBindings.findChildViewById(rootView, id);
      if (debugNativeAdDesc == null) {
        break missingId;
      }

      return new NativeAdBinding((FrameLayout) rootView, nativeAdContainer, debugNativeAdDesc);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
