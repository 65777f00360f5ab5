/*
 * Wraps the view tree of a layout rooted at a FrameLayout and exposes thirty-three children as
 * typed fields. They include text, image, edit, progress, layout and switcher views plus a
 * LiveCategoryView. The inflate overloads build the tree, attach it to a parent only on request,
 * and pass the root to bind. bind first looks up every child and then checks all of them in one
 * condition. If any is absent, it throws a message that names the layout; otherwise the private
 * constructor stores each view in a public final field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.room.view.LiveCategoryView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_room_prepare.
 */
public final class LiveRoomPrepareBinding implements ViewBinding {

  /**
   * Held privately and returned by getRoot as a FrameLayout, so callers can use FrameLayout
   * methods without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, as is liveCreateBeautifyNewFlag, so only View methods are reachable on it
   * without a cast.
   */
  @NonNull
  public final View coverUploadMask;

  /**
   * An EditText, so callers can read and change its text and add text watchers on it directly.
   */
  @NonNull
  public final EditText etLiveTitle;

  @NonNull
  public final FrameLayout fltContent;

  @NonNull
  public final ImageView img3d;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final ImageView imgCategoryIcon;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgHd;

  @NonNull
  public final ImageView imgLiveMode;

  @NonNull
  public final ImageView imgPush;

  @NonNull
  public final ImageView imgWhatapp;

  @NonNull
  public final LiveCategoryView liveCategoryView;

  @NonNull
  public final ImageView liveCreateBeautify;

  @NonNull
  public final View liveCreateBeautifyNewFlag;

  @NonNull
  public final LinearLayout lytProtocol;

  @NonNull
  public final LinearLayout lytTips;

  @NonNull
  public final LinearLayout lytVerifiedTip;

  @NonNull
  public final TextView notifyGuide;

  /**
   * prepareLoading and startLoading are two separate ProgressBar fields found under different IDs,
   * so each must be shown or hidden on its own.
   */
  @NonNull
  public final ProgressBar prepareLoading;

  @NonNull
  public final TextView protocolGuide;

  @NonNull
  public final RelativeLayout rlytLiveCategory;

  @NonNull
  public final RelativeLayout rlytStartLive;

  @NonNull
  public final TextView shareGuide;

  @NonNull
  public final ProgressBar startLoading;

  @NonNull
  public final ImageView switchCoverHeadIv;

  @NonNull
  public final ImageView switchCoverPlusIv;

  @NonNull
  public final TextView switchCoverTv;

  /**
   * A TextSwitcher animates between its text children when its text is set. bind checks only that
   * the switcher itself exists, not that it has those children.
   */
  @NonNull
  public final TextSwitcher tipsSwitcher;

  @NonNull
  public final TextView tvLiveCategory;

  @NonNull
  public final TextView tvProtocolName;

  @NonNull
  public final TextView tvStartLive;

  @NonNull
  public final TextView tvVerifiedTip;

  /**
   * Private and positional with thirty-three parameters, so bind must keep this exact order. Many
   * parameters share a type, for example the nine ImageViews from img3d to imgWhatapp, so a swap
   * compiles yet stores a view in the wrong field.
   */
  private LiveRoomPrepareBinding(@NonNull FrameLayout rootView,
      @NonNull View coverUploadMask,
      @NonNull EditText etLiveTitle,
      @NonNull FrameLayout fltContent,
      @NonNull ImageView img3d,
      @NonNull ImageView imgCamera,
      @NonNull ImageView imgCategoryIcon,
      @NonNull ImageView imgClose,
      @NonNull ImageView imgFacebook,
      @NonNull ImageView imgHd,
      @NonNull ImageView imgLiveMode,
      @NonNull ImageView imgPush,
      @NonNull ImageView imgWhatapp,
      @NonNull LiveCategoryView liveCategoryView,
      @NonNull ImageView liveCreateBeautify,
      @NonNull View liveCreateBeautifyNewFlag,
      @NonNull LinearLayout lytProtocol,
      @NonNull LinearLayout lytTips,
      @NonNull LinearLayout lytVerifiedTip,
      @NonNull TextView notifyGuide,
      @NonNull ProgressBar prepareLoading,
      @NonNull TextView protocolGuide,
      @NonNull RelativeLayout rlytLiveCategory,
      @NonNull RelativeLayout rlytStartLive,
      @NonNull TextView shareGuide,
      @NonNull ProgressBar startLoading,
      @NonNull ImageView switchCoverHeadIv,
      @NonNull ImageView switchCoverPlusIv,
      @NonNull TextView switchCoverTv,
      @NonNull TextSwitcher tipsSwitcher,
      @NonNull TextView tvLiveCategory,
      @NonNull TextView tvProtocolName,
      @NonNull TextView tvStartLive,
      @NonNull TextView tvVerifiedTip) {
    // Each field is assigned once here and is final afterward, so a rebuilt or replaced tree needs
    // a new bind call.
    this.rootView = rootView;
    this.coverUploadMask = coverUploadMask;
    this.etLiveTitle = etLiveTitle;
    this.fltContent = fltContent;
    this.img3d = img3d;
    this.imgCamera = imgCamera;
    this.imgCategoryIcon = imgCategoryIcon;
    this.imgClose = imgClose;
    this.imgFacebook = imgFacebook;
    this.imgHd = imgHd;
    this.imgLiveMode = imgLiveMode;
    this.imgPush = imgPush;
    this.imgWhatapp = imgWhatapp;
    this.liveCategoryView = liveCategoryView;
    this.liveCreateBeautify = liveCreateBeautify;
    this.liveCreateBeautifyNewFlag = liveCreateBeautifyNewFlag;
    this.lytProtocol = lytProtocol;
    this.lytTips = lytTips;
    this.lytVerifiedTip = lytVerifiedTip;
    this.notifyGuide = notifyGuide;
    this.prepareLoading = prepareLoading;
    this.protocolGuide = protocolGuide;
    this.rlytLiveCategory = rlytLiveCategory;
    this.rlytStartLive = rlytStartLive;
    this.shareGuide = shareGuide;
    this.startLoading = startLoading;
    this.switchCoverHeadIv = switchCoverHeadIv;
    this.switchCoverPlusIv = switchCoverPlusIv;
    this.switchCoverTv = switchCoverTv;
    this.tipsSwitcher = tipsSwitcher;
    this.tvLiveCategory = tvLiveCategory;
    this.tvProtocolName = tvProtocolName;
    this.tvStartLive = tvStartLive;
    this.tvVerifiedTip = tvVerifiedTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomPrepareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the inflater from attaching, while a non-null parent still supplies
    // layout params for the root. The addView call below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_room_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached, and the binding does not record
    // whether the root has a parent.
    return bind(root);
  }

  @NonNull
  public static LiveRoomPrepareBinding bind(@NonNull View rootView) {
    // All thirty-three lookups run before any check, so a missing view costs the full search, and
    // the exception cannot say which ID was absent. To find it, compare these IDs against the
    // layout.
    View coverUploadMask = ViewBindings.findChildViewById(rootView, R.id.cover_upload_mask);
    EditText etLiveTitle = ViewBindings.findChildViewById(rootView, R.id.et_live_title);
    FrameLayout fltContent = ViewBindings.findChildViewById(rootView, R.id.flt_content);
    ImageView img3d = ViewBindings.findChildViewById(rootView, R.id.img_3d);
    ImageView imgCamera = ViewBindings.findChildViewById(rootView, R.id.img_camera);
    ImageView imgCategoryIcon = ViewBindings.findChildViewById(rootView, R.id.img_category_icon);
    ImageView imgClose = ViewBindings.findChildViewById(rootView, R.id.img_close);
    ImageView imgFacebook = ViewBindings.findChildViewById(rootView, R.id.img_facebook);
    ImageView imgHd = ViewBindings.findChildViewById(rootView, R.id.img_hd);
    ImageView imgLiveMode = ViewBindings.findChildViewById(rootView, R.id.img_live_mode);
    ImageView imgPush = ViewBindings.findChildViewById(rootView, R.id.img_push);
    ImageView imgWhatapp = ViewBindings.findChildViewById(rootView, R.id.img_whatapp);
    LiveCategoryView liveCategoryView = ViewBindings.findChildViewById(rootView, R.id.live_category_view);
    ImageView liveCreateBeautify = ViewBindings.findChildViewById(rootView, R.id.live_create_beautify);
    View liveCreateBeautifyNewFlag = ViewBindings.findChildViewById(rootView, R.id.live_create_beautify_new_flag);
    LinearLayout lytProtocol = ViewBindings.findChildViewById(rootView, R.id.lyt_protocol);
    LinearLayout lytTips = ViewBindings.findChildViewById(rootView, R.id.lyt_tips);
    LinearLayout lytVerifiedTip = ViewBindings.findChildViewById(rootView, R.id.lyt_verified_tip);
    TextView notifyGuide = ViewBindings.findChildViewById(rootView, R.id.notify_guide);
    ProgressBar prepareLoading = ViewBindings.findChildViewById(rootView, R.id.prepare_loading);
    TextView protocolGuide = ViewBindings.findChildViewById(rootView, R.id.protocol_guide);
    RelativeLayout rlytLiveCategory = ViewBindings.findChildViewById(rootView, R.id.rlyt_live_category);
    RelativeLayout rlytStartLive = ViewBindings.findChildViewById(rootView, R.id.rlyt_start_live);
    TextView shareGuide = ViewBindings.findChildViewById(rootView, R.id.share_guide);
    ProgressBar startLoading = ViewBindings.findChildViewById(rootView, R.id.start_loading);
    ImageView switchCoverHeadIv = ViewBindings.findChildViewById(rootView, R.id.switch_cover_head_iv);
    ImageView switchCoverPlusIv = ViewBindings.findChildViewById(rootView, R.id.switch_cover_plus_iv);
    TextView switchCoverTv = ViewBindings.findChildViewById(rootView, R.id.switch_cover_tv);
    TextSwitcher tipsSwitcher = ViewBindings.findChildViewById(rootView, R.id.tips_switcher);
    TextView tvLiveCategory = ViewBindings.findChildViewById(rootView, R.id.tv_live_category);
    TextView tvProtocolName = ViewBindings.findChildViewById(rootView, R.id.tv_protocol_name);
    TextView tvStartLive = ViewBindings.findChildViewById(rootView, R.id.tv_start_live);
    TextView tvVerifiedTip = ViewBindings.findChildViewById(rootView, R.id.tv_verified_tip);
    // One short-circuit condition covers every child: the first null ends evaluation and the throw
    // follows. Example: if only tips_switcher is missing, the condition becomes true at
    // tipsSwitcher, and the message still names only live_room_prepare.
    if (coverUploadMask == null || etLiveTitle == null || fltContent == null || img3d == null || imgCamera == null || imgCategoryIcon == null || imgClose == null || imgFacebook == null || imgHd == null || imgLiveMode == null || imgPush == null || imgWhatapp == null || liveCategoryView == null || liveCreateBeautify == null || liveCreateBeautifyNewFlag == null || lytProtocol == null || lytTips == null || lytVerifiedTip == null || notifyGuide == null || prepareLoading == null || protocolGuide == null || rlytLiveCategory == null || rlytStartLive == null || shareGuide == null || startLoading == null || switchCoverHeadIv == null || switchCoverPlusIv == null || switchCoverTv == null || tipsSwitcher == null || tvLiveCategory == null || tvProtocolName == null || tvStartLive == null || tvVerifiedTip == null) {
      throw new NullPointerException("Missing required view in live_room_prepare");
    }
    // The cast requires the layout's root to be a FrameLayout; otherwise ClassCastException is
    // thrown here, even though all lookups succeeded.
    return new LiveRoomPrepareBinding((FrameLayout) rootView, coverUploadMask, etLiveTitle, fltContent, img3d, imgCamera, imgCategoryIcon, imgClose, imgFacebook, imgHd, imgLiveMode, imgPush, imgWhatapp, liveCategoryView, liveCreateBeautify, liveCreateBeautifyNewFlag, lytProtocol, lytTips, lytVerifiedTip, notifyGuide, prepareLoading, protocolGuide, rlytLiveCategory, rlytStartLive, shareGuide, startLoading, switchCoverHeadIv, switchCoverPlusIv, switchCoverTv, tipsSwitcher, tvLiveCategory, tvProtocolName, tvStartLive, tvVerifiedTip);
  }
}
