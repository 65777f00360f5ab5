/*
 * Inflates or wraps the ktv_online_user_container layout and resolves four views under a
 * LinearLayout root: a ContentContainer, a rule ImageView, a SlidingTabLayout from the flyco tab
 * library, and a ViewPager. Both inflate overloads end in bind, which looks up content_container,
 * online_user_rule, tab_layout and view_pager in that order. It throws a NullPointerException
 * naming the first id it cannot find. The tab layout and the pager are only held here; this class
 * does not connect them, so that is up to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.ktv_online_user_container.
 */
public final class KtvOnlineUserContainerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Custom ContentContainer type found by R.id.content_container; a view of another class under
   * that id throws ClassCastException in bind.
   */
  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ImageView onlineUserRule;

  /**
   * SlidingTabLayout from the flyco library; the layout must declare that type under tab_layout.
   */
  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * androidx ViewPager found by R.id.view_pager.
   */
  @NonNull
  public final ViewPager viewPager;

  private KtvOnlineUserContainerBinding(@NonNull LinearLayout rootView, @NonNull ContentContainer contentContainer, @NonNull ImageView onlineUserRule, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.onlineUserRule = onlineUserRule;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvOnlineUserContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload without a parent: the view is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvOnlineUserContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_online_user_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvOnlineUserContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it at the id that failed.
    missingId: {
      id = R.id.content_container;
      // The first lookup; if several ids are missing, content_container is the one reported.
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.online_user_rule;
      ImageView onlineUserRule = ViewBindings.findChildViewById(rootView, id);
      if (onlineUserRule == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new KtvOnlineUserContainerBinding((LinearLayout) rootView, contentContainer, onlineUserRule, tabLayout, viewPager);
    }
    // Builds the error text from the id's resource name, e.g. ending in ":id/view_pager" when only
    // the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
