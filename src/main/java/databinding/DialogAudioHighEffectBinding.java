/*
 * Wraps an inflated dialog_audio_high_effect layout. Its LinearLayout root holds a LinearLayout,
 * layoutMode, two TextViews, an ImageView, seven AudioHighEffectItemView controls and a Button.
 * Instances come only from bind, reached through either inflate overload or with an existing view.
 * bind looks up all twelve children in a fixed order and returns a binding only when every one is
 * present. Fields are final and public, so callers read the views directly after one successful
 * bind, and the binding holds no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.recorder.recorderlib.view.AudioHighEffectItemView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_audio_high_effect. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogAudioHighEffectBinding implements ViewBinding {

  /**
   * Typed as LinearLayout, matching the cast in bind, so getRoot needs no cast at call sites.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMode;

  @NonNull
  public final TextView tvHall;

  @NonNull
  public final TextView tvMirror;

  @NonNull
  public final ImageView ivExplain;

  /**
   * apvSpread through apvBounce are seven instances of one custom view class, bound the same way
   * as the platform widgets.
   */
  @NonNull
  public final AudioHighEffectItemView apvSpread;

  @NonNull
  public final AudioHighEffectItemView apvSustain;

  @NonNull
  public final AudioHighEffectItemView apvWet;

  @NonNull
  public final AudioHighEffectItemView apvLoop;

  @NonNull
  public final AudioHighEffectItemView apvEcho;

  @NonNull
  public final AudioHighEffectItemView apvEffectMix;

  @NonNull
  public final AudioHighEffectItemView apvBounce;

  @NonNull
  public final Button btnApply;

  private DialogAudioHighEffectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMode, @NonNull TextView tvHall, @NonNull TextView tvMirror, @NonNull ImageView ivExplain, @NonNull AudioHighEffectItemView apvSpread, @NonNull AudioHighEffectItemView apvSustain, @NonNull AudioHighEffectItemView apvWet, @NonNull AudioHighEffectItemView apvLoop, @NonNull AudioHighEffectItemView apvEcho, @NonNull AudioHighEffectItemView apvEffectMix, @NonNull AudioHighEffectItemView apvBounce, @NonNull Button btnApply) {
    this.rootView = rootView;
    this.layoutMode = layoutMode;
    this.tvHall = tvHall;
    this.tvMirror = tvMirror;
    this.ivExplain = ivExplain;
    this.apvSpread = apvSpread;
    this.apvSustain = apvSustain;
    this.apvWet = apvWet;
    this.apvLoop = apvLoop;
    this.apvEcho = apvEcho;
    this.apvEffectMix = apvEffectMix;
    this.apvBounce = apvBounce;
    this.btnApply = btnApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioHighEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so no parent-built layout params and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioHighEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the dialog root itself. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_audio_high_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioHighEffectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from layout_mode to btn_apply, and id always holds the id being
    // searched, so a break reports the first missing view. For example, a layout lacking both
    // apv_wet and btn_apply names only apv_wet, because the block exits at the seventh lookup.
    missingId: {
      id = R.id.layout_mode;
      LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.tv_hall;
      TextView tvHall = ViewBindings.findChildViewById(rootView, id);
      if (tvHall == null) {
        break missingId;
      }

      id = R.id.tv_mirror;
      TextView tvMirror = ViewBindings.findChildViewById(rootView, id);
      if (tvMirror == null) {
        break missingId;
      }

      id = R.id.iv_explain;
      ImageView ivExplain = ViewBindings.findChildViewById(rootView, id);
      if (ivExplain == null) {
        break missingId;
      }

      id = R.id.apv_spread;
      AudioHighEffectItemView apvSpread = ViewBindings.findChildViewById(rootView, id);
      if (apvSpread == null) {
        break missingId;
      }

      id = R.id.apv_sustain;
      AudioHighEffectItemView apvSustain = ViewBindings.findChildViewById(rootView, id);
      if (apvSustain == null) {
        break missingId;
      }

      id = R.id.apv_wet;
      AudioHighEffectItemView apvWet = ViewBindings.findChildViewById(rootView, id);
      if (apvWet == null) {
        break missingId;
      }

      id = R.id.apv_loop;
      AudioHighEffectItemView apvLoop = ViewBindings.findChildViewById(rootView, id);
      if (apvLoop == null) {
        break missingId;
      }

      id = R.id.apv_echo;
      AudioHighEffectItemView apvEcho = ViewBindings.findChildViewById(rootView, id);
      if (apvEcho == null) {
        break missingId;
      }

      id = R.id.apv_effect_mix;
      AudioHighEffectItemView apvEffectMix = ViewBindings.findChildViewById(rootView, id);
      if (apvEffectMix == null) {
        break missingId;
      }

      id = R.id.apv_bounce;
      AudioHighEffectItemView apvBounce = ViewBindings.findChildViewById(rootView, id);
      if (apvBounce == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      // Must be a Button or a subclass. A view with this id of another type throws a
      // ClassCastException at this assignment rather than reaching the null check.
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new DialogAudioHighEffectBinding((LinearLayout) rootView, layoutMode, tvHall, tvMirror, ivExplain, apvSpread, apvSustain, apvWet, apvLoop, apvEcho, apvEffectMix, apvBounce, btnApply);
    }
    // id is the first missing view's id. getResourceName turns it into a full resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
