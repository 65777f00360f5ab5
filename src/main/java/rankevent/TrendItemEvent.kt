package rankevent

import com.lorrenia.quasato.trend.bean.TrendResponseItemModel

/** The user's own entry on a billboard changed: the billboard pages show it in their "my rank" row. */
class TrendItemEvent(val item: TrendResponseItemModel?)
