/*
 * Keeps the layout's pager, title, moreButton and ivMoreCommunity views, found once at bind time.
 * Both inflate forms end in bind, which throws if any of the four is missing, so callers then use
 * the fields without lookups or null checks.
 */
package com.lorrenia.starmakerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.component_sing_recommend_song.
 */
public final class ComponentSingRecommendSongBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView title;

  @NonNull
  public final View moreButton;

  @NonNull
  public final ImageView ivMoreCommunity;

  private ComponentSingRecommendSongBinding(@NonNull View rootView, @NonNull ViewPager2 pager, @NonNull TextView title, @NonNull View moreButton, @NonNull ImageView ivMoreCommunity) {
    this.rootView = rootView;
    this.pager = pager;
    this.title = title;
    this.moreButton = moreButton;
    this.ivMoreCommunity = ivMoreCommunity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingRecommendSongBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the file are not turned into layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSingRecommendSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is never attached here; attaching, when asked, happens on the next line, so a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.component_sing_recommend_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingRecommendSongBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pager, title, more_button, iv_more_community. If the first two are found and
    // more_button is missing, the break leaves id at R.id.more_button and the message names it.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.more_button;
      View moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.iv_more_community;
      ImageView ivMoreCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreCommunity == null) {
        break missingId;
      }

      // The root is kept as a plain View, so a root of any type binds.
      return new ComponentSingRecommendSongBinding(rootView, pager, title, moreButton, ivMoreCommunity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
