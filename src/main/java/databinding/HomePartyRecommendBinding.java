/*
 * Binds the home_party_recommend layout: a SwipeRefreshLayout root wrapping an AppBarLayout, three
 * header views, two LinearLayout containers and three RecyclerViews. The root is exposed twice,
 * privately as rootView behind getRoot and publicly as lytRefresh, and both hold the same object.
 * Inflation ends in bind. bind takes the root as lytRefresh without a lookup, then resolves the
 * nine children in order and fails on the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.online.view.OnlineFeedTabTitleView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.home_party_recommend.
 */
public final class HomePartyRecommendBinding implements ViewBinding {

  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The same object as rootView. bind assigns it from the root itself, so refresh calls through
   * either reference act on one view.
   */
  @NonNull
  public final SwipeRefreshLayout lytRefresh;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final OnlineFeedTabTitleView contactHeader;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final RecyclerView rvTogetherPlay;

  @NonNull
  public final LinearLayout popularLiveContainer;

  @NonNull
  public final OnlineFeedTabTitleView popularLiveHeader;

  @NonNull
  public final RecyclerView rvPopularLive;

  @NonNull
  public final OnlineFeedTabTitleView partyRoomHeader;

  /**
   * Eleven views arrive by position and several share a type, so the argument order must match the
   * field order or views end up under the wrong names.
   */
  private HomePartyRecommendBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout lytRefresh, @NonNull AppBarLayout appBar, @NonNull LinearLayout contactContainer, @NonNull OnlineFeedTabTitleView contactHeader, @NonNull RecyclerView rvContact, @NonNull RecyclerView rvTogetherPlay, @NonNull LinearLayout popularLiveContainer, @NonNull OnlineFeedTabTitleView popularLiveHeader, @NonNull RecyclerView rvPopularLive, @NonNull OnlineFeedTabTitleView partyRoomHeader) {
    this.rootView = rootView;
    this.lytRefresh = lytRefresh;
    this.appBar = appBar;
    this.contactContainer = contactContainer;
    this.contactHeader = contactHeader;
    this.rvContact = rvContact;
    this.rvTogetherPlay = rvTogetherPlay;
    this.popularLiveContainer = popularLiveContainer;
    this.popularLiveHeader = popularLiveHeader;
    this.rvPopularLive = rvPopularLive;
    this.partyRoomHeader = partyRoomHeader;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePartyRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePartyRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. addView attaches the root when attachToParent
    // is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.home_party_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePartyRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the refresh layout itself, so it needs no lookup and can never be reported
      // missing. This cast runs before any child lookup, so a root of another class throws
      // ClassCastException before the missing-view checks.
      SwipeRefreshLayout lytRefresh = (SwipeRefreshLayout) rootView;

      // From here each lookup runs in field order, and the first null sends control to the error
      // with id set to that view.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.contact_container;
      LinearLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contact_header;
      OnlineFeedTabTitleView contactHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactHeader == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.rv_together_play;
      RecyclerView rvTogetherPlay = ViewBindings.findChildViewById(rootView, id);
      if (rvTogetherPlay == null) {
        break missingId;
      }

      id = R.id.popular_live_container;
      LinearLayout popularLiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (popularLiveContainer == null) {
        break missingId;
      }

      id = R.id.popular_live_header;
      OnlineFeedTabTitleView popularLiveHeader = ViewBindings.findChildViewById(rootView, id);
      if (popularLiveHeader == null) {
        break missingId;
      }

      id = R.id.rv_popular_live;
      RecyclerView rvPopularLive = ViewBindings.findChildViewById(rootView, id);
      if (rvPopularLive == null) {
        break missingId;
      }

      // party_room_header is checked last, so it is named only if all eight earlier views were
      // found.
      id = R.id.party_room_header;
      OnlineFeedTabTitleView partyRoomHeader = ViewBindings.findChildViewById(rootView, id);
      if (partyRoomHeader == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as lytRefresh, so both fields end up
      // pointing at the same view.
      return new HomePartyRecommendBinding((SwipeRefreshLayout) rootView, lytRefresh, appBar, contactContainer, contactHeader, rvContact, rvTogetherPlay, popularLiveContainer, popularLiveHeader, rvPopularLive, partyRoomHeader);
    }
    // This path is reached only by a break, so id always names a view from this layout that was
    // not found beneath the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
