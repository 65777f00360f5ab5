/*
 * Inflates the voice range check start layout onto a LinearLayout root and resolves its close
 * button, range view, vocal part pointer and start text into final fields. The two inflate
 * overloads end in bind, which checks close_button, range_view, vocal_part_view and
 * start_check_voice in that order. If any of them is absent, bind throws, naming the first one it
 * cannot find, and no instance is created.
 */
package e30;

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
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangeCheckView;
import com.lorrenia.recorder.recorderlib.voice.view.VoiceRangePointerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_voice_range_check_init (the voice range check's start page),
 * under the name its fragment imports.
 */
public final class LoginUserHelper implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final VoiceRangeCheckView rangeView;

  @NonNull
  public final VoiceRangePointerView vocalPartView;

  @NonNull
  public final TextView startCheckVoice;

  /**
   * rangeView and vocalPartView have distinct custom types, so the compiler rejects a swap between
   * them; the order must still match the call in bind.
   */
  private LoginUserHelper(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull VoiceRangeCheckView rangeView, @NonNull VoiceRangePointerView vocalPartView,
      @NonNull TextView startCheckVoice) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rangeView = rangeView;
    this.vocalPartView = vocalPartView;
    this.startCheckVoice = startCheckVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUserHelper inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_width and layout_height on the root LinearLayout are not applied,
    // because the inflater has no container from which to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUserHelper inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done by hand below so that
    // the view handed to bind is the LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_voice_range_check_init, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUserHelper bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.range_view;
      // range_view must be a VoiceRangeCheckView; a view of another class with this id fails the
      // generic lookup's cast at this assignment.
      VoiceRangeCheckView rangeView = ViewBindings.findChildViewById(rootView, id);
      if (rangeView == null) {
        break missingId;
      }
      id = R.id.vocal_part_view;
      VoiceRangePointerView vocalPartView = ViewBindings.findChildViewById(rootView, id);
      if (vocalPartView == null) {
        break missingId;
      }
      id = R.id.start_check_voice;
      TextView startCheckVoice = ViewBindings.findChildViewById(rootView, id);
      if (startCheckVoice == null) {
        break missingId;
      }
      // The LinearLayout cast runs after all four lookups succeed, so a wrong root type is only
      // detected once every child is present.
      return new LoginUserHelper((LinearLayout) rootView, closeButton, rangeView, vocalPartView,
          startCheckVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
