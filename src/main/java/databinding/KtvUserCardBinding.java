/*
 * Binds the ktv_user_card layout: a FrameLayout root plus thirty-one required descendants. These
 * include image and animation views (a libpag PAGView and an OverviewVideoAnimationView), a badge
 * avatar, name and id labels, count text views, two ProfileIntimateSmallView entries, an options
 * RecyclerView and two rows of action views. inflate builds the tree without attaching it, adds it
 * to the parent on request, then hands it to bind. bind resolves every id in a fixed order and
 * either returns a fully populated binding or throws. The binding holds no state beyond the final
 * view references set once in the private constructor.
 */
package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.feature.user.profile.view.OverviewVideoAnimationView;
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.online.view.OnlineFollowButton;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView;
import com.lorrenia.quasato.user.view.ProfileIntimateSmallView;
import com.lorrenia.quasato.user.view.SuperSidView;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.ktv_user_card.
 */
public final class KtvUserCardBinding implements ViewBinding {

  /**
   * The inflated card itself; callers reach it only through getRoot, for example to add the whole
   * card to a container or remove it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView vCardBorder;

  @NonNull
  public final ImageView ivDecoration;

  /**
   * A libpag animation view that is only looked up here; nothing in this class loads a file into
   * it or starts playback.
   */
  @NonNull
  public final PAGView pagCard;

  @NonNull
  public final OverviewVideoAnimationView videoBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final BadgeAvatarView imgAvatar;

  /**
   * Same view class as intimateEntry but bound from the separate top_intimate id. If the layout
   * gave both the same id, the lookup would return the first match for each, and both fields would
   * point at one view.
   */
  @NonNull
  public final ProfileIntimateSmallView topIntimate;

  @NonNull
  public final LinearLayout llStageName;

  @NonNull
  public final LinearGradientTextView tvStageName;

  /**
   * txtSid and txtSuperSid are both required by bind; neither is treated as optional, so removing
   * either from the layout makes bind throw.
   */
  @NonNull
  public final TextView txtSid;

  @NonNull
  public final SuperSidView txtSuperSid;

  @NonNull
  public final TailLightView tailLightView;

  @NonNull
  public final TextView tvSignature;

  /**
   * The follower, followee and recording counts and the starlight and wealth values are plain
   * TextViews. This class sets no text on them.
   */
  @NonNull
  public final TextView tvFollowerCount;

  @NonNull
  public final TextView tvFolloweeCount;

  @NonNull
  public final TextView tvRecordingCount;

  @NonNull
  public final TextView tvStarlight;

  @NonNull
  public final TextView tvWealth;

  @NonNull
  public final ProfileIntimateSmallView intimateEntry;

  @NonNull
  public final LinearLayout optionContainer;

  /**
   * No adapter or layout manager is set on rvOptions here. A RecyclerView without a layout manager
   * lays out no items, so the caller must supply both before the options show.
   */
  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final OnlineFollowButton btnFollow;

  /**
   * A Space draws nothing, so only its layout params and visibility matter to code holding this
   * field.
   */
  @NonNull
  public final Space spaceBottomButtons;

  @NonNull
  public final TextView tvInviteFamily;

  /**
   * btnChat, btnProfile and btnUserHome are typed as TextView, so the layout may use TextView or
   * any subclass under these ids, Button included.
   */
  @NonNull
  public final TextView btnChat;

  @NonNull
  public final TextView btnProfile;

  @NonNull
  public final LinearLayout layoutSelf;

  @NonNull
  public final TextView btnUserHome;

  /**
   * Takes the root and all thirty-one children in the same order bind finds them. Adding a view to
   * the card means adding a field, a parameter here and a lookup in bind together.
   */
  private KtvUserCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView vCardBorder, @NonNull ImageView ivDecoration, @NonNull PAGView pagCard, @NonNull OverviewVideoAnimationView videoBackground, @NonNull ImageView ivClose, @NonNull TextView tvManager, @NonNull TextView tvReport, @NonNull BadgeAvatarView imgAvatar, @NonNull ProfileIntimateSmallView topIntimate, @NonNull LinearLayout llStageName, @NonNull LinearGradientTextView tvStageName, @NonNull TextView txtSid, @NonNull SuperSidView txtSuperSid, @NonNull TailLightView tailLightView, @NonNull TextView tvSignature, @NonNull TextView tvFollowerCount, @NonNull TextView tvFolloweeCount, @NonNull TextView tvRecordingCount, @NonNull TextView tvStarlight, @NonNull TextView tvWealth, @NonNull ProfileIntimateSmallView intimateEntry, @NonNull LinearLayout optionContainer, @NonNull RecyclerView rvOptions, @NonNull LinearLayout layoutActions, @NonNull OnlineFollowButton btnFollow, @NonNull Space spaceBottomButtons, @NonNull TextView tvInviteFamily, @NonNull TextView btnChat, @NonNull TextView btnProfile, @NonNull LinearLayout layoutSelf, @NonNull TextView btnUserHome) {
    this.rootView = rootView;
    this.vCardBorder = vCardBorder;
    this.ivDecoration = ivDecoration;
    this.pagCard = pagCard;
    this.videoBackground = videoBackground;
    this.ivClose = ivClose;
    this.tvManager = tvManager;
    this.tvReport = tvReport;
    this.imgAvatar = imgAvatar;
    this.topIntimate = topIntimate;
    this.llStageName = llStageName;
    this.tvStageName = tvStageName;
    this.txtSid = txtSid;
    this.txtSuperSid = txtSuperSid;
    this.tailLightView = tailLightView;
    this.tvSignature = tvSignature;
    this.tvFollowerCount = tvFollowerCount;
    this.tvFolloweeCount = tvFolloweeCount;
    this.tvRecordingCount = tvRecordingCount;
    this.tvStarlight = tvStarlight;
    this.tvWealth = tvWealth;
    this.intimateEntry = intimateEntry;
    this.optionContainer = optionContainer;
    this.rvOptions = rvOptions;
    this.layoutActions = layoutActions;
    this.btnFollow = btnFollow;
    this.spaceBottomButtons = spaceBottomButtons;
    this.tvInviteFamily = tvInviteFamily;
    this.btnChat = btnChat;
    this.btnProfile = btnProfile;
    this.layoutSelf = layoutSelf;
    this.btnUserHome = btnUserHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes have no container to build LayoutParams from.
   * The caller of this overload sets params when adding the card.
   */
  @NonNull
  public static KtvUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvUserCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false here; parent is passed only so LayoutParams match its type.
    // Attaching, when asked, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ktv_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvUserCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break on the first null therefore leaves
    // the id of the missing view for the error message after the block, and the later lookups are
    // skipped.
    missingId: {
      id = R.id.v_card_border;
      // findChildViewById is generic, so its result is cast to the declared field type at the
      // assignment. A layout view of an unrelated class under this id fails with
      // ClassCastException rather than a null.
      ImageView vCardBorder = ViewBindings.findChildViewById(rootView, id);
      if (vCardBorder == null) {
        break missingId;
      }

      id = R.id.iv_decoration;
      ImageView ivDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.pag_card;
      PAGView pagCard = ViewBindings.findChildViewById(rootView, id);
      if (pagCard == null) {
        break missingId;
      }

      id = R.id.video_background;
      OverviewVideoAnimationView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      BadgeAvatarView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.top_intimate;
      ProfileIntimateSmallView topIntimate = ViewBindings.findChildViewById(rootView, id);
      if (topIntimate == null) {
        break missingId;
      }

      id = R.id.ll_stage_name;
      LinearLayout llStageName = ViewBindings.findChildViewById(rootView, id);
      if (llStageName == null) {
        break missingId;
      }

      // tvStageName is looked up after its container llStageName. If both were missing, the error
      // would name ll_stage_name, because lookups stop at the first null.
      id = R.id.tv_stage_name;
      LinearGradientTextView tvStageName = ViewBindings.findChildViewById(rootView, id);
      if (tvStageName == null) {
        break missingId;
      }

      id = R.id.txt_sid;
      TextView txtSid = ViewBindings.findChildViewById(rootView, id);
      if (txtSid == null) {
        break missingId;
      }

      id = R.id.txt_super_sid;
      SuperSidView txtSuperSid = ViewBindings.findChildViewById(rootView, id);
      if (txtSuperSid == null) {
        break missingId;
      }

      id = R.id.tail_light_view;
      TailLightView tailLightView = ViewBindings.findChildViewById(rootView, id);
      if (tailLightView == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.tv_follower_count;
      TextView tvFollowerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowerCount == null) {
        break missingId;
      }

      id = R.id.tv_followee_count;
      TextView tvFolloweeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFolloweeCount == null) {
        break missingId;
      }

      id = R.id.tv_recording_count;
      TextView tvRecordingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingCount == null) {
        break missingId;
      }

      id = R.id.tv_starlight;
      TextView tvStarlight = ViewBindings.findChildViewById(rootView, id);
      if (tvStarlight == null) {
        break missingId;
      }

      id = R.id.tv_wealth;
      TextView tvWealth = ViewBindings.findChildViewById(rootView, id);
      if (tvWealth == null) {
        break missingId;
      }

      id = R.id.intimate_entry;
      ProfileIntimateSmallView intimateEntry = ViewBindings.findChildViewById(rootView, id);
      if (intimateEntry == null) {
        break missingId;
      }

      id = R.id.option_container;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.rv_options;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      OnlineFollowButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.space_bottom_buttons;
      Space spaceBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomButtons == null) {
        break missingId;
      }

      id = R.id.tv_invite_family;
      TextView tvInviteFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteFamily == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      TextView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_profile;
      TextView btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.layout_self;
      LinearLayout layoutSelf = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelf == null) {
        break missingId;
      }

      id = R.id.btn_user_home;
      TextView btnUserHome = ViewBindings.findChildViewById(rootView, id);
      if (btnUserHome == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeed. The root must really be a FrameLayout,
      // or this cast throws even though every child was found.
      return new KtvUserCardBinding((FrameLayout) rootView, vCardBorder, ivDecoration, pagCard, videoBackground, ivClose, tvManager, tvReport, imgAvatar, topIntimate, llStageName, tvStageName, txtSid, txtSuperSid, tailLightView, tvSignature, tvFollowerCount, tvFolloweeCount, tvRecordingCount, tvStarlight, tvWealth, intimateEntry, optionContainer, rvOptions, layoutActions, btnFollow, spaceBottomButtons, tvInviteFamily, btnChat, btnProfile, layoutSelf, btnUserHome);
    }
    // getResourceName turns the int id into package:type/entry form for the message. The failure
    // is reported as a NullPointerException, not as a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
