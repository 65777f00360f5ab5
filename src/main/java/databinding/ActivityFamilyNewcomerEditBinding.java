/*
 * Turns the newcomer editing layout into typed references. inflate builds the tree from
 * R.layout.activity_family_newcomer_edit, and bind resolves eleven children by id in a fixed
 * order. The lookup stops at the first absent view and reports its resource name in a
 * NullPointerException. The root itself is exposed twice, as getRoot and as newcomerRoot, and both
 * return the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.view.FamilyNewcomerEditView;

/**
 * Holds the views of R.layout.activity_family_newcomer_edit. The newcomer card's first step (FamilyNewcomerEditActivity).
 */
public final class ActivityFamilyNewcomerEditBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind casts the tree's top view once and passes that reference for
   * both fields.
   */
  @NonNull
  public final LinearLayout newcomerRoot;

  @NonNull
  public final ImageView newcomerBack;

  @NonNull
  public final ScrollView newcomerScroll;

  @NonNull
  public final LinearLayout newcomerBgView;

  @NonNull
  public final ImageView newcomerAvatar;

  @NonNull
  public final TextView newcomerName;

  /**
   * The four edit views come from four separate ids, and bind fails unless every one of them is
   * present in the layout.
   */
  @NonNull
  public final FamilyNewcomerEditView newcomerFirstEdit;

  @NonNull
  public final FamilyNewcomerEditView newcomerSecondEdit;

  @NonNull
  public final FamilyNewcomerEditView newcomerThirdEdit;

  @NonNull
  public final FamilyNewcomerEditView newcomerFourthEdit;

  @NonNull
  public final LinearLayout newcomerBottomHolder;

  @NonNull
  public final TextView newcomerNext;

  /**
   * Private, so the only way in is bind, which supplies the root twice, once for rootView and once
   * for newcomerRoot.
   */
  private ActivityFamilyNewcomerEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newcomerRoot, @NonNull ImageView newcomerBack, @NonNull ScrollView newcomerScroll, @NonNull LinearLayout newcomerBgView, @NonNull ImageView newcomerAvatar, @NonNull TextView newcomerName, @NonNull FamilyNewcomerEditView newcomerFirstEdit, @NonNull FamilyNewcomerEditView newcomerSecondEdit, @NonNull FamilyNewcomerEditView newcomerThirdEdit, @NonNull FamilyNewcomerEditView newcomerFourthEdit, @NonNull LinearLayout newcomerBottomHolder, @NonNull TextView newcomerNext) {
    this.rootView = rootView;
    this.newcomerRoot = newcomerRoot;
    this.newcomerBack = newcomerBack;
    this.newcomerScroll = newcomerScroll;
    this.newcomerBgView = newcomerBgView;
    this.newcomerAvatar = newcomerAvatar;
    this.newcomerName = newcomerName;
    this.newcomerFirstEdit = newcomerFirstEdit;
    this.newcomerSecondEdit = newcomerSecondEdit;
    this.newcomerThirdEdit = newcomerThirdEdit;
    this.newcomerFourthEdit = newcomerFourthEdit;
    this.newcomerBottomHolder = newcomerBottomHolder;
    this.newcomerNext = newcomerNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyNewcomerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyNewcomerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; adding happens explicitly below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_family_newcomer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyNewcomerEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before its children are searched. The root needs no null check of its own because it is
      // the view passed in.
      LinearLayout newcomerRoot = (LinearLayout) rootView;
      id = R.id.newcomer_back;
      // Lookups search beneath rootView in this fixed order; the first null breaks out, and id
      // still holds that view's id for the message below.
      ImageView newcomerBack = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBack == null) {
        break missingId;
      }

      id = R.id.newcomer_scroll;
      ScrollView newcomerScroll = ViewBindings.findChildViewById(rootView, id);
      if (newcomerScroll == null) {
        break missingId;
      }

      id = R.id.newcomer_bg_view;
      LinearLayout newcomerBgView = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBgView == null) {
        break missingId;
      }

      id = R.id.newcomer_avatar;
      ImageView newcomerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (newcomerAvatar == null) {
        break missingId;
      }

      id = R.id.newcomer_name;
      TextView newcomerName = ViewBindings.findChildViewById(rootView, id);
      if (newcomerName == null) {
        break missingId;
      }

      id = R.id.newcomer_first_edit;
      FamilyNewcomerEditView newcomerFirstEdit = ViewBindings.findChildViewById(rootView, id);
      if (newcomerFirstEdit == null) {
        break missingId;
      }

      id = R.id.newcomer_second_edit;
      FamilyNewcomerEditView newcomerSecondEdit = ViewBindings.findChildViewById(rootView, id);
      if (newcomerSecondEdit == null) {
        break missingId;
      }

      id = R.id.newcomer_third_edit;
      FamilyNewcomerEditView newcomerThirdEdit = ViewBindings.findChildViewById(rootView, id);
      if (newcomerThirdEdit == null) {
        break missingId;
      }

      id = R.id.newcomer_fourth_edit;
      FamilyNewcomerEditView newcomerFourthEdit = ViewBindings.findChildViewById(rootView, id);
      if (newcomerFourthEdit == null) {
        break missingId;
      }

      id = R.id.newcomer_bottom_holder;
      LinearLayout newcomerBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBottomHolder == null) {
        break missingId;
      }

      id = R.id.newcomer_next;
      TextView newcomerNext = ViewBindings.findChildViewById(rootView, id);
      if (newcomerNext == null) {
        break missingId;
      }

      // Every lookup succeeded; the root reference appears twice in the argument list, as rootView
      // and as newcomerRoot.
      return new ActivityFamilyNewcomerEditBinding((LinearLayout) rootView, newcomerRoot, newcomerBack, newcomerScroll, newcomerBgView, newcomerAvatar, newcomerName, newcomerFirstEdit, newcomerSecondEdit, newcomerThirdEdit, newcomerFourthEdit, newcomerBottomHolder, newcomerNext);
    }
    // Reached only through a break; the message carries the package-qualified resource name of the
    // first missing id, for example one ending in id/newcomer_scroll when the scroll view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
