/*
 * Inflates or wraps the community_record_item layout and gives typed access to seven child views
 * under a LinearLayout root. The two inflate overloads differ only in whether a parent is
 * supplied, and both hand the new tree to bind. bind fetches the views one by one in declaration
 * order and builds the instance only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_record_item. A community of the user's list (CommunityRecordComponent): cover, name, member and comment counts, and an application's status.
 */
public final class CommunityRecordItemBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView txtCommunityName;

  @NonNull
  public final TextView txtMemberCount;

  @NonNull
  public final TextView txtCommentCount;

  /**
   * Unlike the other fields this one is a container, not a leaf view, so bind requires a
   * LinearLayout under group_apply_status.
   */
  @NonNull
  public final LinearLayout groupApplyStatus;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView txtStatus;

  private CommunityRecordItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView txtCommunityName, @NonNull TextView txtMemberCount, @NonNull TextView txtCommentCount, @NonNull LinearLayout groupApplyStatus, @NonNull ImageView ivStatus, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.txtCommunityName = txtCommunityName;
    this.txtMemberCount = txtMemberCount;
    this.txtCommentCount = txtCommentCount;
    this.groupApplyStatus = groupApplyStatus;
    this.ivStatus = ivStatus;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent-based layout params and is not attached,
    // so the caller adds getRoot to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here even when attachToParent is true, because attaching is done
    // below with addView; parent must be non-null in that case or addView throws.
    View root = inflater.inflate(R.layout.community_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the id just searched; e.g. a missing txt_member_count leaves id at R.id.txt_member_count
    // and skips the four lookups after it.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      id = R.id.txt_member_count;
      TextView txtMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberCount == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.group_apply_status;
      // The generic lookup result is assigned to a LinearLayout, so a view of another class under
      // this id throws ClassCastException here instead of returning null.
      LinearLayout groupApplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupApplyStatus == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      return new CommunityRecordItemBinding((LinearLayout) rootView, ivCover, txtCommunityName, txtMemberCount, txtCommentCount, groupApplyStatus, ivStatus, txtStatus);
    }
    // Reached only through a break, so id is always the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
