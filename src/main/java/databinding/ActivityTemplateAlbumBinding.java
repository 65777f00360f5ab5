/*
 * Binds the template album screen: inflate builds activity_template_album and bind resolves seven
 * children by id, one of which is bound in turn as a nested LayoutTemplateAlbumSelectedBinding.
 * The nested binding is created partway through the lookups, so its own checks run before the
 * permission stub is checked. A missing view at this level throws a NullPointerException naming
 * its id, and the stub is kept as a ViewStub, not inflated here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_template_album (the template album: the bucket title, the pictures' pager, the picked pictures and the permission prompt's stub).
 */
public final class ActivityTemplateAlbumBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutTitle;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView txtBucketName;

  @NonNull
  public final SlidingTabLayout tabIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * A nested binding rather than a view, made by passing the layout_selected view to
   * LayoutTemplateAlbumSelectedBinding.bind.
   */
  @NonNull
  public final LayoutTemplateAlbumSelectedBinding layoutSelected;

  /**
   * Kept as the stub itself; bind leaves it uninflated.
   */
  @NonNull
  public final ViewStub stubPermission;

  /**
   * Private; only bind creates it, after every lookup and the nested bind succeed.
   */
  private ActivityTemplateAlbumBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutTitle, @NonNull ImageView imgBack, @NonNull TextView txtBucketName, @NonNull SlidingTabLayout tabIndicator, @NonNull ViewPager viewPager, @NonNull LayoutTemplateAlbumSelectedBinding layoutSelected, @NonNull ViewStub stubPermission) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.imgBack = imgBack;
    this.txtBucketName = txtBucketName;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
    this.layoutSelected = layoutSelected;
    this.stubPermission = stubPermission;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind searches;
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_template_album, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateAlbumBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it names the missing one.
    int id;
    missingId: {
      id = R.id.layout_title;
      FrameLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.txt_bucket_name;
      TextView txtBucketName = ViewBindings.findChildViewById(rootView, id);
      if (txtBucketName == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      SlidingTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      // Looked up as a plain View because it is handed to the nested binding rather than stored.
      View layoutSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectedView == null) {
        break missingId;
      }
      // Runs the nested binding's own checks; any exception it throws propagates from here, so
      // stub_permission is then never looked up.
      LayoutTemplateAlbumSelectedBinding layoutSelected = LayoutTemplateAlbumSelectedBinding.bind(layoutSelectedView);

      id = R.id.stub_permission;
      ViewStub stubPermission = ViewBindings.findChildViewById(rootView, id);
      if (stubPermission == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityTemplateAlbumBinding((FrameLayout) rootView, layoutTitle, imgBack, txtBucketName, tabIndicator, viewPager, layoutSelected, stubPermission);
    }
    // For example, with layout_selected absent the first five checks pass and the message names
    // layout_selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
