/*
 * Produces a new, empty ArrayList of ItemList.ListItem on every invocation.
 */
package com.lorrenia.quasato.user.view

import java.util.ArrayList

import user.award.ItemList

internal object ListFactory : () -> ArrayList<ItemList.ListItem> {
    override fun invoke(): ArrayList<ItemList.ListItem> = arrayListOf()
}
