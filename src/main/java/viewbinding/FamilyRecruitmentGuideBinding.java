/*
 * Binds R.layout.family_recruitment_guide to its FrameLayout root and three child views kept in
 * public final fields. Both inflate overloads end in bind. bind looks up mask_area, view_pager and
 * indicator in that order and builds the binding only when all three are found; otherwise it
 * throws, naming the first missing ID. A binding holds nothing but these view references and never
 * changes after construction.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.general.view.banner.CircleIndicator;

/**
 * Holds the views of R.layout.family_recruitment_guide.
 */
public final class FamilyRecruitmentGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View maskArea;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CircleIndicator indicator;

  private FamilyRecruitmentGuideBinding(@NonNull FrameLayout rootView, @NonNull View maskArea, @NonNull ViewPager2 viewPager, @NonNull CircleIndicator indicator) {
    this.rootView = rootView;
    this.maskArea = maskArea;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false because true would make inflate return parent instead of the new
    // root, and bind would then search the wrong view. parent is still passed so the root gets its
    // layout params. When attachToParent is true the root is added by hand, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.family_recruitment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the error path below. id holds the ID last tried, so if
    // mask_area is found but view_pager is not, the message names view_pager and indicator is
    // never searched.
    missingId: {
      id = R.id.mask_area;
      View maskArea = ViewBindings.findChildViewById(rootView, id);
      if (maskArea == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new FamilyRecruitmentGuideBinding((FrameLayout) rootView, maskArea, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
