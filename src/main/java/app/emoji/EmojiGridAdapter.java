/*
 * Grid adapter for one page of emoji. It inflates each cell from a layout and, after the base
 * class's binding, loads the entity's icon into the cell's image view. EmojiPagerAdapter creates
 * one per page of up to eight emoji.
 */
package app.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrenia.live.R;
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity;
import com.lorrenia.live.module.gift.adapter.BaseGridAdapter;
import com.lorrenia.live.utils.ImageLoadUtils;

import java.util.List;

public class EmojiGridAdapter extends BaseGridAdapter<EmojiInfoEntity> {
    public EmojiGridAdapter(Context context, List<EmojiInfoEntity> list) {
        super(context, list);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout is not attached here and no parent is used to
        // resolve its root layout params.
        return layoutInflater.inflate(R.layout.W, null);
    }

    @Override
    public void bindView(View view, EmojiInfoEntity emojiModel, BaseGridAdapter.ViewHolder holder) {
        super.bindView(view, emojiModel, holder);
        ImageView iconView = (ImageView) holder.findView(R.id.Q0);
        // Loads the icon link from the entity, passing the platform's transparent color resource
        // as the third argument.
        ImageLoadUtils.loadImage(iconView, emojiModel.getIcon(), android.R.color.transparent);
    }
}
