/*
 * Inflates the match game intro dialog layout and binds thirteen children to typed fields: status
 * container, trophy frame and icon, title, three numbered stage icon and intro pairs, rule text,
 * entry text and close image. Both inflate overloads route through bind. bind checks the children
 * in a fixed order under the frame root, and the first one absent ends the search and is named in
 * a NullPointerException. Only a complete set reaches the private constructor, whose parameter
 * order must match the call at the end of bind.
 */
package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/**
 * Holds the views of R.layout.match_game_intro_dialog.
 */
public final class MatchGameIntroDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * status_view is the first id checked, so a layout lacking it fails before any other lookup
   * runs.
   */
  @NonNull
  public final ContentContainer statusView;

  @NonNull
  public final FrameLayout trophyView;

  @NonNull
  public final ImageView trophyIcon;

  @NonNull
  public final TextView titleText;

  /**
   * The stage fields come in numbered pairs, icon then intro, for stages 1 to 3; bind looks them
   * up in that interleaved order.
   */
  @NonNull
  public final ImageView stageIcon1;

  @NonNull
  public final TextView stageIntro1;

  @NonNull
  public final ImageView stageIcon2;

  @NonNull
  public final TextView stageIntro2;

  @NonNull
  public final ImageView stageIcon3;

  @NonNull
  public final TextView stageIntro3;

  @NonNull
  public final TextView txtRule;

  @NonNull
  public final TextView entryText;

  @NonNull
  public final ImageView closeButton;

  /**
   * The parameters are positional and many share a type (six TextViews, five ImageViews), so
   * swapping two in the call from bind still compiles but binds the wrong views.
   */
  private MatchGameIntroDialogBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer statusView, @NonNull FrameLayout trophyView, @NonNull ImageView trophyIcon, @NonNull TextView titleText, @NonNull ImageView stageIcon1, @NonNull TextView stageIntro1, @NonNull ImageView stageIcon2, @NonNull TextView stageIntro2, @NonNull ImageView stageIcon3, @NonNull TextView stageIntro3, @NonNull TextView txtRule, @NonNull TextView entryText, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.trophyView = trophyView;
    this.trophyIcon = trophyIcon;
    this.titleText = titleText;
    this.stageIcon1 = stageIcon1;
    this.stageIntro1 = stageIntro1;
    this.stageIcon2 = stageIcon2;
    this.stageIntro2 = stageIntro2;
    this.stageIcon3 = stageIcon3;
    this.stageIntro3 = stageIntro3;
    this.txtRule = txtRule;
    this.entryText = entryText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchGameIntroDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the dialog root is inflated detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchGameIntroDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the frame root itself; the parent only shapes
    // layout params before the optional addView below.
    View root = inflater.inflate(R.layout.match_game_intro_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchGameIntroDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {

      id = R.id.status_view;
      ContentContainer statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }


      id = R.id.trophy_view;
      // trophyIcon is looked up from the root, not from this frame, so the icon only needs to be a
      // descendant of the root.
      FrameLayout trophyView = ViewBindings.findChildViewById(rootView, id);
      if (trophyView == null) {
        break missingId;
      }


      id = R.id.trophy_icon;
      ImageView trophyIcon = ViewBindings.findChildViewById(rootView, id);
      if (trophyIcon == null) {
        break missingId;
      }


      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }


      id = R.id.stage_icon_1;
      ImageView stageIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon1 == null) {
        break missingId;
      }


      id = R.id.stage_intro_1;
      TextView stageIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (stageIntro1 == null) {
        break missingId;
      }


      id = R.id.stage_icon_2;
      ImageView stageIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon2 == null) {
        break missingId;
      }


      id = R.id.stage_intro_2;
      TextView stageIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (stageIntro2 == null) {
        break missingId;
      }


      id = R.id.stage_icon_3;
      ImageView stageIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon3 == null) {
        break missingId;
      }


      id = R.id.stage_intro_3;
      TextView stageIntro3 = ViewBindings.findChildViewById(rootView, id);
      if (stageIntro3 == null) {
        break missingId;
      }


      id = R.id.txt_rule;
      TextView txtRule = ViewBindings.findChildViewById(rootView, id);
      if (txtRule == null) {
        break missingId;
      }


      id = R.id.entry_text;
      TextView entryText = ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }


      // close_button is checked last; for example, a layout lacking only this view passes twelve
      // lookups and then throws naming close_button.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }


      return new MatchGameIntroDialogBinding((FrameLayout) rootView, statusView, trophyView, trophyIcon, titleText, stageIcon1, stageIntro1, stageIcon2, stageIntro2, stageIcon3, stageIntro3, txtRule, entryText, closeButton);
    }
    // id was set just before the failed lookup, so the resource name matches the view that stopped
    // bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
