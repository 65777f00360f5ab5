/*
 * A callback pair that receives parameter maps for exposure and click logging.
 */
package app.trend.adapter

interface LogCallback {
    fun logExposure(logParams: Map<String, Any?>)
    fun logClick(logParams: Map<String, Any?>)
}
