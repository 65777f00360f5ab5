/*
 * Splits an emoji list into ViewPager pages of up to eight, each a four-by-two PageGridView with
 * its own EmojiGridAdapter. setEmojiList rebuilds both lists, reverses them in right-to-left
 * layouts and notifies the pager. instantiateItem adds the prebuilt grid and initializes it on
 * first display, and destroyItem removes it. Clicks on any grid reach the EmojiClickListener given
 * to the constructor, touches show a cell's highlight only while pressed, and onPageSelected
 * records the selected page in currentPage.
 */
package app.emoji;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrenia.live.R;
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity;
import com.lorrenia.live.module.gift.view.PageGridView;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import emojipanel.EmojiClickListener;

public class EmojiPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    /**
     * Parallel lists: index i in one belongs with index i in the other, kept aligned by adding and
     * reversing them together.
     */
    private List<PageGridView> gridViews = new ArrayList<>();
    private List<EmojiGridAdapter> gridAdapters = new ArrayList<>();
    protected Context context;
    int selectedPosition = -1;
    public int currentItem = -1;
    /**
     * Set only in onPageSelected.
     */
    int currentPage = 0;

    EmojiClickListener emojiListener;

    public EmojiPagerAdapter(Context context, EmojiClickListener listener) {
        this.context = context;
        emojiListener = listener;
    }

    public int getGridCount() {
        return gridViews.size();
    }

    public void setEmojiList(List<EmojiInfoEntity> dataList) {
        // dataList must not be null; an empty list leaves zero pages.
        final int listCount = dataList.size();
        final int GRID_COUNT = 8;

        gridViews.clear();
        gridAdapters.clear();

        // The outer loop does not advance i itself; the inner loop does, taking up to GRID_COUNT
        // items per page, so 19 emoji give pages of 8, 8 and 3.
        for (int i = 0; i < listCount; ) {
            List<EmojiInfoEntity> itemList = new ArrayList<>();
            for (int j = 0; j < GRID_COUNT && i < listCount; j++, i++) {
                itemList.add(dataList.get(i));
            }
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, itemList);

            PageGridView gridView = new PageGridView(context);
            gridView.setBackgroundColor(context.getResources().getColor(R.color.e));

            // Four columns by two rows make eight cells, matching GRID_COUNT.
            gridView.setColumnCount(4);
            gridView.setRowCount(2);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemTouchListener(itemTouchListener);
            gridView.setAdapter(adapter);

            gridAdapters.add(adapter);
            gridViews.add(gridView);
        }
        // Right-to-left layouts reverse the page order only, so three pages become third, second,
        // first while the emoji inside each page keep their order.
        if (ResourceUtils.isRtl()) {
            Collections.reverse(gridAdapters);
            Collections.reverse(gridViews);
        }
        notifyDataSetChanged();

        if (!gridViews.isEmpty()) {
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // The page object is the grid view itself, so it is removed directly; any exception is
            // printed and swallowed.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return gridViews.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to PagerAdapter's default, which reports every page as unchanged to
        // notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        try {
            // A failed addView, such as for a grid that already has a parent, is printed and
            // ignored; the grid is still initialized and returned.
            container.addView(gridViews.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PageGridView g = gridViews.get(position);
        // Initialization runs only once per grid, so a page that is destroyed and added again
        // keeps its earlier setup.
        if (!g.isInitialized())
            g.initialize();
        return gridViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * One listener shared by every grid; the click listener is read from the outer field at click
     * time.
     */
    private PageGridView.OnItemClickListener itemClickListener = new PageGridView.OnItemClickListener<EmojiInfoEntity>() {

        private EmojiInfoEntity entity;

        @Override
        public void onItemClick(EmojiInfoEntity emojiModel, View view, int position) {
            entity = emojiModel;
            EmojiClickListener emojiListener = EmojiPagerAdapter.this.emojiListener;
            // With no listener set, the click is dropped.
            if (emojiListener != null)
                emojiListener.onEmojiClick(view, emojiModel);
        }
    };
    private PageGridView.OnItemTouchListener itemTouchListener = new PageGridView.OnItemTouchListener<EmojiInfoEntity>() {
        private EmojiInfoEntity entity;

        @Override
        public boolean onItemTouch(EmojiInfoEntity entity, View view, MotionEvent event) {
            this.entity = entity;
            // The cell layout is expected to contain this highlight view; findViewById would
            // otherwise return null and setVisibility would throw.
            View mbgView = view.findViewById(R.id.G);
            // Only ACTION_DOWN shows the highlight; every other action, including moves, hides it.
            // The method returns false in every case.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mbgView.setVisibility(View.VISIBLE);
            } else {
                mbgView.setVisibility(View.INVISIBLE);
            }
            return false;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager's selected index is stored as is, so in right-to-left layouts index 0 is the
        // last page built.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
