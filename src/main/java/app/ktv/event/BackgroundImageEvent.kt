package app.ktv.event

import com.lorrenia.quasato.ktv.bean.KtvBgImgBean

/**
 * Description ktv背景图
 */
class BackgroundImageEvent(val bgImgBean: KtvBgImgBean?)
