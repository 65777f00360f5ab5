/*
 * Holds one nullable tenor id under the key "tenor_id".
 */
package com.lorrenia.quasato.general.expression.bean

import he.c_2

class ExpressionTenorIdParams(@c_2("tenor_id")
                              val tenorId: String?
)
