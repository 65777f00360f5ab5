/*
 * Binds the song template's title, a ViewPager2, a plain View called moreView and an image view.
 * The root is kept as a plain View, so bind performs no cast and accepts any root type. bind
 * throws on the first of the four ids it cannot find.
 */
package databinding;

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
 * Holds the views of R.layout.component_sing_recommend_song_template.
 */
public final class ComponentSingRecommendSongTemplateBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed only as View, so any view class with id more_view satisfies the lookup, and callers get
   * no subclass API from it.
   */
  @NonNull
  public final View moreView;

  @NonNull
  public final ImageView ivMoreCommunity;

  private ComponentSingRecommendSongTemplateBinding(@NonNull View rootView, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager, @NonNull View moreView, @NonNull ImageView ivMoreCommunity) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
    this.moreView = moreView;
    this.ivMoreCommunity = ivMoreCommunity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingRecommendSongTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSingRecommendSongTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate's return value as the layout root so it can be passed to bind; the root
    // is added to parent below only when asked.
    View root = inflater.inflate(R.layout.component_sing_recommend_song_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingRecommendSongTemplateBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup id still holds the id just tried. For example, it holds R.id.view_pager
    // when the pager is absent after tv_title was found, and the error names that entry.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.more_view;
      View moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.iv_more_community;
      ImageView ivMoreCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreCommunity == null) {
        break missingId;
      }

      return new ComponentSingRecommendSongTemplateBinding(rootView, tvTitle, viewPager, moreView, ivMoreCommunity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
