/*
 * Gives typed access to the honor_tail_light_list_item layout: a FrameLayout root that includes
 * one honor_tail_light layout under the id include_tail_light. bind finds the included root as a
 * plain View and hands it to HonorTailLightBinding.bind. The list item binding therefore reaches
 * the included views through a nested binding rather than through fields of its own.
 */
package l41;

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
 * Holds the views of R.layout.honor_tail_light_list_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class HonorTailLightListItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Built from the view with id include_tail_light; its own views are checked by its bind.
   */
  @NonNull
  public final HonorTailLightBinding includeTailLight;

  private HonorTailLightListItemBinding(@NonNull FrameLayout rootView, @NonNull HonorTailLightBinding includeTailLight) {
    this.rootView = rootView;
    this.includeTailLight = includeTailLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorTailLightListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; addView attaches it when asked and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.honor_tail_light_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorTailLightListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorTailLightListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_tail_light;
      // Found as a plain View, because its type is checked inside the nested bind.
      View includeTailLight = ViewBindings.findChildViewById(rootView, id);
      if (includeTailLight == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException if the included layout lacks img_bg,
      // img_icon or tv_title, and a ClassCastException if the included root is not a FrameLayout;
      // either one leaves this bind unchanged.
      HonorTailLightBinding binding_includeTailLight = HonorTailLightBinding.bind(includeTailLight);

      return new HonorTailLightListItemBinding((FrameLayout) rootView, binding_includeTailLight);
    }
    // Reached only when include_tail_light itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
