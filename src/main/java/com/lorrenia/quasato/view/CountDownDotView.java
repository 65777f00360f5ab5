/*
 * Row of four dots showing how many time cells remain; setDotCount first makes every dot visible,
 * then hides the unused ones.
 */
package com.lorrenia.quasato.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melodi.android.melodi.R;

public class CountDownDotView extends LinearLayout {
    @BindView(R.id.dot01)
    View dot01;
    @BindView(R.id.dot02)
    View dot02;
    @BindView(R.id.dot03)
    View dot03;
    @BindView(R.id.dot04)
    View dot04;
    private View[] dots;

    /**
     * 剩余的时间格数
     * @param position 0-4
     */
    public void setDotCount(int position){
        if(position < 0 || position > 4) return;

        for(int i = 0; i < 4 ; i++){
            dots[i].setVisibility(VISIBLE);
        }

        //剩余的时间
        int leaveTime = 4 - position;

        // Hides dots from the end. Position 1 gives leaveTime 3, which hides dots 3, 2 and 1 and
        // leaves dot 0 shown; 4 shows all dots and 0 hides all. Values outside 0-4 change nothing.
        for (int i = 0; i < leaveTime; i++) {
            dots[4 - i - 1].setVisibility(INVISIBLE);
        }
    }

    protected CountDownDotView() {
        super(null);
    }
}
