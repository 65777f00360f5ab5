/*
 * Binds the fragment_super_audio_effect_guide_group layout, exposing its LinearLayout root, an
 * ImageView, a ViewPager2 and a CircleIndicator. Both inflate overloads end in bind, which finds
 * the three children in order and either builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_super_audio_effect_guide_group. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FragmentSuperAudioEffectGuideGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * viewPager and indicator are held separately; this class does not attach the indicator to the
   * pager, so any such link is up to the caller.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CircleIndicator indicator;

  private FragmentSuperAudioEffectGuideGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ViewPager2 viewPager, @NonNull CircleIndicator indicator) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent; a
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_super_audio_effect_guide_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; if iv_close were missing, id would still
      // be R.id.iv_close and the message would name it.
      return new FragmentSuperAudioEffectGuideGroupBinding((LinearLayout) rootView, ivClose, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
