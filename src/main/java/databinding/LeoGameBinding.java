/*
 * Binds the leo game panel layout, which inflate adds into a caller-supplied parent rather than
 * into a root of its own. bind then runs on that parent, looks up twenty-nine child views in a
 * fixed order, and stores each in a final field, with the parent as the binding's root. The first
 * absent id stops the lookups and throws NullPointerException naming that id, so a returned
 * binding has every field set. Several fields are typed only as View, so widget-specific methods
 * on them need a cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.element.LeoPunchView;
import com.lorrenia.ktvlib.element.LeoRoundLayout;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.leo_game, the leo game's panel (element.LeoGameView), a merge layout inflated into its parent.
 */
public final class LeoGameBinding implements ViewBinding {

  /**
   * The parent passed to inflate or bind, not an inflated layout root; inflation adds the panel's
   * views alongside any children the parent already had.
   */
  @NonNull
  private final View rootView;

  /**
   * Plain View fields such as this one accept a view of any class under their id, so bind cannot
   * fail on type for them.
   */
  @NonNull
  public final View leoGameContainer;

  @NonNull
  public final FrameLayout leoGameDanmuLay;

  @NonNull
  public final View leoGameDialogContent;

  @NonNull
  public final View leoGameClose;

  @NonNull
  public final View leoGameDescBtn;

  @NonNull
  public final TextView leoGameCountdown;

  @NonNull
  public final View leoGameTip;

  /**
   * The three rank avatars are looked up in order 1, 2, 3; if the second is missing, the error
   * names leo_game_rank_avatar_2 and the third is never tried.
   */
  @NonNull
  public final ImageView leoGameRankAvatar1;

  @NonNull
  public final ImageView leoGameRankAvatar2;

  @NonNull
  public final ImageView leoGameRankAvatar3;

  @NonNull
  public final LinearLayout leoGameExpLay;

  @NonNull
  public final ProgressBar leoGameExpProgress;

  @NonNull
  public final TextView leoGameExpText;

  /**
   * Friend image views 1 to 4 follow the same rule: each must exist, and the first absent one ends
   * bind.
   */
  @NonNull
  public final ImageView leoGameFriend1;

  @NonNull
  public final ImageView leoGameFriend2;

  @NonNull
  public final ImageView leoGameFriend3;

  @NonNull
  public final ImageView leoGameFriend4;

  /**
   * bind only finds this PAGView; it configures and starts nothing on it.
   */
  @NonNull
  public final PAGView leoGamePagView;

  @NonNull
  public final RelativeLayout leoGamePunchResultIconAnimLay;

  @NonNull
  public final RelativeLayout leoGameScoreAnimLay;

  @NonNull
  public final FrameLayout leoGameResultLay;

  @NonNull
  public final TextView leoGameResultText;

  /**
   * The view under this id must be a LeoPunchView or a subclass, else the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LeoPunchView leoGamePunchView;

  @NonNull
  public final LeoRoundLayout leoGamePunchSelectAnimLay;

  @NonNull
  public final View leoGamePunchSelect1;

  @NonNull
  public final View leoGamePunchSelect2;

  @NonNull
  public final View leoGameSilverPunch;

  @NonNull
  public final View leoGameGoldPunch;

  @NonNull
  public final View leoGameConfirm;

  /**
   * Private, and called only from bind once all twenty-nine lookups have succeeded; it copies each
   * argument into its field without further checks.
   */
  private LeoGameBinding(@NonNull View rootView, @NonNull View leoGameContainer, @NonNull FrameLayout leoGameDanmuLay, @NonNull View leoGameDialogContent, @NonNull View leoGameClose, @NonNull View leoGameDescBtn, @NonNull TextView leoGameCountdown, @NonNull View leoGameTip, @NonNull ImageView leoGameRankAvatar1, @NonNull ImageView leoGameRankAvatar2, @NonNull ImageView leoGameRankAvatar3, @NonNull LinearLayout leoGameExpLay, @NonNull ProgressBar leoGameExpProgress, @NonNull TextView leoGameExpText, @NonNull ImageView leoGameFriend1, @NonNull ImageView leoGameFriend2, @NonNull ImageView leoGameFriend3, @NonNull ImageView leoGameFriend4, @NonNull PAGView leoGamePagView, @NonNull RelativeLayout leoGamePunchResultIconAnimLay, @NonNull RelativeLayout leoGameScoreAnimLay, @NonNull FrameLayout leoGameResultLay, @NonNull TextView leoGameResultText, @NonNull LeoPunchView leoGamePunchView, @NonNull LeoRoundLayout leoGamePunchSelectAnimLay, @NonNull View leoGamePunchSelect1, @NonNull View leoGamePunchSelect2, @NonNull View leoGameSilverPunch, @NonNull View leoGameGoldPunch, @NonNull View leoGameConfirm) {
    this.rootView = rootView;
    this.leoGameContainer = leoGameContainer;
    this.leoGameDanmuLay = leoGameDanmuLay;
    this.leoGameDialogContent = leoGameDialogContent;
    this.leoGameClose = leoGameClose;
    this.leoGameDescBtn = leoGameDescBtn;
    this.leoGameCountdown = leoGameCountdown;
    this.leoGameTip = leoGameTip;
    this.leoGameRankAvatar1 = leoGameRankAvatar1;
    this.leoGameRankAvatar2 = leoGameRankAvatar2;
    this.leoGameRankAvatar3 = leoGameRankAvatar3;
    this.leoGameExpLay = leoGameExpLay;
    this.leoGameExpProgress = leoGameExpProgress;
    this.leoGameExpText = leoGameExpText;
    this.leoGameFriend1 = leoGameFriend1;
    this.leoGameFriend2 = leoGameFriend2;
    this.leoGameFriend3 = leoGameFriend3;
    this.leoGameFriend4 = leoGameFriend4;
    this.leoGamePagView = leoGamePagView;
    this.leoGamePunchResultIconAnimLay = leoGamePunchResultIconAnimLay;
    this.leoGameScoreAnimLay = leoGameScoreAnimLay;
    this.leoGameResultLay = leoGameResultLay;
    this.leoGameResultText = leoGameResultText;
    this.leoGamePunchView = leoGamePunchView;
    this.leoGamePunchSelectAnimLay = leoGamePunchSelectAnimLay;
    this.leoGamePunchSelect1 = leoGamePunchSelect1;
    this.leoGamePunchSelect2 = leoGamePunchSelect2;
    this.leoGameSilverPunch = leoGameSilverPunch;
    this.leoGameGoldPunch = leoGameGoldPunch;
    this.leoGameConfirm = leoGameConfirm;
  }

  /**
   * Returns the parent the panel was inflated into, so removing this root from the hierarchy also
   * removes whatever else that parent holds.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the three-argument inflate of other bindings, this has no attach flag: the layout is
   * always added to parent, so parent must be non-null.
   */
  @NonNull
  public static LeoGameBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to parent and returns parent itself when parent is
    // non-null, so its result is not needed.
    inflater.inflate(R.layout.leo_game, parent);
    // Binding the parent works because findChildViewById searches below it, where the inflated
    // views now sit.
    return bind(parent);
  }

  @NonNull
  public static LeoGameBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it tells the error which view was missing.
    int id;
    // Each break leaves this labeled block and skips the constructor; control never falls off the
    // end because the block ends in a return.
    missingId: {
      id = R.id.leo_game_container;
      // findChildViewById searches the children of rootView and their descendants and returns the
      // first match or null; if rootView is not a ViewGroup it returns null, and bind fails on
      // this first id.
      View leoGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (leoGameContainer == null) {
        break missingId;
      }
      id = R.id.leo_game_danmu_lay;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      FrameLayout leoGameDanmuLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGameDanmuLay == null) {
        break missingId;
      }
      id = R.id.leo_game_dialog_content;
      View leoGameDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (leoGameDialogContent == null) {
        break missingId;
      }
      id = R.id.leo_game_close;
      View leoGameClose = ViewBindings.findChildViewById(rootView, id);
      if (leoGameClose == null) {
        break missingId;
      }
      id = R.id.leo_game_desc_btn;
      View leoGameDescBtn = ViewBindings.findChildViewById(rootView, id);
      if (leoGameDescBtn == null) {
        break missingId;
      }
      id = R.id.leo_game_countdown;
      TextView leoGameCountdown = ViewBindings.findChildViewById(rootView, id);
      if (leoGameCountdown == null) {
        break missingId;
      }
      id = R.id.leo_game_tip;
      View leoGameTip = ViewBindings.findChildViewById(rootView, id);
      if (leoGameTip == null) {
        break missingId;
      }
      id = R.id.leo_game_rank_avatar_1;
      ImageView leoGameRankAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameRankAvatar1 == null) {
        break missingId;
      }
      id = R.id.leo_game_rank_avatar_2;
      ImageView leoGameRankAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameRankAvatar2 == null) {
        break missingId;
      }
      id = R.id.leo_game_rank_avatar_3;
      ImageView leoGameRankAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameRankAvatar3 == null) {
        break missingId;
      }
      id = R.id.leo_game_exp_lay;
      LinearLayout leoGameExpLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGameExpLay == null) {
        break missingId;
      }
      id = R.id.leo_game_exp_progress;
      ProgressBar leoGameExpProgress = ViewBindings.findChildViewById(rootView, id);
      if (leoGameExpProgress == null) {
        break missingId;
      }
      id = R.id.leo_game_exp_text;
      TextView leoGameExpText = ViewBindings.findChildViewById(rootView, id);
      if (leoGameExpText == null) {
        break missingId;
      }
      id = R.id.leo_game_friend_1;
      ImageView leoGameFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameFriend1 == null) {
        break missingId;
      }
      id = R.id.leo_game_friend_2;
      ImageView leoGameFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameFriend2 == null) {
        break missingId;
      }
      id = R.id.leo_game_friend_3;
      ImageView leoGameFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameFriend3 == null) {
        break missingId;
      }
      id = R.id.leo_game_friend_4;
      ImageView leoGameFriend4 = ViewBindings.findChildViewById(rootView, id);
      if (leoGameFriend4 == null) {
        break missingId;
      }
      id = R.id.leo_game_pag_view;
      PAGView leoGamePagView = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePagView == null) {
        break missingId;
      }
      id = R.id.leo_game_punch_result_icon_anim_lay;
      RelativeLayout leoGamePunchResultIconAnimLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePunchResultIconAnimLay == null) {
        break missingId;
      }
      id = R.id.leo_game_score_anim_lay;
      RelativeLayout leoGameScoreAnimLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGameScoreAnimLay == null) {
        break missingId;
      }
      id = R.id.leo_game_result_lay;
      FrameLayout leoGameResultLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGameResultLay == null) {
        break missingId;
      }
      id = R.id.leo_game_result_text;
      TextView leoGameResultText = ViewBindings.findChildViewById(rootView, id);
      if (leoGameResultText == null) {
        break missingId;
      }
      id = R.id.leo_game_punch_view;
      LeoPunchView leoGamePunchView = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePunchView == null) {
        break missingId;
      }
      id = R.id.leo_game_punch_select_anim_lay;
      LeoRoundLayout leoGamePunchSelectAnimLay = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePunchSelectAnimLay == null) {
        break missingId;
      }
      id = R.id.leo_game_punch_select_1;
      View leoGamePunchSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePunchSelect1 == null) {
        break missingId;
      }
      id = R.id.leo_game_punch_select_2;
      View leoGamePunchSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (leoGamePunchSelect2 == null) {
        break missingId;
      }
      id = R.id.leo_game_silver_punch;
      View leoGameSilverPunch = ViewBindings.findChildViewById(rootView, id);
      if (leoGameSilverPunch == null) {
        break missingId;
      }
      id = R.id.leo_game_gold_punch;
      View leoGameGoldPunch = ViewBindings.findChildViewById(rootView, id);
      if (leoGameGoldPunch == null) {
        break missingId;
      }
      id = R.id.leo_game_confirm;
      View leoGameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (leoGameConfirm == null) {
        break missingId;
      }
      // Every local here was checked non-null above; the argument order must match the
      // constructor's parameters, since many share the type View and a swapped pair would still
      // compile.
      return new LeoGameBinding(rootView, leoGameContainer, leoGameDanmuLay, leoGameDialogContent, leoGameClose, leoGameDescBtn, leoGameCountdown, leoGameTip, leoGameRankAvatar1, leoGameRankAvatar2, leoGameRankAvatar3, leoGameExpLay, leoGameExpProgress, leoGameExpText, leoGameFriend1, leoGameFriend2, leoGameFriend3, leoGameFriend4, leoGamePagView, leoGamePunchResultIconAnimLay, leoGameScoreAnimLay, leoGameResultLay, leoGameResultText, leoGamePunchView, leoGamePunchSelectAnimLay, leoGamePunchSelect1, leoGamePunchSelect2, leoGameSilverPunch, leoGameGoldPunch, leoGameConfirm);
    }
    // getResourceName gives the id's full package:type/entry name; for example, it names
    // leo_game_confirm, the last lookup, when all twenty-eight views before it exist.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so inflate and bind declare no exception and
    // callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
