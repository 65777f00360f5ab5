/*
 * Wraps the today-experience layout, a ScrollView root with these views: a gift image, free and
 * gold content containers and lists, a progress bar with its progress text, a growth source text,
 * two title elements, and empty-state texts with their containers. Instances come only from
 * inflate, whose overloads build the tree and pass it to the private constructor. There is no bind
 * method and no check that any lookup succeeded.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvPrivilegeTitleElement;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.ktv_room_today_exp.
 */
public final class KtvRoomTodayExpBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ContentContainer ccFree;

  @NonNull
  public final ContentContainer ccGold;

  @NonNull
  public final RecyclerView rvFreeExpList;

  @NonNull
  public final RecyclerView rvGoldExpList;

  @NonNull
  public final ProgressBar frbFreeExpProgress;

  @NonNull
  public final TextView tvExpProgress;

  @NonNull
  public final TextView eveGrowthSource;

  @NonNull
  public final KtvPrivilegeTitleElement eveFreeExp;

  @NonNull
  public final KtvPrivilegeTitleElement eveGoldExp;

  @NonNull
  public final TextView tvFreeExpNoContent;

  @NonNull
  public final View cvFreeExp;

  @NonNull
  public final TextView tvGoldExpNoContent;

  @NonNull
  public final View cvGoldExp;

  /**
   * Every field comes from findViewById on the ScrollView, which searches the root and its
   * descendants. An id missing from the inflated layout leaves that field null, and a mismatched
   * view type throws ClassCastException at assignment.
   */
  private KtvRoomTodayExpBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.ivGift = rootView.findViewById(R.id.iv_gift);
    this.ccFree = rootView.findViewById(R.id.cc_free);
    this.ccGold = rootView.findViewById(R.id.cc_gold);
    this.rvFreeExpList = rootView.findViewById(R.id.rv_free_exp_list);
    this.rvGoldExpList = rootView.findViewById(R.id.rv_gold_exp_list);
    this.frbFreeExpProgress = rootView.findViewById(R.id.frb_free_exp_progress);
    this.tvExpProgress = rootView.findViewById(R.id.tv_exp_progress);
    this.eveGrowthSource = rootView.findViewById(R.id.eve_growth_source);
    this.eveFreeExp = rootView.findViewById(R.id.eve_free_exp);
    this.eveGoldExp = rootView.findViewById(R.id.eve_gold_exp);
    this.tvFreeExpNoContent = rootView.findViewById(R.id.tv_free_exp_no_content);
    this.cvFreeExp = rootView.findViewById(R.id.cv_free_exp);
    this.tvGoldExpNoContent = rootView.findViewById(R.id.tv_gold_exp_no_content);
    this.cvGoldExp = rootView.findViewById(R.id.cv_gold_exp);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomTodayExpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the root has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvRoomTodayExpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.ktv_room_today_exp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout root to be a ScrollView.
    return new KtvRoomTodayExpBinding((ScrollView) root);
  }
}
