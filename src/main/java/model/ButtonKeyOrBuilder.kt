package model

/** The shop's save/use answer under the name the shop's API service imports. */
typealias ButtonKeyOrBuilder = result.ButtonKeyOrBuilder
