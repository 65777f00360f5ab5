/*
 * Declares a presenter that adds nothing to FamilyNamePresenter.
 */
package com.lorrenia.quasato.familylib.presenter

import family.FamilyNamePresenter

class FamilyPlaceholderPresenter : FamilyNamePresenter()
