package com.lorrenia.quasato.shared.models.bean

/** A chorus's intimate relation as its tag shows it: the gateway's [IntimateInfo] (icon, link, keepsake) under the name the views use. */
typealias IntimateInfoBean = com.lorrenia.quasato.online.smgateway.bean.IntimateInfo
