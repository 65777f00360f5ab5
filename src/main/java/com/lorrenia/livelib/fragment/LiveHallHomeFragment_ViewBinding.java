package com.lorrenia.livelib.fragment;

import android.view.View;

import androidx.annotation.CallSuper;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.dailycheck.view.TormeFenEntryView;
import com.lorrenia.livelib.room.view.LiveFeedRecommendPositionView;
import com.lorrenia.quasato.general.view.NoScrollViewPager;
import com.lorrenia.quasato.shared.view.ContentContainer;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Generated binding: it fills the live hall home's view fields from its layout (live_hall_home) and clears them on unbind.
 */
public class LiveHallHomeFragment_ViewBinding implements Unbinder {
  private LiveHallHomeFragment target;

  public LiveHallHomeFragment_ViewBinding(LiveHallHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has a different view type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.live_hall_home_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.live_hall_home_tabs, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.live_hall_home_content, "field 'mContentContainer'", ContentContainer.class);
    target.mStartLiveView = Utils.findRequiredView(source, R.id.live_hall_home_start_live, "field 'mStartLiveView'");
    target.tormeFen = Utils.findRequiredViewAsType(source, R.id.live_hall_home_check_in, "field 'tormeFen'", TormeFenEntryView.class);
    target.mRecommendPositionView = Utils.findRequiredViewAsType(source, R.id.live_hall_home_recommend_position, "field 'mRecommendPositionView'", LiveFeedRecommendPositionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHallHomeFragment target = this.target;
    // A second unbind throws, because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
