/*
 * Wraps the sing float layout, a LinearLayout root with twelve required children. It exposes a
 * lyric container, lyric status and failure rows, a countdown view, a sing action area with a
 * download progress bar, and three button texts. Only the three-argument inflate and bind create
 * it. bind finds every child in the listed order and fails at the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.baserecord.view.RecordCountDownPoint;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_sing_float_lyric_view
 * (the chat room's sing float: RoomSingFloatLyricView, its lyric, status and sing actions). The constructor is private, so instances come only from inflate or bind.
 */
public final class RoomSingFloatLyricViewBinding implements ViewBinding {

  /**
   * LinearLayout root returned by getRoot. bind casts the incoming view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout container. What goes into it is decided outside this class.
   */
  @NonNull
  public final FrameLayout flLyricContainer;

  @NonNull
  public final LinearLayout llLyricStatus;

  @NonNull
  public final TextView tvLyricStatus;

  @NonNull
  public final LinearLayout llLyricFail;

  /**
   * The lookup casts to RecordCountDownPoint on assignment, so a view of another class with this
   * id throws ClassCastException.
   */
  @NonNull
  public final RecordCountDownPoint recordCountDownPoint;

  @NonNull
  public final LinearLayout llSingAction;

  @NonNull
  public final FrameLayout downloadingLayout;

  /**
   * ProgressBar found inside the downloading area. Progress values are set by callers.
   */
  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvSingAction;

  /**
   * Typed TextView, as are the two fields below, so bind requires each of these ids to resolve to
   * a TextView or subclass.
   */
  @NonNull
  public final TextView ivBtnFinishSing;

  @NonNull
  public final TextView ivBtnSingEffect;

  @NonNull
  public final TextView ivBtnLyricFold;

  /**
   * Parameters follow bind's lookup order, and each was checked non-null before this call.
   */
  private RoomSingFloatLyricViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLyricContainer,
      @NonNull LinearLayout llLyricStatus,
      @NonNull TextView tvLyricStatus,
      @NonNull LinearLayout llLyricFail,
      @NonNull RecordCountDownPoint recordCountDownPoint,
      @NonNull LinearLayout llSingAction,
      @NonNull FrameLayout downloadingLayout,
      @NonNull ProgressBar pbDownload,
      @NonNull TextView tvSingAction,
      @NonNull TextView ivBtnFinishSing,
      @NonNull TextView ivBtnSingEffect,
      @NonNull TextView ivBtnLyricFold) {
    this.rootView = rootView;
    this.flLyricContainer = flLyricContainer;
    this.llLyricStatus = llLyricStatus;
    this.tvLyricStatus = tvLyricStatus;
    this.llLyricFail = llLyricFail;
    this.recordCountDownPoint = recordCountDownPoint;
    this.llSingAction = llSingAction;
    this.downloadingLayout = downloadingLayout;
    this.pbDownload = pbDownload;
    this.tvSingAction = tvSingAction;
    this.ivBtnFinishSing = ivBtnFinishSing;
    this.ivBtnSingEffect = ivBtnSingEffect;
    this.ivBtnLyricFold = ivBtnLyricFold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always supply parent and attachToParent. A null parent
   * works only with attachToParent false.
   */
  @NonNull
  public static RoomSingFloatLyricViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own LinearLayout, not parent, which bind needs
    // for its cast.
    View root = inflater.inflate(R.layout.room_sing_float_lyric_view, parent, false);
    if (attachToParent) {
      // Manual attach for attachToParent true. A null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSingFloatLyricViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the missing id. For example, with
    // ll_sing_action and pb_download both absent, the sixth check breaks and names ll_sing_action.
    missingId: {
      id = R.id.fl_lyric_container;
      FrameLayout flLyricContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLyricContainer == null) {
        break missingId;
      }

      id = R.id.ll_lyric_status;
      LinearLayout llLyricStatus = ViewBindings.findChildViewById(rootView, id);
      if (llLyricStatus == null) {
        break missingId;
      }

      id = R.id.tv_lyric_status;
      TextView tvLyricStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricStatus == null) {
        break missingId;
      }

      id = R.id.ll_lyric_fail;
      LinearLayout llLyricFail = ViewBindings.findChildViewById(rootView, id);
      if (llLyricFail == null) {
        break missingId;
      }

      id = R.id.record_count_down_point;
      // Any view class other than RecordCountDownPoint with this id fails here with
      // ClassCastException rather than a break.
      RecordCountDownPoint recordCountDownPoint = ViewBindings.findChildViewById(rootView, id);
      if (recordCountDownPoint == null) {
        break missingId;
      }

      id = R.id.ll_sing_action;
      LinearLayout llSingAction = ViewBindings.findChildViewById(rootView, id);
      if (llSingAction == null) {
        break missingId;
      }

      id = R.id.downloading_layout;
      FrameLayout downloadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadingLayout == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tv_sing_action;
      TextView tvSingAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSingAction == null) {
        break missingId;
      }

      id = R.id.iv_btn_finish_sing;
      TextView ivBtnFinishSing = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnFinishSing == null) {
        break missingId;
      }

      id = R.id.iv_btn_sing_effect;
      TextView ivBtnSingEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnSingEffect == null) {
        break missingId;
      }

      id = R.id.iv_btn_lyric_fold;
      TextView ivBtnLyricFold = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnLyricFold == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass. It throws ClassCastException if the root is not
      // a LinearLayout.
      return new RoomSingFloatLyricViewBinding((LinearLayout) rootView, flLyricContainer, llLyricStatus, tvLyricStatus, llLyricFail, recordCountDownPoint, llSingAction, downloadingLayout, pbDownload, tvSingAction, ivBtnFinishSing, ivBtnSingEffect, ivBtnLyricFold);
    }
    // The message uses the full resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
