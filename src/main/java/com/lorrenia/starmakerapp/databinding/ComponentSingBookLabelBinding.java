/*
 * Binds the label layout's three views once: inflate builds the layout and hands it to bind, which
 * finds each view by id and throws if any is absent, so a binding that exists always holds all of
 * them.
 */
package com.lorrenia.starmakerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.component_sing_book_label.
 */
public final class ComponentSingBookLabelBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View labelBg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ComponentSingBookLabelBinding(@NonNull FrameLayout rootView, @NonNull View labelBg, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.labelBg = labelBg;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingBookLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false the parent still gives the root its layout params; because the root is
    // added afterward, a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_sing_book_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingBookLabelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming that view, so only the first missing one,
    // in this order, is reported.
    missingId: {
      id = R.id.label_bg;
      View labelBg = ViewBindings.findChildViewById(rootView, id);
      if (labelBg == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type makes this cast throw.
      return new ComponentSingBookLabelBinding((FrameLayout) rootView, labelBg, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
