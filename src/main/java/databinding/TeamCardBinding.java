/*
 * Binds the team_card layout, a LinearLayout root holding seven required children: an image, a
 * plain view and five texts. inflate builds the view tree and hands its root to bind. bind looks
 * each child up by id and builds the binding only when all seven are found; otherwise it throws.
 * Callers then reach the child views through the public final fields.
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
 * Holds the views of R.layout.team_card.
 */
public final class TeamCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View onlineDot;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView propText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView joinButton;

  private TeamCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull View onlineDot, @NonNull TextView nameText, @NonNull TextView timeText, @NonNull TextView propText, @NonNull TextView titleText, @NonNull TextView joinButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.onlineDot = onlineDot;
    this.nameText = nameText;
    this.timeText = timeText;
    this.propText = propText;
    this.titleText = titleText;
    this.joinButton = joinButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attachToRoot false applies the parent's layout params to the
    // root without adding it. The explicit addView attaches it only on request, so a null parent
    // works only when attachToParent is false.
    View root = inflater.inflate(R.layout.team_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamCardBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the last lookup, so a break out of the labeled block
    // reports that exact view. For example, if avatar is found but online_dot is not, the message
    // names online_dot.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.online_dot;
      View onlineDot = ViewBindings.findChildViewById(rootView, id);
      if (onlineDot == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.prop_text;
      TextView propText = ViewBindings.findChildViewById(rootView, id);
      if (propText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.join_button;
      TextView joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type fails here with a
      // ClassCastException.
      return new TeamCardBinding((LinearLayout) rootView, avatar, onlineDot, nameText, timeText, propText, titleText, joinButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
