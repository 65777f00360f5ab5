/*
 * Binds publish_prepose. bind looks up fragment_container, lyt_taber and view_pager in that order
 * and throws NullPointerException naming the first one that is absent. Otherwise every field is
 * non-null for the life of the object. The inflate overloads only build the tree and, when asked,
 * add it to a parent before handing it to bind.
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
import androidx.viewpager.widget.ViewPager;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_prepose: the composer's mode tabs (a title pager in its strip) over the
 * container of the tab's page.
 */
public final class PublishPreposeBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id anywhere below the root, not only among its direct children, because
   * findChildViewById calls findViewById on each child.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout lytTaber;

  @NonNull
  public final ViewPager viewPager;

  private PublishPreposeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout lytTaber, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.lytTaber = lytTaber;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPreposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPreposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_prepose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a lookup fails, the exception is thrown while the tree is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static PublishPreposeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lyt_taber;
      FrameLayout lytTaber = ViewBindings.findChildViewById(rootView, id);
      if (lytTaber == null) {
        break missingId;
      }

      // view_pager is looked up last. A tree that lacks both view_pager and lyt_taber reports
      // lyt_taber.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PublishPreposeBinding((FrameLayout) rootView, fragmentContainer, lytTaber, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
