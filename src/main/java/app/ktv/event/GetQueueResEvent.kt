package app.ktv.event

import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes

/**
 * Description 队列事件通知
 */
class GetQueueResEvent(val res: GetQueueRes)
