/*
 * Binds the user-tag editing layout to seven typed fields, among them a paging ViewPager and a
 * SlidingTabLayout that lives alongside it. inflate builds the tree and calls bind. bind looks up
 * every id in a fixed sequence and builds the binding only when all seven are present. A missing
 * view ends the process with a NullPointerException that gives its resource name. The tab layout
 * and pager are returned as separate fields, and the caller links them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_edit_user_tags: the back and done buttons, the selected tags, the create-tag entry, and the official tags' category tabs and pages in their content container.
 */
public final class FragmentEditUserTagsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final RecyclerView rvSelectedTags;

  @NonNull
  public final TextView tvCreateTag;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ViewPager viewPager;

  private FragmentEditUserTagsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBack, @NonNull TextView tvDone, @NonNull RecyclerView rvSelectedTags, @NonNull TextView tvCreateTag, @NonNull SlidingTabLayout tabLayout, @NonNull ContentContainer contentContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.tvDone = tvDone;
    this.rvSelectedTags = rvSelectedTags;
    this.tvCreateTag = tvCreateTag;
    this.tabLayout = tabLayout;
    this.contentContainer = contentContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditUserTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload passes attach false, so the root comes back unattached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditUserTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below. A true attachToParent needs a non-null parent
    // there.
    View root = inflater.inflate(R.layout.fragment_edit_user_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditUserTagsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go back, done, selected tags, create tag, tabs, content container, then pager. If
    // tv_done and view_pager are both missing, the error reports tv_done, since it is checked
    // first.
    missingId: {
      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.rv_selected_tags;
      RecyclerView rvSelectedTags = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedTags == null) {
        break missingId;
      }

      id = R.id.tv_create_tag;
      TextView tvCreateTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTag == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The type is androidx.viewpager's ViewPager, not ViewPager2. A layout that declares a
      // different pager class under this id breaks the assignment.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The casts require a LinearLayout root. The constructor takes its arguments in the same
      // order as the lookups above.
      return new FragmentEditUserTagsBinding((LinearLayout) rootView, tvBack, tvDone, rvSelectedTags, tvCreateTag, tabLayout, contentContainer, viewPager);
    }
    // Turns the numeric id held when the break happened into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
