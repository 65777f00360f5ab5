/*
 * Binds the music post card's layout to typed view fields: inflate builds the layout and passes
 * its root to bind, which finds seven required children by id and hands them to the private
 * constructor. The first child that is missing ends the lookups and is reported by its resource
 * name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.core.view.AspectFrameLayout;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.trend_music: a music post card of the stagger feed, with its cover at
 * the recording's ratio and the type label, the author, the sing button and the share button.
 */
public final class TrendMusicBinding implements ViewBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final AspectFrameLayout ratioView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView labelIcon;

  @NonNull
  public final AvatarView user;

  @NonNull
  public final UserNameView userName;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView share;

  private TrendMusicBinding(@NonNull CardView rootView, @NonNull AspectFrameLayout ratioView,
      @NonNull ImageView cover, @NonNull ImageView labelIcon, @NonNull AvatarView user,
      @NonNull UserNameView userName, @NonNull TextView action, @NonNull ImageView share) {
    this.rootView = rootView;
    this.ratioView = ratioView;
    this.cover = cover;
    this.labelIcon = labelIcon;
    this.user = user;
    this.userName = userName;
    this.action = action;
    this.share = share;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the card, not the parent, as the returned root; the card
    // is added afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.trend_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendMusicBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the missing one is known after a break from the labelled
    // block.
    int id;
    missingId: {
      id = R.id.ratio_view;
      // Each lookup searches below the root and returns null when nothing there has the id;
      // lookups run in the constructor's parameter order.
      AspectFrameLayout ratioView = ViewBindings.findChildViewById(rootView, id);
      if (ratioView == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.label_icon;
      ImageView labelIcon = ViewBindings.findChildViewById(rootView, id);
      if (labelIcon == null) {
        break missingId;
      }

      id = R.id.user;
      AvatarView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.user_name;
      UserNameView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a CardView but holds
      // all seven children fails with ClassCastException.
      return new TrendMusicBinding((CardView) rootView, ratioView, cover, labelIcon, user, userName,
          action, share);
    }
    // If only share is missing, id is R.id.share and the message names that resource, ending in
    // "id/share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
