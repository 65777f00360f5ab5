package com.lorrenia.livelib.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.quasato.online.presenter.QuickSendGiftPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import repository.GiftRepository;

/**
 * The live's quick send gift confirm (no built page opens it): its presenter works over the gift repository it
 * was given, is made once, and the page is logged as the live's entertainment page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveQuickSendGiftConfirmDialogTest {

    @Test
    public void itsPresenterIsOverTheGivenRepositoryAndItsPageIsTheLivesEntertainment() {
        LiveQuickSendGiftConfirmDialog dialog =
                new LiveQuickSendGiftConfirmDialog(new GiftInfoModel(), GiftRepository.INSTANCE);
        assertTrue(dialog.getPresenter() instanceof QuickSendGiftPresenterImpl);
        assertSame(GiftRepository.INSTANCE, ((QuickSendGiftPresenterImpl) dialog.getPresenter()).getRepository());
        assertSame("made once", dialog.getPresenter(), dialog.getPresenter());
        assertEquals("live_entertainment", dialog.getPageName());
    }
}
