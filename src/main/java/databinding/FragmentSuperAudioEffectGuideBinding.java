/*
 * Binds the fragment_super_audio_effect_guide layout: a LinearLayout root with a TextView and a
 * ViewFlipper. It also holds two pairs of SuperAudioEffectGuidePicView and
 * SuperAudioEffectGuideTxtView, a LinearLayout and a LottieAnimationView. The single-argument
 * inflate delegates to the full overload, which inflates detached, may add the root to the parent,
 * and calls bind. bind either returns a binding holding all eight child views or throws a
 * NullPointerException with the first missing resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.recorder.recorderlib.view.SuperAudioEffectGuidePicView;
import com.lorrenia.recorder.recorderlib.view.SuperAudioEffectGuideTxtView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_super_audio_effect_guide. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FragmentSuperAudioEffectGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * flipperContent and the pic and txt views are separate fields; the binding does not record
   * where those views sit in the tree, only that each id exists somewhere under the root.
   */
  @NonNull
  public final ViewFlipper flipperContent;

  @NonNull
  public final SuperAudioEffectGuidePicView picMetal;

  @NonNull
  public final SuperAudioEffectGuideTxtView txtMetal;

  @NonNull
  public final SuperAudioEffectGuidePicView picHall;

  @NonNull
  public final SuperAudioEffectGuideTxtView txtHall;

  @NonNull
  public final LinearLayout llTextGuides;

  @NonNull
  public final LottieAnimationView lottieDrag;

  /**
   * picMetal and picHall share a type, as do txtMetal and txtHall, so the argument order in bind
   * must keep each pair apart or one field would point at the other view.
   */
  private FragmentSuperAudioEffectGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ViewFlipper flipperContent, @NonNull SuperAudioEffectGuidePicView picMetal, @NonNull SuperAudioEffectGuideTxtView txtMetal, @NonNull SuperAudioEffectGuidePicView picHall, @NonNull SuperAudioEffectGuideTxtView txtHall, @NonNull LinearLayout llTextGuides, @NonNull LottieAnimationView lottieDrag) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.flipperContent = flipperContent;
    this.picMetal = picMetal;
    this.txtMetal = txtMetal;
    this.picHall = picHall;
    this.txtHall = txtHall;
    this.llTextGuides = llTextGuides;
    this.lottieDrag = lottieDrag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no layout params from its XML until someone
    // adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_super_audio_effect_guide, parent, false);
    // When attachToParent is true the parent must be non-null; the root is added before bind runs,
    // so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperAudioEffectGuideBinding bind(@NonNull View rootView) {
    // On a break, id still holds the id of the failed lookup, which the message after the block
    // reports.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.flipper_content;
      ViewFlipper flipperContent = ViewBindings.findChildViewById(rootView, id);
      if (flipperContent == null) {
        break missingId;
      }

      id = R.id.pic_metal;
      SuperAudioEffectGuidePicView picMetal = ViewBindings.findChildViewById(rootView, id);
      if (picMetal == null) {
        break missingId;
      }

      id = R.id.txt_metal;
      SuperAudioEffectGuideTxtView txtMetal = ViewBindings.findChildViewById(rootView, id);
      if (txtMetal == null) {
        break missingId;
      }

      id = R.id.pic_hall;
      SuperAudioEffectGuidePicView picHall = ViewBindings.findChildViewById(rootView, id);
      if (picHall == null) {
        break missingId;
      }

      id = R.id.txt_hall;
      SuperAudioEffectGuideTxtView txtHall = ViewBindings.findChildViewById(rootView, id);
      if (txtHall == null) {
        break missingId;
      }

      id = R.id.ll_text_guides;
      LinearLayout llTextGuides = ViewBindings.findChildViewById(rootView, id);
      if (llTextGuides == null) {
        break missingId;
      }

      id = R.id.lottie_drag;
      LottieAnimationView lottieDrag = ViewBindings.findChildViewById(rootView, id);
      if (lottieDrag == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; the LinearLayout cast throws a
      // ClassCastException for a root of another type.
      return new FragmentSuperAudioEffectGuideBinding((LinearLayout) rootView, tvTitle, flipperContent, picMetal, txtMetal, picHall, txtHall, llTextGuides, lottieDrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
