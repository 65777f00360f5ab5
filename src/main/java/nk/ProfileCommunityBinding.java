/*
 * Inflates or wraps the profile_community layout and exposes a RadioGroup with two RadioButtons
 * and a CustomScrollViewPager under a LinearLayout root. Both inflate overloads end in bind, which
 * looks the four views up in declaration order and creates the instance only after all are found.
 * If any id is absent, binding stops there and a NullPointerException names that id.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.lorrenia.quasato.shared.view.CustomScrollViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.profile_community (a profile's community pages: the tab buttons and the pager).
 */
public final class ProfileCommunityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up on its own id, separately from the two buttons, so bind requires tab_radio_group,
   * tab_my_community and tab_my_posts all to exist.
   */
  @NonNull
  public final RadioGroup tabRadioGroup;

  @NonNull
  public final RadioButton tabMyCommunity;

  @NonNull
  public final RadioButton tabMyPosts;

  /**
   * Typed as CustomScrollViewPager, so a different pager class under view_pager fails with
   * ClassCastException in bind instead of being bound.
   */
  @NonNull
  public final CustomScrollViewPager viewPager;

  private ProfileCommunityBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup tabRadioGroup, @NonNull RadioButton tabMyCommunity, @NonNull RadioButton tabMyPosts, @NonNull CustomScrollViewPager viewPager) {
    this.rootView = rootView;
    this.tabRadioGroup = tabRadioGroup;
    this.tabMyCommunity = tabMyCommunity;
    this.tabMyPosts = tabMyPosts;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the profile view comes back detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent supplies layout params, and addView below attaches only
    // when asked, needing a non-null parent then.
    View root = inflater.inflate(R.layout.profile_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching; e.g. if the group and tab_my_community are found
    // but tab_my_posts is not, id stays at R.id.tab_my_posts and view_pager is never searched.
    missingId: {
      id = R.id.tab_radio_group;
      RadioGroup tabRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabRadioGroup == null) {
        break missingId;
      }

      id = R.id.tab_my_community;
      RadioButton tabMyCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabMyCommunity == null) {
        break missingId;
      }

      id = R.id.tab_my_posts;
      RadioButton tabMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (tabMyPosts == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new ProfileCommunityBinding((LinearLayout) rootView, tabRadioGroup, tabMyCommunity, tabMyPosts, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
