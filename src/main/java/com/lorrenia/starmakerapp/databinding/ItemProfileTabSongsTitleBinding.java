/*
 * Holds the title row's three text views and its LinearLayout root, found by id once in bind. Both
 * inflate forms end in bind, which either returns a binding with every view present or throws
 * naming the first one missing.
 */
package com.lorrenia.starmakerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.item_profile_tab_songs_title.
 */
public final class ItemProfileTabSongsTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvAction;

  private ItemProfileTabSongsTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvCreate, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCreate = tvCreate;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileTabSongsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileTabSongsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item's root rather than the parent, which bind
    // needs; attachToParent true with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_profile_tab_songs_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileTabSongsTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go tv_title, tv_create, tv_action. If tv_create is absent the break leaves id on it,
    // so the message names tv_create even when tv_action is missing too.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ItemProfileTabSongsTitleBinding((LinearLayout) rootView, tvTitle, tvCreate, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
