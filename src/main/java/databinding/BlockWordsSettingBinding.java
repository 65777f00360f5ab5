/*
 * Binds a ConstraintLayout row with an add icon, a delete icon and a word text. bind looks up the
 * three children in order inside a labelled block and breaks on the first null, with id set to
 * that view. The code after the block converts id into a resource name for the exception. The root
 * doubles as clBg, so the background layout needs no lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.block_words_setting.
 */
public final class BlockWordsSettingBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvWord;

  private BlockWordsSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBg, @NonNull ImageView ivAdd, @NonNull ImageView ivDelete, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockWordsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockWordsSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true adds the view by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.block_words_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockWordsSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: if iv_add and tv_word are both missing, the
      // message names iv_add.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // rootView is passed for both rootView and clBg, so they are the same ConstraintLayout; a
      // root of another type throws ClassCastException.
      return new BlockWordsSettingBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, ivAdd, ivDelete, tvWord);
    }
    // id holds the lookup that broke out of the block, so its resource name identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
