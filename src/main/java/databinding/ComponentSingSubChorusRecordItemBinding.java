/*
 * Binds the chorus record item's cover image, a LinearLayout named layoutUser, the avatar, user
 * name, description, song name, join count and join button. bind walks these eight ids in field
 * order below a LinearLayout root. It either builds the holder or throws naming the first id it
 * missed.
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
 * Holds the views of R.layout.component_sing_sub_chorus_record_item.
 */
public final class ComponentSingSubChorusRecordItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * A container in its own right, checked like any other id; bind does not verify that ivAvatar or
   * txtUserName sit inside it.
   */
  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtSongName;

  @NonNull
  public final TextView txtJoinCount;

  /**
   * Declared as TextView, so the element with id btn_join must be a TextView or a subclass such as
   * Button. Any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnJoin;

  /**
   * Private; only bind calls it, after every lookup returned non-null.
   */
  private ComponentSingSubChorusRecordItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull LinearLayout layoutUser, @NonNull ImageView ivAvatar, @NonNull TextView txtUserName, @NonNull TextView txtDesc, @NonNull TextView txtSongName, @NonNull TextView txtJoinCount, @NonNull TextView btnJoin) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutUser = layoutUser;
    this.ivAvatar = ivAvatar;
    this.txtUserName = txtUserName;
    this.txtDesc = txtDesc;
    this.txtSongName = txtSongName;
    this.txtJoinCount = txtJoinCount;
    this.btnJoin = btnJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingSubChorusRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the item root, while passing parent still lets its
    // LayoutParams be built.
    View root = inflater.inflate(R.layout.component_sing_sub_chorus_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true the view is already in parent before bind runs, so a failure in
    // bind throws with the view left attached.
    return bind(root);
  }

  @NonNull
  public static ComponentSingSubChorusRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing id breaks here with id unchanged. For example, an absent txt_join_count after six
    // successful lookups yields a message ending in id/txt_join_count.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_user;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_song_name;
      TextView txtSongName = ViewBindings.findChildViewById(rootView, id);
      if (txtSongName == null) {
        break missingId;
      }

      id = R.id.txt_join_count;
      TextView txtJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (txtJoinCount == null) {
        break missingId;
      }

      id = R.id.btn_join;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      return new ComponentSingSubChorusRecordItemBinding((LinearLayout) rootView, ivCover, layoutUser, ivAvatar, txtUserName, txtDesc, txtSongName, txtJoinCount, btnJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
