/*
 * Binds a dialog layout with a FrameLayout root by looking up twenty views in the constructor.
 * Unlike the other bindings here, it has no bind method and no one-argument inflate. The only way
 * to get an instance is the three-argument inflate, which inflates the layout, attaches it if
 * asked and passes the cast root to the private constructor.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.core.view.CircleImageView;

/**
 * Holds the views of R.layout.party_task_dialog.
 */
public final class PartyTaskDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * loading, clTaskRoot, llLevel, clTaskRanks and clRankUsersAvatar are typed as plain View, so
   * callers get only View methods on them without a cast.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final View clTaskRoot;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivTitleTopRight;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View llLevel;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvCurrentTaskCompleteCondition;

  @NonNull
  public final View clTaskRanks;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvRankTitle;

  @NonNull
  public final View clRankUsersAvatar;

  @NonNull
  public final CircleImageView avatar1;

  @NonNull
  public final CircleImageView avatar2;

  @NonNull
  public final CircleImageView avatar3;

  @NonNull
  public final TextView btnGo;

  private PartyTaskDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each field is set by findViewById on the root, which searches the root and its descendants.
    // The lookups happen once, at construction, and the fields are final, so later changes to the
    // hierarchy are not reflected.
    this.loading = rootView.findViewById(R.id.loading);
    this.clTaskRoot = rootView.findViewById(R.id.cl_task_root);
    this.btnClose = rootView.findViewById(R.id.btn_close);
    this.ivBackground = rootView.findViewById(R.id.iv_background);
    this.ivTitleTopRight = rootView.findViewById(R.id.iv_title_top_right);
    this.ivMiddle = rootView.findViewById(R.id.iv_middle);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.llLevel = rootView.findViewById(R.id.ll_level);
    this.tvLevel = rootView.findViewById(R.id.tv_level);
    this.pbProgress = rootView.findViewById(R.id.pb_progress);
    this.tvProgress = rootView.findViewById(R.id.tv_progress);
    this.tvCurrentTaskCompleteCondition = rootView.findViewById(R.id.tv_current_task_complete_condition);
    this.clTaskRanks = rootView.findViewById(R.id.cl_task_ranks);
    this.ivRank = rootView.findViewById(R.id.iv_rank);
    this.tvRankTitle = rootView.findViewById(R.id.tv_rank_title);
    this.clRankUsersAvatar = rootView.findViewById(R.id.cl_rank_users_avatar);
    // The three avatar fields are CircleImageView; findViewById's generic return type is inferred
    // from each field's type, so a view of another type throws ClassCastException at assignment.
    this.avatar1 = rootView.findViewById(R.id.avatar1);
    this.avatar2 = rootView.findViewById(R.id.avatar2);
    this.avatar3 = rootView.findViewById(R.id.avatar3);
    this.btnGo = rootView.findViewById(R.id.btn_go);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyTaskDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.party_task_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is cast to FrameLayout before construction, so a layout with another root type
    // fails here.
    return new PartyTaskDialogBinding((FrameLayout) root);
  }
}
