package mk

import com.lorrenia.quasato.general.base.PagedResponse
import com.seldarel.community.bean.CommunitySearchInfo

/** A page of community search results, under the name the community API imports. */
typealias BucketViewModel = PagedResponse<CommunitySearchInfo>
