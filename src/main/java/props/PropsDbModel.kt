package props

/** The props store's prop under the name the live PK's logic imports. */
typealias PropsDbModel = propsdb.PropsDbModel
