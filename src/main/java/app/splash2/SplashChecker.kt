/*
 * Gate that shouldShowSplash consults; returning false blocks any splash ad.
 */
package app.splash2

interface SplashChecker {
    fun isSplashAllowed(): Boolean
}
