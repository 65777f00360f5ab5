/*
 * Binds R.layout.fragment_home_party_square to its FrameLayout root and sixteen child views, each
 * held in a public final field. The two inflate overloads create the view tree and pass it to
 * bind. bind checks every required ID in a fixed order and returns a binding only when none is
 * missing, so callers can use every field without null checks. The binding itself keeps no state
 * beyond these references and runs no logic after bind returns.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_home_party_square.
 */
public final class FragmentHomePartySquareBinding implements ViewBinding {

  /**
   * Private and reachable only through getRoot, which returns it typed as FrameLayout rather than
   * as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Declared as a plain View, so callers get only View methods here. The same holds for
   * rlQuickEntry, clQuickEntry and vQuickEntryRoomDot, whatever widget the layout actually uses
   * for them.
   */
  @NonNull
  public final View rlContact;

  @NonNull
  public final TextView tvContactTitle;

  @NonNull
  public final TextView tvContactMore;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final View rlQuickEntry;

  @NonNull
  public final TextView tvQuickEntryTitle;

  @NonNull
  public final View clQuickEntry;

  @NonNull
  public final ImageView ivQuickEntryRoom;

  @NonNull
  public final View vQuickEntryRoomDot;

  @NonNull
  public final RecyclerView rvQuickEntry;

  @NonNull
  public final RecyclerView rvTogetherPlay;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * This is the older androidx.viewpager ViewPager, not ViewPager2. The assignment in bind casts
   * the found view to this type, so a widget of another type under view_pager throws
   * ClassCastException there.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private FragmentHomePartySquareBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer contentContainer, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppBarLayout appBarLayout, @NonNull View rlContact, @NonNull TextView tvContactTitle, @NonNull TextView tvContactMore, @NonNull RecyclerView rvContact, @NonNull View rlQuickEntry, @NonNull TextView tvQuickEntryTitle, @NonNull View clQuickEntry, @NonNull ImageView ivQuickEntryRoom, @NonNull View vQuickEntryRoomDot, @NonNull RecyclerView rvQuickEntry, @NonNull RecyclerView rvTogetherPlay, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.appBarLayout = appBarLayout;
    this.rlContact = rlContact;
    this.tvContactTitle = tvContactTitle;
    this.tvContactMore = tvContactMore;
    this.rvContact = rvContact;
    this.rlQuickEntry = rlQuickEntry;
    this.tvQuickEntryTitle = tvQuickEntryTitle;
    this.clQuickEntry = clQuickEntry;
    this.ivQuickEntryRoom = ivQuickEntryRoom;
    this.vQuickEntryRoomDot = vQuickEntryRoomDot;
    this.rvQuickEntry = rvQuickEntry;
    this.rvTogetherPlay = rvTogetherPlay;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePartySquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePartySquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, which bind needs. parent, when
    // given, only supplies layout params. Attaching by hand afterwards requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_party_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePartySquareBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, and findChildViewById returns null when no
    // view beneath rootView has that ID. The first null breaks out of the labeled block with id
    // still set. For example, if everything up to rv_contact is present but rv_contact is not,
    // lookups stop there and the error names rv_contact.
    missingId: {
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.rl_contact;
      View rlContact = ViewBindings.findChildViewById(rootView, id);
      if (rlContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_title;
      TextView tvContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactTitle == null) {
        break missingId;
      }

      id = R.id.tv_contact_more;
      TextView tvContactMore = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMore == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.rl_quick_entry;
      View rlQuickEntry = ViewBindings.findChildViewById(rootView, id);
      if (rlQuickEntry == null) {
        break missingId;
      }

      id = R.id.tv_quick_entry_title;
      TextView tvQuickEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickEntryTitle == null) {
        break missingId;
      }

      id = R.id.cl_quick_entry;
      View clQuickEntry = ViewBindings.findChildViewById(rootView, id);
      if (clQuickEntry == null) {
        break missingId;
      }

      id = R.id.iv_quick_entry_room;
      ImageView ivQuickEntryRoom = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickEntryRoom == null) {
        break missingId;
      }

      id = R.id.v_quick_entry_room_dot;
      View vQuickEntryRoomDot = ViewBindings.findChildViewById(rootView, id);
      if (vQuickEntryRoomDot == null) {
        break missingId;
      }

      id = R.id.rv_quick_entry;
      RecyclerView rvQuickEntry = ViewBindings.findChildViewById(rootView, id);
      if (rvQuickEntry == null) {
        break missingId;
      }

      id = R.id.rv_together_play;
      RecyclerView rvTogetherPlay = ViewBindings.findChildViewById(rootView, id);
      if (rvTogetherPlay == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Resolved through the R class imported in this file, so the ID belongs to that package's
      // resources.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new FragmentHomePartySquareBinding((FrameLayout) rootView, contentContainer, swipeRefreshLayout, appBarLayout, rlContact, tvContactTitle, tvContactMore, rvContact, rlQuickEntry, tvQuickEntryTitle, clQuickEntry, ivQuickEntryRoom, vQuickEntryRoomDot, rvQuickEntry, rvTogetherPlay, tabLayout, viewPager);
    }
    // getResourceName returns a package:type/entry string, so the message ends in something like
    // id/rv_contact. The failure is a NullPointerException, which is unchecked, so callers of bind
    // and inflate declare nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
