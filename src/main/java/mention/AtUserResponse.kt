package mention

import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.user.model.BaseUserModel

/** A page of users to mention (ApiService's suggested and followed users): the users and the next page's URL. */
class AtUserResponse : PagedResponse<BaseUserModel>()
