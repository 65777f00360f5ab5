/*
 * Binds the chatlib_item_family_gold_cell layout, whose ConstraintLayout root holds a second
 * ConstraintLayout, a background image, a content text, a row of three avatar ImageViews and a
 * substance row with its text. inflate creates the tree and passes the root to bind. bind resolves
 * the nine child views one after another, stops at the first absent id, and builds the holder only
 * when all nine are present. The avatars are three separate fields numbered 0 to 2 rather than a
 * collection, so code filling them addresses each one by name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chatlib_item_family_gold_cell. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChatlibItemFamilyGoldCellBinding implements ViewBinding {

  /**
   * This is the object getRoot returns. container below is a different ConstraintLayout, found by
   * id beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView civAvatar0;

  @NonNull
  public final ImageView civAvatar1;

  @NonNull
  public final ImageView civAvatar2;

  @NonNull
  public final LinearLayout substanceLayout;

  @NonNull
  public final TextView substanceText;

  private ChatlibItemFamilyGoldCellBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView bgImage, @NonNull TextView contentText, @NonNull LinearLayout avatarLayout, @NonNull ImageView civAvatar0, @NonNull ImageView civAvatar1, @NonNull ImageView civAvatar2, @NonNull LinearLayout substanceLayout, @NonNull TextView substanceText) {
    this.rootView = rootView;
    this.container = container;
    this.bgImage = bgImage;
    this.contentText = contentText;
    this.avatarLayout = avatarLayout;
    this.civAvatar0 = civAvatar0;
    this.civAvatar1 = civAvatar1;
    this.civAvatar2 = civAvatar2;
    this.substanceLayout = substanceLayout;
    this.substanceText = substanceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatlibItemFamilyGoldCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatlibItemFamilyGoldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating instead of being passed to the inflater.
    // That way the returned View is always the layout's own root, which bind needs; with
    // attachment inside inflate, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.chatlib_item_family_gold_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatlibItemFamilyGoldCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order. If, say, civ_avatar1 is absent, container through civ_avatar0
      // have already been found, the break leaves id at civ_avatar1, and the civ_avatar2 and
      // substance lookups never run.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.civ_avatar0;
      ImageView civAvatar0 = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar0 == null) {
        break missingId;
      }

      id = R.id.civ_avatar1;
      ImageView civAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar1 == null) {
        break missingId;
      }

      id = R.id.civ_avatar2;
      ImageView civAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar2 == null) {
        break missingId;
      }

      id = R.id.substance_layout;
      LinearLayout substanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (substanceLayout == null) {
        break missingId;
      }

      id = R.id.substance_text;
      TextView substanceText = ViewBindings.findChildViewById(rootView, id);
      if (substanceText == null) {
        break missingId;
      }

      return new ChatlibItemFamilyGoldCellBinding((ConstraintLayout) rootView, container, bgImage, contentText, avatarLayout, civAvatar0, civAvatar1, civAvatar2, substanceLayout, substanceText);
    }
    // getResourceName turns the numeric id into its readable name for the message. Callers see a
    // NullPointerException for a bad layout, never a null holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
