/*
 * Five-star rating row driven by taps. Each star gets a listener holding its index; a tap sets the
 * count to that index plus one, redraws the stars and notifies the optional RatingListener. Lit
 * stars each use their own icon by position, while unlit ones share one empty icon.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melodi.android.melodi.R;

public class RatingBarView extends LinearLayout {

    /**
     * Starts at 0 and changes only through star taps; getStarCount reads it.
     */
    private int starCount;
    private RatingListener listener;

    /**
     * Must not exceed five, the length of both starViews and starIcons, or setStar indexes past
     * their ends.
     */
    private int maxStars = 5;
    private int emptyIcon = R.drawable.rating_icon_empty;
    private static final int[] starIcons = {
            R.drawable.rating_icon_01,
            R.drawable.rating_icon_02,
            R.drawable.rating_icon_03,
            R.drawable.rating_icon_04,
            R.drawable.rating_icon_05
    };
    private ImageView[] starViews = new ImageView[5];

    public RatingBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a root given, the layout is attached to this view and the returned view is this
        // view itself, so the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_rating_layout, this);
        ImageView v01 = (ImageView) view.findViewById(R.id.rating_01);
        ImageView v02 = (ImageView) view.findViewById(R.id.rating_02);
        ImageView v03 = (ImageView) view.findViewById(R.id.rating_03);
        ImageView v04 = (ImageView) view.findViewById(R.id.rating_04);
        ImageView v05 = (ImageView) view.findViewById(R.id.rating_05);

        starViews[0] = v01;
        starViews[1] = v02;
        starViews[2] = v03;
        starViews[3] = v04;
        starViews[4] = v05;

        for (int i = 0; i < starViews.length ; i++) {
            starViews[i].setOnClickListener(new StarClickListener(i));
            starViews[i].setImageResource(emptyIcon);
        }
    }


    /**
     * 根据数量设置星星高亮
     */
    private void setStar(int count){
        // Clamps to the range 0 to maxStars: 7 becomes 5 and -2 becomes 0.
        if(count > maxStars) count = maxStars;
        if(count < 0) count = 0;

        for (int i = 0; i < count ; i++) {
            starViews[i].setImageResource(starIcons[i]);
        }

        // Runs from the last star down to count. After a tap on the third star, stars 0 to 2 show
        // icons 01 to 03 and stars 4 and 3 show the empty icon.
        for (int i = maxStars - 1; i >= count; i--) {
            starViews[i].setImageResource(emptyIcon);
        }
    }


    /**
     * 获取星星数量
     */
    public int getStarCount(){
        return starCount;
    }


    public void setOnRatingListener(RatingListener listener){
        this.listener = listener;
    }

    class StarClickListener implements OnClickListener{
        private int position;

        public StarClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // Tapping the same star again sets the same count and still notifies the listener.
            starCount = position + 1;
            setStar(starCount);
            if(listener != null) listener.onRatingChanged(starCount);
        }
    }

    public interface RatingListener{
        void onRatingChanged(final int starCount);
    }
}
