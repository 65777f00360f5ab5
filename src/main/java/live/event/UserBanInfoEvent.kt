/*
 * Event pairing optional user info with an optional ban configuration.
 */
package live.event

import com.lorrenia.quasato.online.bean.BanUserConfig
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class UserBanInfoEvent(var userInfo: UserInfo?, var bankUserInfo: BanUserConfig?)
