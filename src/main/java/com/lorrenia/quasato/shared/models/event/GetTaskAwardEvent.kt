package com.lorrenia.quasato.shared.models.event

// 日常任务是否更新
class GetTaskAwardEvent(var isGeted: Boolean = false)
