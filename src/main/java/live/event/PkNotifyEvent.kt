/*
 * Event wrapping a mutable, nullable PkNotifyBean.
 */
package live.event

import com.lorrenia.livelib.bean.PkNotifyBean

class PkNotifyEvent(var pkNotifyBean: PkNotifyBean?)
