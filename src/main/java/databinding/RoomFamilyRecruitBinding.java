/*
 * Binds R.layout.room_family_recruit, a FrameLayout with two EditTexts, several TextViews and
 * ImageViews, and four views held as plain View. It takes a different path from the other bindings
 * here: inflate passes the root straight to a private constructor, which fills each field with
 * findViewById. There is no bind method, so a binding can only be made by inflating this layout
 * through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_family_recruit.
 */
public final class RoomFamilyRecruitBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etGreetingContent;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvGreetingCount;

  /**
   * Like the other fields typed as plain View, this one does not expose its actual container type.
   */
  @NonNull
  public final View layoutContent;

  @NonNull
  public final View viewStartRecruitSpace;

  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvRecruitCost;

  @NonNull
  public final TextView tvSilverCount;

  @NonNull
  public final View layoutSilver;

  @NonNull
  public final TextView tvStartRecruit;

  @NonNull
  public final View layoutStartRecruit;

  @NonNull
  public final ImageView ivSilver;

  /**
   * Each field is resolved once, at construction, by rootView.findViewById, which searches the
   * root and all its descendants. Later changes to the tree are not reflected in these fields.
   */
  private RoomFamilyRecruitBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.etContent = rootView.findViewById(R.id.et_content);
    this.etGreetingContent = rootView.findViewById(R.id.et_greeting_content);
    this.tvContentCount = rootView.findViewById(R.id.tv_content_count);
    this.tvGreetingCount = rootView.findViewById(R.id.tv_greeting_count);
    this.layoutContent = rootView.findViewById(R.id.layout_content);
    this.viewStartRecruitSpace = rootView.findViewById(R.id.view_start_recruit_space);
    this.ivRecommend = rootView.findViewById(R.id.iv_recommend);
    this.tvDesc = rootView.findViewById(R.id.tv_desc);
    this.tvRecruitCost = rootView.findViewById(R.id.tv_recruit_cost);
    this.tvSilverCount = rootView.findViewById(R.id.tv_silver_count);
    this.layoutSilver = rootView.findViewById(R.id.layout_silver);
    this.tvStartRecruit = rootView.findViewById(R.id.tv_start_recruit);
    this.layoutStartRecruit = rootView.findViewById(R.id.layout_start_recruit);
    this.ivSilver = rootView.findViewById(R.id.iv_silver);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFamilyRecruitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, provides layout params only. addView attaches the view afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.room_family_recruit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root is cast to FrameLayout, so the layout's top element must be one.
    return new RoomFamilyRecruitBinding((FrameLayout) root);
  }
}
