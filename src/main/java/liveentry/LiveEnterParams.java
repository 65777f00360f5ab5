/*
 * Holds how a live room is opened as plain mutable fields with getters and setters. Each field is
 * null or false until it is set.
 */
package liveentry;

import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.general.bean.LiveModel;

/** How a live room is opened: its live, its tracking from the feed, the source and page it is opened from. */
public class LiveEnterParams {
    /**
     * LiveOpenHelper.open returns at once when this is null. Otherwise the room's link is built
     * from its roomId and live_id, and its creatorUid picks the session.
     */
    private LiveModel liveModel;
    /**
     * Set on the anchor's room session as its logBypass before the room's link is opened.
     */
    private LogBypassBean logBypassBean;
    private String rInfo;
    /**
     * Passed into the room link as the source the room is opened with.
     */
    private String source;
    private String page;
    private boolean fromFeedCard;

    public LiveModel getLiveModel() { return liveModel; }
    public void setLiveModel(LiveModel liveModel) { this.liveModel = liveModel; }
    public LogBypassBean getLogBypassBean() { return logBypassBean; }
    public void setLogBypassBean(LogBypassBean logBypassBean) { this.logBypassBean = logBypassBean; }
    public String getRInfo() { return rInfo; }
    public void setRInfo(String rInfo) { this.rInfo = rInfo; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }
    public boolean isFromFeedCard() { return fromFeedCard; }
    public void setFromFeedCard(boolean fromFeedCard) { this.fromFeedCard = fromFeedCard; }
}
