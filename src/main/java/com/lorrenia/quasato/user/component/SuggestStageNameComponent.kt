package com.lorrenia.quasato.user.component

/** The suggested stage names shown under the name field; each [Model] is one free name ([CountryItemModel] shows them). */
class SuggestStageNameComponent {
    class Model(val name: String)
}
