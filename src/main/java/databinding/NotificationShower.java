/*
 * Binds the notification_shower layout and exposes seven required children of its LinearLayout
 * root: an avatar ImageView, name and reason TextViews, a LinearLayout container, and three
 * TextViews for ignore, invite and invited. The class is a plain ViewBinding holder with no
 * notification logic of its own. inflate always goes through bind, which checks the seven ids in
 * turn and throws a NullPointerException naming the first one missing. Instances hold nothing but
 * these final view references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.notification_shower: a user recommended for the family's invitation (avatar, name with
 * tail lights, reason, Ignore, Invite, Invited).
 */
public final class NotificationShower implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  /**
   * A LinearLayout container rather than a text view; this class adds no children to it.
   */
  @NonNull
  public final LinearLayout tailLightContainer;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView ignoreButton;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final TextView invitedView;

  /**
   * Called only from bind once all seven views are found, so no field is null.
   */
  private NotificationShower(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView nameText,
      @NonNull LinearLayout tailLightContainer, @NonNull TextView reasonText, @NonNull TextView ignoreButton,
      @NonNull TextView inviteButton, @NonNull TextView invitedView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.tailLightContainer = tailLightContainer;
    this.reasonText = reasonText;
    this.ignoreButton = ignoreButton;
    this.inviteButton = inviteButton;
    this.invitedView = invitedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationShower inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationShower inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root is returned, then attaches by hand if asked;
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.notification_shower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationShower bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that failed.
    // For example, with reason_text absent, the avatar, name and tail light lookups pass and the
    // message names reason_text; the later three are never looked up.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.tail_light_container;
      LinearLayout tailLightContainer = ViewBindings.findChildViewById(rootView, id);
      if (tailLightContainer == null) {
        break missingId;
      }
      id = R.id.reason_text;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }
      id = R.id.ignore_button;
      TextView ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }
      id = R.id.invite_button;
      TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }
      id = R.id.invited_view;
      TextView invitedView = ViewBindings.findChildViewById(rootView, id);
      if (invitedView == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order. Four of them are TextViews, so
      // swapping two compiles but binds the wrong views to the fields.
      return new NotificationShower((LinearLayout) rootView, avatarImage, nameText, tailLightContainer, reasonText,
          ignoreButton, inviteButton, invitedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
