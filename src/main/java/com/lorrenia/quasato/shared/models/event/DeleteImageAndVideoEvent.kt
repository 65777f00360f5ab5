package com.lorrenia.quasato.shared.models.event

//删除图片、视频或音频
class DeleteImageAndVideoEvent(val tweetId: String?, val bgmUrl:String){
}
