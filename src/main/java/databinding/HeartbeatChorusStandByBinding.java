/*
 * Binds the heartbeat_chorus_stand_by layout: a ContentContainer, a ViewPager, a voice single
 * button text and a SlidingTabLayout. The root is kept as a plain View, so bind makes no cast and
 * accepts any root class. Only the three-argument inflate exists. It inflates, attaches if asked,
 * and passes the root to bind, which looks up the four children in order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.heartbeat_chorus_stand_by.
 */
public final class HeartbeatChorusStandByBinding implements ViewBinding {

  /**
   * Declared as View, which also makes getRoot return View. Callers that need the root's layout
   * class must cast it themselves.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView voiceSingleButton;

  @NonNull
  public final SlidingTabLayout vtbPager;

  private HeartbeatChorusStandByBinding(@NonNull View rootView, @NonNull ContentContainer contentContainer,
      @NonNull ViewPager viewPager, @NonNull TextView voiceSingleButton, @NonNull SlidingTabLayout vtbPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.viewPager = viewPager;
    this.voiceSingleButton = voiceSingleButton;
    this.vtbPager = vtbPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusStandByBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. addView below does the attaching, so a true flag
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.heartbeat_chorus_stand_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusStandByBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.voice_single_button;
      TextView voiceSingleButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceSingleButton == null) {
        break missingId;
      }

      id = R.id.vtb_pager;
      SlidingTabLayout vtbPager = ViewBindings.findChildViewById(rootView, id);
      if (vtbPager == null) {
        break missingId;
      }

      // rootView is passed as it is. With no cast, the root's class cannot cause a failure here;
      // only a missing child can.
      return new HeartbeatChorusStandByBinding(rootView, contentContainer, viewPager, voiceSingleButton, vtbPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
