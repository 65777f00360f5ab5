package com.lorrenia.quasato.growth.purse

/** A body of the API (ApiService); Gson reads and writes it: the mission award guides, the same fields as PurseTaskConfig. */
class AwardGuideModel : PurseTaskConfig()
