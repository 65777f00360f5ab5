/*
 * Binds activity_community_apply_group_leader: a FrameLayout root with a back image, a
 * RecyclerView, a CommunityNormalEditInputView, a submit text and a ProgressBar. inflate builds
 * the view tree and bind looks up the five views by id in a fixed order, constructing the binding
 * only when all are found and otherwise throwing a NullPointerException that names the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityNormalEditInputView;

/**
 * Holds the views of R.layout.activity_community_apply_group_leader. The community's moderator application page (CommunityApplyGroupLeaderActivity): back, the reasons to apply, the reason input, submit and the loading view.
 */
public final class ActivityCommunityApplyGroupLeaderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommunityNormalEditInputView reasonInput;

  @NonNull
  public final TextView submitApply;

  @NonNull
  public final ProgressBar loadingView;

  private ActivityCommunityApplyGroupLeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView, @NonNull CommunityNormalEditInputView reasonInput, @NonNull TextView submitApply, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.reasonInput = reasonInput;
    this.submitApply = submitApply;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityApplyGroupLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given a
    // parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityApplyGroupLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params from that parent while the
    // inflater still returns the root itself; addView below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_community_apply_group_leader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityApplyGroupLeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as a single error exit: each null check breaks out with id left on
    // the view that failed, and the code after the block turns that id into the exception message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reason_input;
      // findChildViewById is generic, so its result is cast to the declared type; a view with this
      // id of another class throws ClassCastException instead of taking the missing-view path.
      CommunityNormalEditInputView reasonInput = ViewBindings.findChildViewById(rootView, id);
      if (reasonInput == null) {
        break missingId;
      }

      id = R.id.submit_apply;
      TextView submitApply = ViewBindings.findChildViewById(rootView, id);
      if (submitApply == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must itself be a FrameLayout, or the
      // cast throws.
      return new ActivityCommunityApplyGroupLeaderBinding((FrameLayout) rootView, ivBack, recyclerView, reasonInput, submitApply, loadingView);
    }
    // If, say, submit_apply is absent, ivBack, recyclerView and reasonInput were found,
    // loading_view was never tried, and the message ends in the resource name of
    // R.id.submit_apply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
