/*
 * Places StyleLoopFragment in a plain activity with a DittoListener whose callbacks fill picked
 * and topic, feeds it three dittos built by ditto, and waits for the first one's rank label. A
 * click on Y2 starts the download; the list's first child fragment holds the DownloadDittoFragment
 * in its own child manager, and drawDownloadUntil drives it until picked is set. The checks
 * compare picked and topic with ditto 41's fields.
 */
package com.quasato.lorrenia.capturelib.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.lorrenia.quasato.general.bean.TopicModel;
import com.lorrenia.quasato.general.bean.tweet.VideoRespBean;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSearchActivityTest;
import dittocallback.DittoListener;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The capture page's ditto list (videos to sing along with), shown as the page shows it
 * (StyleLoopFragment.create with the page as its listener, given the server's dittos by appendData):
 * the current ditto's page with its rank label; Play downloads its video from the API replacement and
 * hands it to the page as the capture's music, with its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleLoopFragmentTest {
    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even when the test
     * fails midway.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * Builds a ditto whose video URL is /ditto/<id>.mp4 on the API replacement, with duration 12,
     * size 720 by 1280 and a topic; top sets the rank text the test waits for.
     */
    private static DittoBean ditto(long id, String topic, String top) {
        VideoRespBean video = new VideoRespBean();
        video.setMediaUrl(ApiServer.start() + "/ditto/" + id + ".mp4");
        video.setDuration(12);
        video.setWidth(720);
        video.setHeight(1280);
        TopicModel model = new TopicModel();
        model.setName(topic);
        DittoBean bean = new DittoBean();
        bean.setId(id);
        bean.setDittoId(String.valueOf(id));
        bean.setVideo(video);
        bean.setExtraInfo(model);
        bean.setNum(30);
        bean.setTopNum(top);
        return bean;
    }

    @Test
    public void playDownloadsTheCurrentDittoAndHandsItToThePage() throws Exception {
        // The server is started inside the test and answers only ditto 41's video, so a download
        // of any other ditto would get no body.
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/ditto/41.mp4", 200, "ditto-video");
        BgmSearchActivityTest.goOnline();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        CaptureAudioModel[] picked = new CaptureAudioModel[1];
        TopicModel[] topic = new TopicModel[1];
        StyleLoopFragment list = StyleLoopFragment.Factory.create(new DittoListener() {
            @Override
            public void onDittoSelected(CaptureAudioModel data, TopicModel topicModel) {
                picked[0] = data;
                topic[0] = topicModel;
            }

            @Override
            public boolean isDittoSelected() {
                // Reports a ditto as selected once picked has been filled, tying the fragment's
                // check to this test's result.
                return picked[0] != null;
            }

            @Override
            public boolean isExiting() {
                return false;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Dittos 42 and 43 have no rank text, so Top 1 can only be ditto 41's label, which marks
        // its page as the one shown.
        list.appendData(Arrays.asList(ditto(41, "Summer", "Top 1"), ditto(42, "Rain", null), ditto(43, "Snow", null)), true);
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.findShown(root, "Top 1") != null);

        root.findViewById(R.id.Y2).performClick();
        // The download dialog lives in this child fragment's own manager, so it is looked up there
        // and not on the activity.
        Fragment loop = list.getChildFragmentManager().getFragments().get(0);
        BgmSearchActivityTest.drawDownloadUntil(loop.getChildFragmentManager(), DownloadDittoFragment.class.getName(),
                root, () -> picked[0] != null);

        assertEquals(41L, picked[0].getId());
        // The ditto's duration of 12 is expected back as 12000, that is, multiplied by 1000.
        assertEquals(12000L, picked[0].getDuration());
        assertTrue("a ditto is a video", picked[0].isVideoFile());
        assertNotNull("its video was downloaded", picked[0].getPath());
        // The topic comes from ditto 41's extra info, set to Summer.
        assertEquals("Summer", topic[0].getName());
    }
}
