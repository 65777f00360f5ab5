/*
 * Wraps a dialog layout rooted at a LinearLayout. It exposes eight child views: a close icon, a
 * family cover view, two ConstraintLayout sections each with a RecyclerView, an explanatory text
 * and a button. inflate builds the view tree and hands its root to bind. bind looks up each view
 * in a fixed order and stops at the first one that is absent. An instance exists only once all
 * eight lookups succeed, so none of its public fields is null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.shared.view.family.StableFamilyCoverView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.honor_rank_dialog. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class HonorRankDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final StableFamilyCoverView familyCoverView;

  @NonNull
  public final ConstraintLayout clRankList;

  @NonNull
  public final RecyclerView rvRankList;

  @NonNull
  public final TextView tvTaillightExplain;

  @NonNull
  public final ConstraintLayout clTaillightList;

  @NonNull
  public final RecyclerView rvTaillightList;

  @NonNull
  public final TextView tvBtn;

  /**
   * Fields are final and set only here, so a binding keeps the same views for its whole life.
   */
  private HonorRankDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull StableFamilyCoverView familyCoverView, @NonNull ConstraintLayout clRankList, @NonNull RecyclerView rvRankList, @NonNull TextView tvTaillightExplain, @NonNull ConstraintLayout clTaillightList, @NonNull RecyclerView rvTaillightList, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.familyCoverView = familyCoverView;
    this.clRankList = clRankList;
    this.rvRankList = rvRankList;
    this.tvTaillightExplain = tvTaillightExplain;
    this.clTaillightList = clTaillightList;
    this.rvTaillightList = rvTaillightList;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorRankDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root rather than parent.
    // Attaching, when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.honor_rank_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorRankDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes yield no LayoutParams until the view is
    // added to some parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorRankDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it names the first view that was
    // not found.
    int id;
    // A labeled block: any break skips the remaining lookups and the return, and falls through to
    // the error path below.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.family_cover_view;
      // A view with this id that is not a StableFamilyCoverView fails at this assignment with
      // ClassCastException, not with the missing-view message.
      StableFamilyCoverView familyCoverView = ViewBindings.findChildViewById(rootView, id);
      if (familyCoverView == null) {
        break missingId;
      }

      id = R.id.cl_rank_list;
      ConstraintLayout clRankList = ViewBindings.findChildViewById(rootView, id);
      if (clRankList == null) {
        break missingId;
      }

      id = R.id.rv_rank_list;
      RecyclerView rvRankList = ViewBindings.findChildViewById(rootView, id);
      if (rvRankList == null) {
        break missingId;
      }

      id = R.id.tv_taillight_explain;
      TextView tvTaillightExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvTaillightExplain == null) {
        break missingId;
      }

      id = R.id.cl_taillight_list;
      ConstraintLayout clTaillightList = ViewBindings.findChildViewById(rootView, id);
      if (clTaillightList == null) {
        break missingId;
      }

      id = R.id.rv_taillight_list;
      RecyclerView rvTaillightList = ViewBindings.findChildViewById(rootView, id);
      if (rvTaillightList == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      return new HonorRankDialogBinding((LinearLayout) rootView, ivClose, familyCoverView, clRankList, rvRankList, tvTaillightExplain, clTaillightList, rvTaillightList, tvBtn);
    }
    // getResourceName turns the int id into the form package:type/entry. Example: if iv_close and
    // family_cover_view are found but cl_rank_list is not, id is still R.id.cl_rank_list here, and
    // the message ends in ":id/cl_rank_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
