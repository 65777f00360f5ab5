/*
 * Binds the team_fight_fragment layout, a ConstraintLayout root holding twenty required views.
 * These are a top-user layout, six texts, an image, a score ProgressBar with an indicator view, a
 * seat FrameLayout, three result ConstraintLayouts and six PagAnimView animations. Unlike the
 * other bindings, bind first looks up every view with findViewById and only afterwards checks them
 * one by one. Each check throws a NullPointerException whose message carries a fixed id name.
 * containerView is not a separate child but the root itself, so it and getRoot always return the
 * same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorrenia.ktvlib.feature.teamfight.view.TeamFightTopUserLayout;
import com.lorrenia.live.widget.pag.PagAnimView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.team_fight_fragment (the team fight round's page, TeamFightCoreFragment).
 */
public final class TeamFightFragmentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root ConstraintLayout itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final TeamFightTopUserLayout layoutTopUsers;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ProgressBar progressScore;

  @NonNull
  public final View viewProgressIndicator;

  @NonNull
  public final TextView tvRedScore;

  @NonNull
  public final TextView tvBlueScore;

  @NonNull
  public final PagAnimView pagProgressPk;

  @NonNull
  public final FrameLayout teamFightSeatContainer;

  @NonNull
  public final PagAnimView pagVs;

  @NonNull
  public final ConstraintLayout layoutRedResult;

  @NonNull
  public final ConstraintLayout layoutBlueResult;

  @NonNull
  public final ConstraintLayout layoutTieResult;

  @NonNull
  public final PagAnimView pagRedResult;

  @NonNull
  public final PagAnimView pagBlueResult;

  @NonNull
  public final PagAnimView pagTie;

  @NonNull
  public final PagAnimView pagCountDown;

  private TeamFightFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView,
      @NonNull TeamFightTopUserLayout layoutTopUsers,
      @NonNull ImageView ivDetail,
      @NonNull TextView tvCountDown,
      @NonNull TextView tvStart,
      @NonNull TextView tvEnd,
      @NonNull TextView tvSkip,
      @NonNull ProgressBar progressScore,
      @NonNull View viewProgressIndicator,
      @NonNull TextView tvRedScore,
      @NonNull TextView tvBlueScore,
      @NonNull PagAnimView pagProgressPk,
      @NonNull FrameLayout teamFightSeatContainer,
      @NonNull PagAnimView pagVs,
      @NonNull ConstraintLayout layoutRedResult,
      @NonNull ConstraintLayout layoutBlueResult,
      @NonNull ConstraintLayout layoutTieResult,
      @NonNull PagAnimView pagRedResult,
      @NonNull PagAnimView pagBlueResult,
      @NonNull PagAnimView pagTie,
      @NonNull PagAnimView pagCountDown) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.layoutTopUsers = layoutTopUsers;
    this.ivDetail = ivDetail;
    this.tvCountDown = tvCountDown;
    this.tvStart = tvStart;
    this.tvEnd = tvEnd;
    this.tvSkip = tvSkip;
    this.progressScore = progressScore;
    this.viewProgressIndicator = viewProgressIndicator;
    this.tvRedScore = tvRedScore;
    this.tvBlueScore = tvBlueScore;
    this.pagProgressPk = pagProgressPk;
    this.teamFightSeatContainer = teamFightSeatContainer;
    this.pagVs = pagVs;
    this.layoutRedResult = layoutRedResult;
    this.layoutBlueResult = layoutBlueResult;
    this.layoutTieResult = layoutTieResult;
    this.pagRedResult = pagRedResult;
    this.pagBlueResult = pagBlueResult;
    this.pagTie = pagTie;
    this.pagCountDown = pagCountDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no container layout params at
    // inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamFightFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.team_fight_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated view as well as from inflate. The view must be a tree containing
   * every id looked up below.
   */
  @NonNull
  public static TeamFightFragmentBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with a message naming the argument, before the
    // first findViewById call.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is cast rather than searched, so the layout's top element must itself be a
    // ConstraintLayout, or this line throws ClassCastException.
    ConstraintLayout containerView = (ConstraintLayout) rootView;
    // findViewById searches the root and its descendants and returns null when no view has the id.
    // A view whose type differs from the variable's fails here with ClassCastException before any
    // null check runs.
    TeamFightTopUserLayout layoutTopUsers = rootView.findViewById(R.id.layout_top_users);
    ImageView ivDetail = rootView.findViewById(R.id.iv_detail);
    TextView tvCountDown = rootView.findViewById(R.id.tv_count_down);
    TextView tvStart = rootView.findViewById(R.id.tv_start);
    TextView tvEnd = rootView.findViewById(R.id.tv_end);
    TextView tvSkip = rootView.findViewById(R.id.tv_skip);
    ProgressBar progressScore = rootView.findViewById(R.id.progress_score);
    View viewProgressIndicator = rootView.findViewById(R.id.view_progress_indicator);
    TextView tvRedScore = rootView.findViewById(R.id.tv_red_score);
    TextView tvBlueScore = rootView.findViewById(R.id.tv_blue_score);
    PagAnimView pagProgressPk = rootView.findViewById(R.id.pag_progress_pk);
    FrameLayout teamFightSeatContainer = rootView.findViewById(R.id.team_fight_seat_container);
    PagAnimView pagVs = rootView.findViewById(R.id.pag_vs);
    ConstraintLayout layoutRedResult = rootView.findViewById(R.id.layout_red_result);
    ConstraintLayout layoutBlueResult = rootView.findViewById(R.id.layout_blue_result);
    ConstraintLayout layoutTieResult = rootView.findViewById(R.id.layout_tie_result);
    PagAnimView pagRedResult = rootView.findViewById(R.id.pag_red_result);
    PagAnimView pagBlueResult = rootView.findViewById(R.id.pag_blue_result);
    PagAnimView pagTie = rootView.findViewById(R.id.pag_tie);
    PagAnimView pagCountDown = rootView.findViewById(R.id.pag_count_down);
    // The checks run in declaration order after all lookups, so when several ids are missing only
    // the first in this order is reported. For example, if both tv_start and pag_tie are absent,
    // the message names tv_start.
    if (layoutTopUsers == null) {
      // The message carries the plain id name as a literal, not a resource name looked up at
      // runtime. Renaming an id in the layout therefore means changing both the lookup and this
      // text.
      throw new NullPointerException("Missing required view with ID: layout_top_users");
    }
    if (ivDetail == null) {
      throw new NullPointerException("Missing required view with ID: iv_detail");
    }
    if (tvCountDown == null) {
      throw new NullPointerException("Missing required view with ID: tv_count_down");
    }
    if (tvStart == null) {
      throw new NullPointerException("Missing required view with ID: tv_start");
    }
    if (tvEnd == null) {
      throw new NullPointerException("Missing required view with ID: tv_end");
    }
    if (tvSkip == null) {
      throw new NullPointerException("Missing required view with ID: tv_skip");
    }
    if (progressScore == null) {
      throw new NullPointerException("Missing required view with ID: progress_score");
    }
    if (viewProgressIndicator == null) {
      throw new NullPointerException("Missing required view with ID: view_progress_indicator");
    }
    if (tvRedScore == null) {
      throw new NullPointerException("Missing required view with ID: tv_red_score");
    }
    if (tvBlueScore == null) {
      throw new NullPointerException("Missing required view with ID: tv_blue_score");
    }
    if (pagProgressPk == null) {
      throw new NullPointerException("Missing required view with ID: pag_progress_pk");
    }
    if (teamFightSeatContainer == null) {
      throw new NullPointerException("Missing required view with ID: team_fight_seat_container");
    }
    if (pagVs == null) {
      throw new NullPointerException("Missing required view with ID: pag_vs");
    }
    if (layoutRedResult == null) {
      throw new NullPointerException("Missing required view with ID: layout_red_result");
    }
    if (layoutBlueResult == null) {
      throw new NullPointerException("Missing required view with ID: layout_blue_result");
    }
    if (layoutTieResult == null) {
      throw new NullPointerException("Missing required view with ID: layout_tie_result");
    }
    if (pagRedResult == null) {
      throw new NullPointerException("Missing required view with ID: pag_red_result");
    }
    if (pagBlueResult == null) {
      throw new NullPointerException("Missing required view with ID: pag_blue_result");
    }
    if (pagTie == null) {
      throw new NullPointerException("Missing required view with ID: pag_tie");
    }
    if (pagCountDown == null) {
      throw new NullPointerException("Missing required view with ID: pag_count_down");
    }
    // All twenty children are non-null at this point, and rootView and containerView receive the
    // same object.
    return new TeamFightFragmentBinding((ConstraintLayout) rootView, containerView, layoutTopUsers, ivDetail, tvCountDown, tvStart, tvEnd, tvSkip, progressScore, viewProgressIndicator, tvRedScore, tvBlueScore, pagProgressPk, teamFightSeatContainer, pagVs, layoutRedResult, layoutBlueResult, layoutTieResult, pagRedResult, pagBlueResult, pagTie, pagCountDown);
  }
}
