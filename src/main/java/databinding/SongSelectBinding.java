/*
 * Binds a layout combining a search row with a text field and clear and close icons, a list area,
 * two ContentContainer views, a SlidingTabLayout with a ViewPager, a SwipeRefreshLayout with a
 * RecyclerView, and an included current music bar. bind resolves twelve child ids in order, then
 * hands the last one, cur_bgm, to SongSelectCurBgmBinding.bind so that the bar gets its own typed
 * holder. Any id not found, in this layout or inside the included bar, stops binding with a
 * NullPointerException naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_select (the story's music dialog).
 */
public final class SongSelectBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout lytList;

  @NonNull
  public final ContentContainer tabContainer;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ContentContainer searchContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested holder, not a view: it is built from the cur_bgm view and exposes that bar's own
   * children, with the bar's root reachable through getRoot.
   */
  @NonNull
  public final SongSelectCurBgmBinding curBgm;

  private SongSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lytSearch, @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull ImageView ivClose, @NonNull FrameLayout lytList, @NonNull ContentContainer tabContainer, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull ContentContainer searchContainer, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull SongSelectCurBgmBinding curBgm) {
    this.rootView = rootView;
    this.lytSearch = lytSearch;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.lytList = lytList;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.searchContainer = searchContainer;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.curBgm = curBgm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_select, parent, false);
    // Inflation is unattached and the root is added here, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve lookups runs only if all earlier ones succeeded.
    missingId: {
      id = R.id.lyt_search;
      LinearLayout lytSearch = ViewBindings.findChildViewById(rootView, id);
      if (lytSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lyt_list;
      FrameLayout lytList = ViewBindings.findChildViewById(rootView, id);
      if (lytList == null) {
        break missingId;
      }

      id = R.id.tab_container;
      ContentContainer tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A ViewPager from the androidx viewpager package, unlike the ViewPager2 used in the duet
      // panel binding.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.search_container;
      ContentContainer searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The included bar is first located by its include id in this layout; only if it is present
      // is it bound itself.
      id = R.id.cur_bgm;
      View curBgmView = ViewBindings.findChildViewById(rootView, id);
      if (curBgmView == null) {
        break missingId;
      }
      // This call can throw on its own, naming an id missing inside the bar such as iv_cur_cut;
      // that exception propagates past this block's error path unchanged.
      SongSelectCurBgmBinding curBgm = SongSelectCurBgmBinding.bind(curBgmView);

      // The root is cast to LinearLayout and every field, including the nested curBgm, is set; no
      // partly built holder is returned.
      return new SongSelectBinding((LinearLayout) rootView, lytSearch, etSearch, ivClear, ivClose, lytList, tabContainer, tabLayout, viewPager, searchContainer, refreshLayout, recyclerView, curBgm);
    }
    // Only lookups in this layout reach this line; for example, if et_search is missing,
    // lyt_search was found, id is R.id.et_search, and none of the later ten ids are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
