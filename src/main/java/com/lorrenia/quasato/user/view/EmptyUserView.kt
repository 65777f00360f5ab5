/*
 * Declares an empty class with no members, state or behavior.
 */
package com.lorrenia.quasato.user.view

class EmptyUserView
