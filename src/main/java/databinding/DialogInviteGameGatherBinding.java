/*
 * Binds a SlidingTabLayout and a ViewPager from an inflated invite-gather layout. inflate creates
 * the views and calls bind, which finds tab_layout and then view_pager under the given root.
 * Construction happens only when both are found; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.dialog_invite_game_gather.
 */
public final class DialogInviteGameGatherBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * SlidingTabLayout comes from the FlycoTabLayout library and is looked up by id like the
   * platform ViewPager.
   */
  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private DialogInviteGameGatherBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteGameGatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteGameGatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding separately keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.dialog_invite_game_gather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteGameGatherBinding bind(@NonNull View rootView) {
    int id;
    // If tab_layout is missing, the break fires before view_pager is searched, so the message
    // names tab_layout even when both are absent.
    missingId: {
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

      // The root must be a LinearLayout for this cast.
      return new DialogInviteGameGatherBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
