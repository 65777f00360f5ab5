/*
 * Holds a nullable mutable list of tenor ids under the key "tenor_ids".
 */
package com.lorrenia.quasato.general.expression.bean

import he.c_2

class ExpressionTenorIdListParams(@c_2("tenor_ids")
                                  val tenorIdList: MutableList<String>?
)
