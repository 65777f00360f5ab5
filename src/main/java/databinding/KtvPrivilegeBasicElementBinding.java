/*
 * Inflates the ktv_privilege_basic_element layout under a FrameLayout root and looks up twenty
 * views in the constructor, not in a bind method. The only entry point is the three-argument
 * inflate, which inflates the layout, attaches it if asked, and constructs the binding directly.
 * Lookups use the root's own findViewById instead of ViewBindings, and nothing here throws for a
 * view that is not found. The fields cover images, labels, level titles, and two ProgressBars with
 * their count texts.
 */
package databinding;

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

/**
 * Holds the views of R.layout.ktv_privilege_basic_element (a room's privilege card).
 */
public final class KtvPrivilegeBasicElementBinding implements ViewBinding {

  /**
   * The root passed to the constructor; all twenty lookups run against it.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull public final ImageView ivBackground;
  @NonNull public final ImageView ivCover;
  @NonNull public final TextView tvTitle;
  @NonNull public final ImageView ivEditIcon;
  @NonNull public final ImageView ivArrowIcon;
  @NonNull public final TextView tvIndexLabel;
  @NonNull public final TextView tvIndex;
  @NonNull public final TextView tvEnterRoom;
  /**
   * Typed as a plain View, so any view class under view_entrance_dot can be bound.
   */
  @NonNull public final View viewEntranceDot;
  @NonNull public final TextView tvRoomLevelLabel;
  @NonNull public final TextView tvCurrentLevelTitle;
  @NonNull public final TextView tvRoomExpSeparator;
  @NonNull public final TextView tvNextLevelTitle;
  @NonNull public final TextView tvRoomExperienceTitle;
  /**
   * One of the two ProgressBar fields; the other, pbTodayExperience, comes from
   * pb_today_experience.
   */
  @NonNull public final ProgressBar pbRoomExperience;
  @NonNull public final TextView tvRoomExperienceCount;
  @NonNull public final TextView tvExperienceDesc;
  @NonNull public final ProgressBar pbTodayExperience;
  @NonNull public final TextView tvTodayExperienceCount;
  @NonNull public final TextView tvExperienceTip;

  /**
   * Runs only from inflate, because the constructor is private and no bind method exists. The
   * field assignments must all happen here because the fields are final.
   */
  private KtvPrivilegeBasicElementBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the root and its whole subtree depth-first and returns the first
    // match, so each id must be unique in this layout for its field to get the intended view.
    ivBackground = rootView.findViewById(R.id.iv_background);
    ivCover = rootView.findViewById(R.id.iv_cover);
    tvTitle = rootView.findViewById(R.id.tv_title);
    ivEditIcon = rootView.findViewById(R.id.iv_edit_icon);
    ivArrowIcon = rootView.findViewById(R.id.iv_arrow_icon);
    tvIndexLabel = rootView.findViewById(R.id.tv_index_label);
    tvIndex = rootView.findViewById(R.id.tv_index);
    tvEnterRoom = rootView.findViewById(R.id.tv_enter_room);
    viewEntranceDot = rootView.findViewById(R.id.view_entrance_dot);
    tvRoomLevelLabel = rootView.findViewById(R.id.tv_room_level_label);
    tvCurrentLevelTitle = rootView.findViewById(R.id.tv_current_level_title);
    tvRoomExpSeparator = rootView.findViewById(R.id.tv_room_exp_separator);
    tvNextLevelTitle = rootView.findViewById(R.id.tv_next_level_title);
    tvRoomExperienceTitle = rootView.findViewById(R.id.tv_room_experience_title);
    pbRoomExperience = rootView.findViewById(R.id.pb_room_experience);
    tvRoomExperienceCount = rootView.findViewById(R.id.tv_room_experience_count);
    tvExperienceDesc = rootView.findViewById(R.id.tv_experience_desc);
    pbTodayExperience = rootView.findViewById(R.id.pb_today_experience);
    tvTodayExperienceCount = rootView.findViewById(R.id.tv_today_experience_count);
    tvExperienceTip = rootView.findViewById(R.id.tv_experience_tip);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvPrivilegeBasicElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params only; addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_privilege_basic_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root must be a FrameLayout, or this cast throws ClassCastException before any
    // lookup runs.
    return new KtvPrivilegeBasicElementBinding((FrameLayout) root);
  }
}
