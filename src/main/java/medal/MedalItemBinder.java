/*
 * Builds one medal slot's views in code and binds a medal to them; the header row's adapter calls
 * create once per holder and bind for each position. ViewHolder only keeps the three views that
 * bind switches between.
 */
package medal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.general.bean.MedalDataEntity;

/**
 * One medal slot of the profile header: the medal's icon and name, or, for an empty slot that its
 * owner is editing, a placeholder to fill.
 */
public class MedalItemBinder {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View placeholderView;
        private final ImageView iconView;
        private final TextView labelView;

        ViewHolder(@NonNull LinearLayout itemView, View placeholderView, ImageView iconView, TextView labelView) {
            super(itemView);
            this.placeholderView = placeholderView;
            this.iconView = iconView;
            this.labelView = labelView;
        }

        public View getPlaceholderView() {
            return placeholderView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getLabelView() {
            return labelView;
        }
    }

    static ViewHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        // 36 dp in pixels, for example 36 × 3.0 = 108 px at density 3; the cast drops any
        // fraction.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Placeholder and icon share one FrameLayout at the same size, with the icon added on top,
        // so bind shows one or the other in the same spot.
        FrameLayout slot = new FrameLayout(context);
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.GRAY);
        ImageView icon = new ImageView(context);
        slot.addView(placeholder, new FrameLayout.LayoutParams(size, size));
        slot.addView(icon, new FrameLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10f);
        item.addView(slot);
        item.addView(label);
        return new ViewHolder(item, placeholder, icon, label);
    }

    /**
     * A medal without an image URL counts as empty, whatever its name.
     */
    static void bind(ViewHolder holder, MedalDataEntity medal, boolean editable) {
        boolean empty = TextUtils.isEmpty(medal.getImgUrl());
        // The placeholder shows only for an empty slot that can be edited; an empty slot that
        // cannot be edited shows neither placeholder, icon nor label.
        holder.placeholderView.setVisibility(empty && editable ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The label hides for an empty slot or a missing name; setText still runs on every bind,
        // so a recycled holder does not keep an earlier name.
        holder.labelView.setVisibility(empty || TextUtils.isEmpty(medal.getName()) ? View.GONE : View.VISIBLE);
        holder.labelView.setText(medal.getName());
        // Glide is asked for an image only when there is a URL; an empty slot's icon is just
        // hidden.
        if (!empty) {
            Glide.with(holder.iconView).load(medal.getImgUrl()).into(holder.iconView);
        }
    }
}
