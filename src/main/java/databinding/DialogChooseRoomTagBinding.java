/*
 * Collects the views of a room-tag picking layout: a ContentContainer, two RecyclerViews for
 * selected and available tags, and save and title texts. inflate creates the tree and passes it to
 * bind, which finds each child by id under the given root and builds the binding only when all
 * five are present. The first missing id, in lookup order, is the one reported in the thrown
 * exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_choose_room_tag.
 */
public final class DialogChooseRoomTagBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView rvSelectedTags;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  private DialogChooseRoomTagBinding(@NonNull LinearLayout rootView, @NonNull ContentContainer contentContainer, @NonNull RecyclerView rvSelectedTags, @NonNull RecyclerView rvTags, @NonNull TextView tvSave, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rvSelectedTags = rvSelectedTags;
    this.rvTags = rvTags;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseRoomTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root
    // while still returning the layout's root.
    View root = inflater.inflate(R.layout.dialog_choose_room_tag, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null, as the
      // two-argument overload never asks for attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseRoomTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ContentContainer is found by id like the platform views; the generic lookup returns
      // whatever view has the id, typed by the variable.
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        // Breaking with id still set lets the code after the block name this exact view. If
        // rv_tags is the first id that is not found, the message names rv_tags and tv_save and
        // tv_title are never searched.
        break missingId;
      }

      id = R.id.rv_selected_tags;
      RecyclerView rvSelectedTags = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedTags == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Root must be a LinearLayout for this cast to succeed.
      return new DialogChooseRoomTagBinding((LinearLayout) rootView, contentContainer, rvSelectedTags, rvTags, tvSave, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
