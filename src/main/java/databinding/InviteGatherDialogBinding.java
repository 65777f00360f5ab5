/*
 * Gives typed access to the gather invitation dialog layout: a LinearLayout root with a title, a
 * description, a RelativeLayout, a FrameLayout and three GatherRoundCountDown views. Its R class
 * is imported from a different package than most of the other holders here, so
 * R.layout.invite_gather_dialog and the ids resolve against that package's resources. inflate
 * builds the tree and calls bind, which resolves all seven children in declaration order and
 * throws on the first one absent. The three countdown views are bound as separate required fields;
 * nothing here chooses which one is shown.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.GatherRoundCountDown;

/**
 * Holds the views of R.layout.invite_gather_dialog.
 */
public final class InviteGatherDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gatherTitle;

  @NonNull
  public final TextView gatherDesc;

  /**
   * Looked up by invite_convene_count_down_holder_rl; the field name drops nothing but the
   * underscores, so a rename in the layout must change bind too.
   */
  @NonNull
  public final RelativeLayout inviteConveneCountDownHolderRl;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final GatherRoundCountDown roundCountDownViewInit;

  @NonNull
  public final GatherRoundCountDown roundCountDownViewConvening;

  @NonNull
  public final GatherRoundCountDown roundCountDownViewCooling;

  /**
   * Called only from bind, after every lookup has succeeded, so each field is set to the found
   * view.
   */
  private InviteGatherDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView gatherTitle, @NonNull TextView gatherDesc, @NonNull RelativeLayout inviteConveneCountDownHolderRl, @NonNull FrameLayout fl, @NonNull GatherRoundCountDown roundCountDownViewInit, @NonNull GatherRoundCountDown roundCountDownViewConvening, @NonNull GatherRoundCountDown roundCountDownViewCooling) {
    this.rootView = rootView;
    this.gatherTitle = gatherTitle;
    this.gatherDesc = gatherDesc;
    this.inviteConveneCountDownHolderRl = inviteConveneCountDownHolderRl;
    this.fl = fl;
    this.roundCountDownViewInit = roundCountDownViewInit;
    this.roundCountDownViewConvening = roundCountDownViewConvening;
    this.roundCountDownViewCooling = roundCountDownViewCooling;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteGatherDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteGatherDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used for the root's layout params only; the dialog root is attached below by hand
    // if requested, so the result wraps this layout's root.
    View root = inflater.inflate(R.layout.invite_gather_dialog, parent, false);
    // A true attachToParent calls addView on parent, which must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteGatherDialogBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the seven lookups, so after a break it names the first one
    // missing; for example a layout without round_count_down_view_cooling passes six checks and
    // the message names that last id.
    int id;
    missingId: {
      id = R.id.gather_title;
      TextView gatherTitle = ViewBindings.findChildViewById(rootView, id);
      if (gatherTitle == null) {
        break missingId;
      }

      id = R.id.gather_desc;
      TextView gatherDesc = ViewBindings.findChildViewById(rootView, id);
      if (gatherDesc == null) {
        break missingId;
      }

      id = R.id.invite_convene_count_down_holder_rl;
      RelativeLayout inviteConveneCountDownHolderRl = ViewBindings.findChildViewById(rootView, id);
      if (inviteConveneCountDownHolderRl == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // The three countdown ids are checked in the order init, convening, cooling; one missing
      // stops the later lookups.
      id = R.id.round_count_down_view_init;
      GatherRoundCountDown roundCountDownViewInit = ViewBindings.findChildViewById(rootView, id);
      if (roundCountDownViewInit == null) {
        break missingId;
      }

      id = R.id.round_count_down_view_convening;
      GatherRoundCountDown roundCountDownViewConvening = ViewBindings.findChildViewById(rootView, id);
      if (roundCountDownViewConvening == null) {
        break missingId;
      }

      id = R.id.round_count_down_view_cooling;
      GatherRoundCountDown roundCountDownViewCooling = ViewBindings.findChildViewById(rootView, id);
      if (roundCountDownViewCooling == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new InviteGatherDialogBinding((LinearLayout) rootView, gatherTitle, gatherDesc, inviteConveneCountDownHolderRl, fl, roundCountDownViewInit, roundCountDownViewConvening, roundCountDownViewCooling);
    }
    // The failed id is resolved through the same resources as the view tree to produce the name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
