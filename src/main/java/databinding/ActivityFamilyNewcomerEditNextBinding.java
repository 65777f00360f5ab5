/*
 * Holds typed references into the newcomer publish layout built from
 * R.layout.activity_family_newcomer_edit_next. inflate creates the tree, optionally adding it to a
 * parent, and bind looks up fourteen children by id in order. The first absent child ends the
 * search and is named in a NullPointerException. Some ids, such as newcomer_back and
 * newcomer_avatar, also appear in ActivityFamilyNewcomerEditBinding. They do not collide, because
 * each lookup searches only within the tree handed to bind. The root also serves as
 * newcomerPublishRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.activity_family_newcomer_edit_next. The newcomer card's preview and publish step (FamilyNewcomerEditNextActivity).
 */
public final class ActivityFamilyNewcomerEditNextBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind casts the root once and passes it for both.
   */
  @NonNull
  public final LinearLayout newcomerPublishRoot;

  @NonNull
  public final ImageView newcomerBack;

  @NonNull
  public final TextView newcomerPublish;

  @NonNull
  public final ImageView newcomerAvatar;

  /**
   * Typed EditText, so the view with id new_people_next_desc must be an EditText or a subclass, or
   * bind throws ClassCastException on assignment.
   */
  @NonNull
  public final EditText newPeopleNextDesc;

  /**
   * The user_post_* views below are each looked up from the root, not from this container, so bind
   * does not check that they actually sit inside it.
   */
  @NonNull
  public final FrameLayout userPostContainer;

  @NonNull
  public final ImageView userPostBg;

  @NonNull
  public final ImageView userPostAvatar;

  @NonNull
  public final TextView userPostName;

  @NonNull
  public final TextView userPostLocation;

  @NonNull
  public final TextView userPostFavorite;

  @NonNull
  public final TextView userPostIntroduction;

  @NonNull
  public final LinearLayout newcomerPublishBottomContainer;

  @NonNull
  public final TextView newcomerBgChoose;

  @NonNull
  public final RecyclerView newcomerBgList;

  /**
   * Private, so instances come only from bind, with every argument already checked non-null.
   */
  private ActivityFamilyNewcomerEditNextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newcomerPublishRoot, @NonNull ImageView newcomerBack, @NonNull TextView newcomerPublish, @NonNull ImageView newcomerAvatar, @NonNull EditText newPeopleNextDesc, @NonNull FrameLayout userPostContainer, @NonNull ImageView userPostBg, @NonNull ImageView userPostAvatar, @NonNull TextView userPostName, @NonNull TextView userPostLocation, @NonNull TextView userPostFavorite, @NonNull TextView userPostIntroduction, @NonNull LinearLayout newcomerPublishBottomContainer, @NonNull TextView newcomerBgChoose, @NonNull RecyclerView newcomerBgList) {
    this.rootView = rootView;
    this.newcomerPublishRoot = newcomerPublishRoot;
    this.newcomerBack = newcomerBack;
    this.newcomerPublish = newcomerPublish;
    this.newcomerAvatar = newcomerAvatar;
    this.newPeopleNextDesc = newPeopleNextDesc;
    this.userPostContainer = userPostContainer;
    this.userPostBg = userPostBg;
    this.userPostAvatar = userPostAvatar;
    this.userPostName = userPostName;
    this.userPostLocation = userPostLocation;
    this.userPostFavorite = userPostFavorite;
    this.userPostIntroduction = userPostIntroduction;
    this.newcomerPublishBottomContainer = newcomerPublishBottomContainer;
    this.newcomerBgChoose = newcomerBgChoose;
    this.newcomerBgList = newcomerBgList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyNewcomerEditNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyNewcomerEditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only decides the root's LayoutParams; attaching is done by the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_family_newcomer_edit_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyNewcomerEditNextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of another type throws ClassCastException before any child is
      // searched.
      LinearLayout newcomerPublishRoot = (LinearLayout) rootView;
      id = R.id.newcomer_back;
      // Each lookup searches beneath rootView; a null result breaks out at once and leaves id
      // pointing at the missing view.
      ImageView newcomerBack = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBack == null) {
        break missingId;
      }

      id = R.id.newcomer_publish;
      TextView newcomerPublish = ViewBindings.findChildViewById(rootView, id);
      if (newcomerPublish == null) {
        break missingId;
      }

      id = R.id.newcomer_avatar;
      ImageView newcomerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (newcomerAvatar == null) {
        break missingId;
      }

      id = R.id.new_people_next_desc;
      EditText newPeopleNextDesc = ViewBindings.findChildViewById(rootView, id);
      if (newPeopleNextDesc == null) {
        break missingId;
      }

      id = R.id.user_post_container;
      FrameLayout userPostContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPostContainer == null) {
        break missingId;
      }

      id = R.id.user_post_bg;
      ImageView userPostBg = ViewBindings.findChildViewById(rootView, id);
      if (userPostBg == null) {
        break missingId;
      }

      id = R.id.user_post_avatar;
      ImageView userPostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userPostAvatar == null) {
        break missingId;
      }

      id = R.id.user_post_name;
      TextView userPostName = ViewBindings.findChildViewById(rootView, id);
      if (userPostName == null) {
        break missingId;
      }

      id = R.id.user_post_location;
      TextView userPostLocation = ViewBindings.findChildViewById(rootView, id);
      if (userPostLocation == null) {
        break missingId;
      }

      id = R.id.user_post_favorite;
      TextView userPostFavorite = ViewBindings.findChildViewById(rootView, id);
      if (userPostFavorite == null) {
        break missingId;
      }

      id = R.id.user_post_introduction;
      TextView userPostIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (userPostIntroduction == null) {
        break missingId;
      }

      id = R.id.newcomer_publish_bottom_container;
      LinearLayout newcomerPublishBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (newcomerPublishBottomContainer == null) {
        break missingId;
      }

      id = R.id.newcomer_bg_choose;
      TextView newcomerBgChoose = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBgChoose == null) {
        break missingId;
      }

      id = R.id.newcomer_bg_list;
      RecyclerView newcomerBgList = ViewBindings.findChildViewById(rootView, id);
      if (newcomerBgList == null) {
        break missingId;
      }

      // All fourteen children were found; the root is passed twice, as rootView and
      // newcomerPublishRoot.
      return new ActivityFamilyNewcomerEditNextBinding((LinearLayout) rootView, newcomerPublishRoot, newcomerBack, newcomerPublish, newcomerAvatar, newPeopleNextDesc, userPostContainer, userPostBg, userPostAvatar, userPostName, userPostLocation, userPostFavorite, userPostIntroduction, newcomerPublishBottomContainer, newcomerBgChoose, newcomerBgList);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package-qualified name, so a missing background list yields a message ending in
    // id/newcomer_bg_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
