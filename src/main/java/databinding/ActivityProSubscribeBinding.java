/*
 * Binds the Pro subscription layout: a FrameLayout root with two required child frames,
 * content_container and half_container. The inflate overloads build the tree and hand it to bind.
 * bind finds content_container first, then half_container, and throws a NullPointerException
 * naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_pro_subscribe (the Pro subscription page's frame). */
public final class ActivityProSubscribeBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Both frames are assigned from findChildViewById as FrameLayout, so a view with either id but a
   * different type fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout halfContainer;

  private ActivityProSubscribeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer, @NonNull FrameLayout halfContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.halfContainer = halfContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pro_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProSubscribeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.half_container;
      FrameLayout halfContainer = ViewBindings.findChildViewById(rootView, id);
      if (halfContainer == null) {
        break missingId;
      }

      return new ActivityProSubscribeBinding((FrameLayout) rootView, contentContainer, halfContainer);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, it holds
    // half_container when content_container was found and half_container was not. getResourceName
    // turns that id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
