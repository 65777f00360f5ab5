/*
 * One playlist section with a name, an isMore flag and PlayListDetailModel entries; all three are
 * nullable, so a missing isMore differs from false.
 */
package com.lorrenia.quasato.profile.bean

import com.lorrenia.quasato.shared.models.PlayListDetailModel
import he.c_2

class ProfileSubPlayListSubResponse(@field:c_2("name")
                                    val name: String?,

                                    @field:c_2("is_more")
                                    val isMore: Boolean?,

                                    @field:c_2("lists")
                                    val playLists: List<PlayListDetailModel>?)
