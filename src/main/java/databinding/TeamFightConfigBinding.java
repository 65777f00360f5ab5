/*
 * Binds the team_fight_config layout, a LinearLayout root with ten required children: two images,
 * two LinearLayouts, three texts, a ContentContainer, a RecyclerView and a ProgressBar. Both
 * inflate overloads funnel into bind. bind looks the children up one at a time in a fixed order
 * and returns a binding only when every lookup succeeds. The first lookup that comes back null
 * stops the search and raises a NullPointerException naming that resource. A layout edit that
 * drops or renames one of these ids therefore fails at bind time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.team_fight_config.
 */
public final class TeamFightConfigBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final LinearLayout layoutScoreSetting;

  @NonNull
  public final ImageView ivScoreSetting;

  @NonNull
  public final TextView tvScoreSetting;

  @NonNull
  public final LinearLayout layoutTimeSetting;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ProgressBar loading;

  private TeamFightConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQuestion, @NonNull LinearLayout layoutScoreSetting, @NonNull ImageView ivScoreSetting, @NonNull TextView tvScoreSetting, @NonNull LinearLayout layoutTimeSetting, @NonNull TextView tvDuration, @NonNull ContentContainer contentContainer, @NonNull RecyclerView rvRecord, @NonNull TextView btn, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.ivQuestion = ivQuestion;
    this.layoutScoreSetting = layoutScoreSetting;
    this.ivScoreSetting = ivScoreSetting;
    this.tvScoreSetting = tvScoreSetting;
    this.layoutTimeSetting = layoutTimeSetting;
    this.tvDuration = tvDuration;
    this.contentContainer = contentContainer;
    this.rvRecord = rvRecord;
    this.btn = btn;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the root gets no layout params from
    // a container until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamFightConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params apply to the root without
    // attaching it. Setting attachToParent to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.team_fight_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightConfigBinding bind(@NonNull View rootView) {
    // id tracks the resource currently being looked up, and after a break it still holds that id.
    // For example, a missing rv_record after seven found views leaves id at R.id.rv_record, and
    // the message names it.
    int id;
    missingId: {
      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.layout_score_setting;
      LinearLayout layoutScoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutScoreSetting == null) {
        break missingId;
      }

      id = R.id.iv_score_setting;
      ImageView ivScoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreSetting == null) {
        break missingId;
      }

      id = R.id.tv_score_setting;
      TextView tvScoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreSetting == null) {
        break missingId;
      }

      id = R.id.layout_time_setting;
      LinearLayout layoutTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeSetting == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.content_container;
      // Each lookup result is assigned straight to a typed variable, so the view with this id must
      // be a ContentContainer, or the assignment throws ClassCastException.
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.rv_record;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the layout's root is some other
      // type.
      return new TeamFightConfigBinding((LinearLayout) rootView, ivQuestion, layoutScoreSetting, ivScoreSetting, tvScoreSetting, layoutTimeSetting, tvDuration, contentContainer, rvRecord, btn, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
