/*
 * Binds the room_assembly layout. inflate creates the view tree and hands its root to bind, which
 * looks up five required child views by id, one after another, and builds the binding from them.
 * bind also accepts a root that was inflated elsewhere, as long as it is a LinearLayout. The first
 * view found missing stops the lookups and throws an exception with that view's resource name, so
 * a returned binding has every field set.
 */
package cr0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem;
import com.lorrenia.quasato.online.feature.assembly.SlideBannerViewAdapter;
import com.lorrenia.quasato.online.feature.assembly.sildeshow.SlideBanner;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_assembly.
 */
public final class RoomAssemblyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout highWeightView;

  @NonNull
  public final FrameLayout centerWeightView;

  @NonNull
  public final FrameLayout slideBannerContainer;

  @NonNull
  public final SlideBanner<AssemblyItem, SlideBannerViewAdapter> slideBanner;

  private RoomAssemblyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull FrameLayout highWeightView, @NonNull FrameLayout centerWeightView, @NonNull FrameLayout slideBannerContainer, @NonNull SlideBanner<AssemblyItem, SlideBannerViewAdapter> slideBanner) {
    this.rootView = rootView;
    this.container = container;
    this.highWeightView = highWeightView;
    this.centerWeightView = centerWeightView;
    this.slideBannerContainer = slideBannerContainer;
    this.slideBanner = slideBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAssemblyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomAssemblyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here so that inflate returns the new root rather than the parent. A
    // given parent still supplies layout params, and the root is added by hand below; passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.room_assembly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomAssemblyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found.
    // For example, if container is found but high_weight_view is not, id is R.id.high_weight_view
    // when the block ends.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.high_weight_view;
      FrameLayout highWeightView = ViewBindings.findChildViewById(rootView, id);
      if (highWeightView == null) {
        break missingId;
      }

      id = R.id.center_weight_view;
      FrameLayout centerWeightView = ViewBindings.findChildViewById(rootView, id);
      if (centerWeightView == null) {
        break missingId;
      }

      id = R.id.slide_banner_container;
      FrameLayout slideBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideBannerContainer == null) {
        break missingId;
      }

      id = R.id.slide_banner;
      SlideBanner<AssemblyItem, SlideBannerViewAdapter> slideBanner = ViewBindings.findChildViewById(rootView, id);
      if (slideBanner == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new RoomAssemblyBinding((LinearLayout) rootView, container, highWeightView, centerWeightView, slideBannerContainer, slideBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
