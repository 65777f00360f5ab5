/*
 * Request kinds: four standard verbs plus DELETE with a body and multipart.
 */
package net

enum class HttpMethod {
    GET, POST, PUT, DELETE, DELETE_BODY, MULTIPART
}
