/*
 * Stands in for Cronet's engine type (org.chromium.net:cronet-api, not served on Maven Central): the
 * type the media manager's QUIC path names. No engine is made in this build (cronet.CronetEngineProvider).
 */
package org.chromium.net

abstract class CronetEngine
