/*
 * Wraps the PK season record layout, a FrameLayout root with these views: a ViewPager2,
 * empty-state texts, left, right, cancel and info images, season and rank containers, level name,
 * win ratio and sum texts, and custom season number and level star views. No bind method exists,
 * so inflate is the only way to get an instance. inflate builds the tree, and the private
 * constructor looks up every field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvRoomPkSeasonLevelStarView;
import com.lorrenia.ktvlib.view.KtvRoomPkSeasonNumView;

/**
 * Holds the views of R.layout.ktv_room_pk_season_record.
 */
public final class KtvRoomPkSeasonRecordBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView tvNoRecord;

  @NonNull
  public final TextView tvNoRecordDesc;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final View clSeasonInfo;

  @NonNull
  public final View clRankInfo;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvWinRatio;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final KtvRoomPkSeasonNumView seasonView;

  @NonNull
  public final KtvRoomPkSeasonLevelStarView levelStarView;

  /**
   * Lookups use findViewById from the root with no checks. A field whose id is missing in the
   * inflated layout stays null, and a view of a different type fails the cast at assignment.
   */
  private KtvRoomPkSeasonRecordBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.viewPager = rootView.findViewById(R.id.view_pager);
    this.tvNoRecord = rootView.findViewById(R.id.tv_no_record);
    this.tvNoRecordDesc = rootView.findViewById(R.id.tv_no_record_desc);
    this.ivLeft = rootView.findViewById(R.id.iv_left);
    this.ivRight = rootView.findViewById(R.id.iv_right);
    this.ivCancel = rootView.findViewById(R.id.iv_cancel);
    this.ivInfo = rootView.findViewById(R.id.iv_info);
    this.clSeasonInfo = rootView.findViewById(R.id.cl_season_info);
    this.clRankInfo = rootView.findViewById(R.id.cl_rank_info);
    this.tvLevelName = rootView.findViewById(R.id.tv_level_name);
    this.tvWinRatio = rootView.findViewById(R.id.tv_win_ratio);
    this.tvSum = rootView.findViewById(R.id.tv_sum);
    this.seasonView = rootView.findViewById(R.id.season_view);
    this.levelStarView = rootView.findViewById(R.id.level_star_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomPkSeasonRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; the parent, if any, only provides layout params, and addView needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_room_pk_season_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new KtvRoomPkSeasonRecordBinding((FrameLayout) root);
  }
}
