package com.linecorp.linesdk.auth

import com.linecorp.linesdk.Scope

/** Stand-in for the LINE SDK's LineAuthenticationParams (a sign-in service, not rebuilt): the scopes a login asks for. */
class LineAuthenticationParams private constructor(val scopes: List<Scope>) {

    class Builder {
        private var scopes: List<Scope> = emptyList()

        fun scopes(scopes: List<Scope>): Builder = apply { this.scopes = scopes }

        fun build(): LineAuthenticationParams = LineAuthenticationParams(scopes)
    }
}
