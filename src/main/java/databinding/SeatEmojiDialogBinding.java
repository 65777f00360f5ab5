/*
 * Holds five views from one layout with a RelativeLayout root: a top mask, a container, a
 * SlidingTabLayout, a ViewPager and a ContentContainer. There is no bind method. inflate casts the
 * new root and the constructor finds each child itself, so only a freshly inflated layout can be
 * wrapped.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.seat_emoji_dialog (the room's seat emoji panel).
 */
public final class SeatEmojiDialogBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View vTopMask;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ContentContainer contentContainer;

  /**
   * findViewById searches the root and its descendants. An absent id leaves that field null, and
   * no exception is raised.
   */
  private SeatEmojiDialogBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.vTopMask = rootView.findViewById(R.id.v_top_mask);
    this.containerView = rootView.findViewById(R.id.container_view);
    this.tabLayout = rootView.findViewById(R.id.tab_layout);
    this.viewPager = rootView.findViewById(R.id.view_pager);
    this.contentContainer = rootView.findViewById(R.id.content_container);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatEmojiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatEmojiDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout root, so the cast below applies to it. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.seat_emoji_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // ClassCastException follows if the layout root is not a RelativeLayout.
    return new SeatEmojiDialogBinding((RelativeLayout) root);
  }
}
