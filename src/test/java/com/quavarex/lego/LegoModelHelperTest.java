/*
 * Rows are found by room id: two PartySquareRoomBean items with ids 7 and 9 are given to the
 * adapter, then a new bean with id 9 and one with the unlisted id 11 are passed in turn, with
 * identity checks on each slot afterwards.
 */
package com.quavarex.lego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list finds a row to update by the index its module's Lego factory gives the row's model. */
@RunWith(RobolectricTestRunner.class)
public class LegoModelHelperTest {

    static class RoomComponent extends LegoComponent<RecyclerView.ViewHolder, PartySquareRoomBean> {
        @Override
        public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindData(RecyclerView.ViewHolder holder, PartySquareRoomBean model) {
            ((TextView) holder.itemView).setText(model.roomName);
        }
    }

    /**
     * Builds a bean with only the room id and name set, the two fields the test and RoomComponent
     * read.
     */
    private static PartySquareRoomBean room(long id, String name) {
        PartySquareRoomBean room = new PartySquareRoomBean();
        room.roomId = id;
        room.roomName = name;
        return room;
    }

    @Test
    public void anUpdatedRoomReplacesTheRowWithItsRoomId() {
        LegoAdapter adapter = new LegoAdapter();
        adapter.D(true);
        adapter.B(new RoomComponent());
        PartySquareRoomBean first = room(7, "Evening songs");
        PartySquareRoomBean second = room(9, "Duets");
        adapter.q(Arrays.asList(first, second));

        PartySquareRoomBean renamed = room(9, "Duets all night");
        // renamed is a distinct object with id 9; it must take slot 1 while first, id 7, stays the
        // same instance in slot 0.
        adapter.w(renamed);
        assertSame(first, adapter.u().get(0));
        assertSame(renamed, adapter.u().get(1));

        // Id 11 matches no row, so the list must keep its two entries and slot 1 must still hold
        // renamed.
        adapter.w(room(11, "Not listed"));
        assertEquals(2, adapter.u().size());
        assertSame(renamed, adapter.u().get(1));
    }
}
