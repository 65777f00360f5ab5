/*
 * Binds the fifteen child views of the recommended-song item layout to typed fields, among them
 * one MultiTagTextView and two StackAvatarView instances. bind checks the ids in the order the
 * fields are declared and throws on the first absent one, so every field of a returned binding is
 * set. The holder is immutable. Instances come only from the inflate overloads or from bind on an
 * already inflated ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.StackAvatarView;
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.component_sing_recommend_song_item.
 */
public final class ComponentSingRecommendSongItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayout layoutInfo;

  /**
   * Typed as MultiTagTextView, so the element with id txt_artist must be that class or a subclass.
   * The generic result of findChildViewById is cast at the assignment in bind, and any other class
   * fails there with ClassCastException.
   */
  @NonNull
  public final MultiTagTextView txtArtist;

  @NonNull
  public final TextView txtShowType;

  @NonNull
  public final LinearLayout layoutReason;

  @NonNull
  public final ImageView imgReasonIcon;

  /**
   * Separate from avatarSpecial: the two are looked up by the ids avatar_relation and
   * avatar_special and refer to different views.
   */
  @NonNull
  public final StackAvatarView avatarRelation;

  @NonNull
  public final TextView txtReason;

  @NonNull
  public final LinearLayout layoutSpecialReason;

  @NonNull
  public final StackAvatarView avatarSpecial;

  @NonNull
  public final TextView txtSpecialReason;

  /**
   * A FrameLayout slot that this binding only locates; nothing is placed inside it here.
   */
  @NonNull
  public final FrameLayout layoutExtra;

  @NonNull
  public final TextView btnAction;

  /**
   * The argument order matches the call in bind. With fifteen views of only a few types, swapping
   * two of the same type (say txtReason and txtSpecialReason) would still compile, so keep both
   * orders aligned when editing.
   */
  private ComponentSingRecommendSongItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCover, @NonNull LinearLayout layoutContent, @NonNull TextView txtTitle, @NonNull LinearLayout layoutInfo, @NonNull MultiTagTextView txtArtist, @NonNull TextView txtShowType, @NonNull LinearLayout layoutReason, @NonNull ImageView imgReasonIcon, @NonNull StackAvatarView avatarRelation, @NonNull TextView txtReason, @NonNull LinearLayout layoutSpecialReason, @NonNull StackAvatarView avatarSpecial, @NonNull TextView txtSpecialReason, @NonNull FrameLayout layoutExtra, @NonNull TextView btnAction) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.layoutContent = layoutContent;
    this.txtTitle = txtTitle;
    this.layoutInfo = layoutInfo;
    this.txtArtist = txtArtist;
    this.txtShowType = txtShowType;
    this.layoutReason = layoutReason;
    this.imgReasonIcon = imgReasonIcon;
    this.avatarRelation = avatarRelation;
    this.txtReason = txtReason;
    this.layoutSpecialReason = layoutSpecialReason;
    this.avatarSpecial = avatarSpecial;
    this.txtSpecialReason = txtSpecialReason;
    this.layoutExtra = layoutExtra;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingRecommendSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSingRecommendSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent; parent
    // still provides the LayoutParams that the root's layout_ attributes need.
    View root = inflater.inflate(R.layout.component_sing_recommend_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingRecommendSongItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so on break id names the view that was not
    // found. The first failure ends the search. For example, if layout_reason is missing, the six
    // views before it were found, the error names id/layout_reason, and later ids are never
    // checked.
    missingId: {
      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.txt_artist;
      MultiTagTextView txtArtist = ViewBindings.findChildViewById(rootView, id);
      if (txtArtist == null) {
        break missingId;
      }

      id = R.id.txt_show_type;
      TextView txtShowType = ViewBindings.findChildViewById(rootView, id);
      if (txtShowType == null) {
        break missingId;
      }

      id = R.id.layout_reason;
      LinearLayout layoutReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutReason == null) {
        break missingId;
      }

      id = R.id.img_reason_icon;
      ImageView imgReasonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgReasonIcon == null) {
        break missingId;
      }

      id = R.id.avatar_relation;
      StackAvatarView avatarRelation = ViewBindings.findChildViewById(rootView, id);
      if (avatarRelation == null) {
        break missingId;
      }

      id = R.id.txt_reason;
      TextView txtReason = ViewBindings.findChildViewById(rootView, id);
      if (txtReason == null) {
        break missingId;
      }

      id = R.id.layout_special_reason;
      LinearLayout layoutSpecialReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpecialReason == null) {
        break missingId;
      }

      id = R.id.avatar_special;
      StackAvatarView avatarSpecial = ViewBindings.findChildViewById(rootView, id);
      if (avatarSpecial == null) {
        break missingId;
      }

      id = R.id.txt_special_reason;
      TextView txtSpecialReason = ViewBindings.findChildViewById(rootView, id);
      if (txtSpecialReason == null) {
        break missingId;
      }

      id = R.id.layout_extra;
      FrameLayout layoutExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast to ConstraintLayout
      // throws ClassCastException for any other root type.
      return new ComponentSingRecommendSongItemBinding((ConstraintLayout) rootView, imgCover, layoutContent, txtTitle, layoutInfo, txtArtist, txtShowType, layoutReason, imgReasonIcon, avatarRelation, txtReason, layoutSpecialReason, avatarSpecial, txtSpecialReason, layoutExtra, btnAction);
    }
    // Labels and local variables live in separate namespaces, so this String may share the name
    // missingId with the block label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
