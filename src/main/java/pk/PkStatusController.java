package pk;

import com.lorrenia.livelib.bean.PkNotifyBean;
import com.lorrenia.quasato.online.smgateway.bean.response.GetPkStatusRes;

/** Takes a live room's PK notifies and status replies and tells the room's PK logic the PK's steps. */
public interface PkStatusController {
    void handleNotify(PkNotifyBean notify);

    void handlePkStatus(GetPkStatusRes status);

    void syncPkStatus(long roomId);

    void reset();

    void release();
}
