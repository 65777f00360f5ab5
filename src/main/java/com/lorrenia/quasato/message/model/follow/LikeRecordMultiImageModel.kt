/*
 * Builds the row for a like that spans several recordings. convertFromMessageBean stores the
 * recording count, users and objects from a MessageItemBean, and buildMessageContent turns the
 * count into text for the "sm_text" slot of the template line. Unlike the single-recording row,
 * this class extends BaseModel and passes no recording name or id.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageObjectBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.BaseModel
import com.melodi.android.melodi.R

/** A message row: "<user> liked <text> recordings". */
class LikeRecordMultiImageModel : BaseModel() {
    @JvmField
    var recordingNum: Int = 0
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var recordingInfoModels: List<MessageObjectBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        recordingNum = messageBean.recordingNum
        userModels = messageBean.messageUserBeanList
        recordingInfoModels = messageBean.objects
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The count is rendered with toString, so a recordingNum of 4 gives "4", and a model never
        // converted gives "0".
        return ContentBuilder.line(ctx, R.string.message_like_record_multi_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(recordingNum.toString()))
    }
}
