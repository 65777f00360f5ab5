package com.lorrenia.live.module.gift.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.module.gift.component.GiftComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import listener.GiftActionListener;

/** The gift panel's list: a tapped gift cell reaches the panel's listener once, with its gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftAdapterTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void tappingAGiftCellReportsItsGift() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new FrameLayout.LayoutParams(500, 2000));

        GiftAdapter adapter = new GiftAdapter("gift", -1, 1);
        List<GiftInfoModel> tapped = new ArrayList<>();
        adapter.setListener(new GiftActionListener() {
            @Override
            public void onGiftClick(GiftInfoModel gift, int position) {
                tapped.add(gift);
            }
        });
        list.setAdapter(adapter);

        GiftInfoModel rose = new GiftInfoModel();
        rose.gift_id = 7;
        rose.giftName = "Rose";
        rose.gold = 10;
        adapter.q(Collections.<Object>singletonList(new GiftComponent.GiftItem(7, rose, false)));
        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);

        list.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(rose), tapped);
    }
}
