/*
 * Shows a pre-formatted timestamp row in the chat list. onBindData copies the model text and picks
 * one of two text colors from the page-background flag the host sets through SkinAwareComponent;
 * skin info is only stored and returned.
 */
package com.lorrenia.chatlib.chat.component.system;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavarex.lego.LegoComponent;
import com.lorrenia.chatlib.R;
import com.lorrenia.chatlib.chat.component.SkinAwareComponent;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.shared.view.button.STCommonTextView;

import skin.SkinResources;

public class ChatTimeComponent extends LegoComponent<ChatTimeComponent.ViewHolder, ChatTimeComponent.TimeModel>
    implements SkinAwareComponent {
  SkinResources.SkinInfo skinInfo = null;
  /**
   * Read on every bind, so a change by the host applies to rows bound afterwards.
   */
  boolean hasBackground = false;

  public Boolean getHasPageBackground() {
    return hasBackground;
  }

  @Nullable
  @Override
  public SkinResources.SkinInfo getSkinInfo() {
    return skinInfo;
  }

  @Override
  public void setHasPageBackground(Boolean hasBackground) {
    this.hasBackground = hasBackground;
  }

  @Override
  public void setSkinInfo(@Nullable SkinResources.SkinInfo skinInfo) {
    this.skinInfo = skinInfo;
  }

  @Override
  public ViewHolder getViewHolder(ViewGroup parent) {
    View view = ResourceUtils.getLayoutInflater().inflate(R.layout.chat_time_row, parent, false);
    return new ViewHolder(view);
  }

  /**
   * The color is set in both branches because recycled holders would otherwise keep the previous
   * row's color.
   */
  @Override
  public void onBindData(ViewHolder holder, TimeModel model) {
    holder.textView.setText(model.text);
    if (hasBackground) {
      holder.textView.setTextNormalColor(ResourceUtils.getColor(R.color.o));
    } else {
      holder.textView.setTextNormalColor(ResourceUtils.getColor(R.color.p));
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    STCommonTextView textView;

    public ViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.ze);
    }
  }

  /**
   * Carries already formatted text; no date formatting happens in this component.
   */
  public static class TimeModel {
    public String text;

    public TimeModel(String text) {
      this.text = text;
    }
  }
}
