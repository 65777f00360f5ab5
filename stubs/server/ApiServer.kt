/*
 * Stands in for the app's own HTTP API servers, which can't be had here: a small server on this
 * machine that the app's requests reach through the setting melodi.api.url (start() sets it).
 * It keeps every request it is sent, answers a path with what a run or test gave for it, and
 * otherwise with the last body the app itself sent to that path; a path with neither gets a 404
 * in the API's error form. An upload's request for storage links is answered with links to this
 * server's files/ paths, which keep the file that is put there. An account's e-mail sign-in, its
 * mailed one-time codes and its password change follow the account's rules (accountAnswer).
 */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

object ApiServer {

    /** One request as the server got it; path is without the query. */
    data class Received(val method: String, val path: String, val query: String?, val body: String)

    private class Answer(val status: Int, val body: String)

    private var server: HttpServer? = null

    private val answers = HashMap<String, Answer>()

    private val sent = HashMap<String, String>()

    /** Every request, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    /** The last request whose path ends with pathEnd; requests that an earlier run left going may come between. */
    @JvmStatic
    fun lastTo(pathEnd: String): Received? = received.lastOrNull { it.path.endsWith(pathEnd) }

    /**
     * At first the app's own address (BaseRepository.baseUrl: the setting, else the default), which clients made
     * before start() keep; a run that sets melodi.api.url beforehand keeps apart from other runs on this machine.
     */
    private var lastPort = System.getProperty("melodi.api.url")?.substringAfterLast(':')?.toIntOrNull() ?: 18080

    /** Starts the server on a free port of this machine and points the app's API setting at it. */
    @Synchronized
    @JvmStatic
    fun start(): String {
        // The address the app's clients read is the JVM's, which another sandbox's server (its own statics) may have moved.
        server?.let { System.setProperty("melodi.api.url", url(it)); return url(it) }
        // The same port as the last run where it can be had: API clients that the app keeps for the process still reach it.
        val started = try {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0)
        } catch (e: java.net.BindException) {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        }
        lastPort = started.address.port
        started.createContext("/") { exchange -> handle(exchange) }
        started.start()
        server = started
        System.setProperty("melodi.api.url", url(started))
        return url(started)
    }

    private fun url(server: HttpServer) = "http://localhost:${server.address.port}"

    @Synchronized
    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
        // The setting stays: a client that the app's background start makes after a test ends still
        // points at this port, which the next start() takes again.
    }

    /** Forgets the requests, the answers given and what was sent, and the accounts. */
    @Synchronized
    @JvmStatic
    fun reset() {
        received.clear()
        synchronized(answers) {
            answers.clear()
            sent.clear()
            passwords.clear()
            account = null
            mailedCode = null
        }
    }

    /** The accounts' passwords by e-mail: a first sign-in's, then the one last set (account/email/pwd/set). */
    private val passwords = HashMap<String, String>()

    /** The e-mail of the last sign-in taken: the account that the account pages' requests are for. */
    private var account: String? = null

    /** The one-time code last mailed to the account (account/operation/otp/email), which its operations must give. */
    @JvmStatic
    var mailedCode: String? = null
        private set

    private fun refusal(message: String) = Answer(400, org.json.JSONObject().put("error", org.json.JSONObject().put("code", 400).put("message", message)).toString())

    /**
     * The account's own rules: an e-mail sign-in must give the account's password (null lets the answer go
     * on as for any path), an operation's code is mailed and checked, and the password change takes the code
     * and the old password.
     */
    private fun accountAnswer(method: String, path: String, body: String): Answer? {
        val json = runCatching { org.json.JSONObject(body) }.getOrNull()
        return when {
            method == "POST" && path.endsWith("/sm/login") && json?.has("email") == true -> {
                val email = json.optString("email")
                if (passwords.getOrPut(email) { json.optString("password") } != json.optString("password")) {
                    refusal("The password is wrong")
                } else {
                    account = email
                    null
                }
            }
            method == "GET" && path.endsWith("/account/operation/otp/email") -> {
                mailedCode = (100000..999999).random().toString()
                Answer(200, "{}")
            }
            method == "POST" && path.endsWith("/account/operation/otp/email/verify") ->
                Answer(200, if (mailedCode != null && json?.optString("verification_code") == mailedCode) "{}" else "{\"message\":\"The code is wrong\"}")
            method == "POST" && path.endsWith("/account/email/pwd/set") -> when {
                mailedCode == null || json?.optString("verification_code") != mailedCode -> refusal("The code is wrong")
                account == null || passwords[account] != json?.optString("old_password") -> refusal("The old password is wrong")
                else -> {
                    passwords[account!!] = json!!.optString("password")
                    mailedCode = null
                    Answer(200, "{}")
                }
            }
            else -> null
        }
    }

    /** The answer to method on every path that ends with pathEnd (without the query), until reset. */
    @JvmStatic
    fun answer(method: String, pathEnd: String, status: Int, body: String) {
        synchronized(answers) { answers["$method $pathEnd"] = Answer(status, body) }
    }

    private fun given(method: String, path: String): Answer? =
        answers.entries.firstOrNull { (key, _) ->
            key.substringBefore(' ') == method && path.endsWith(key.substringAfter(' '))
        }?.value

    private var uploads = 0

    /**
     * Storage links for the files an upload asks room for (one a content type it names): paths on
     * this server, where a PUT keeps the file's body and a GET gives it back.
     */
    private fun uploadLinks(exchange: HttpExchange, body: String): String {
        val count = runCatching { org.json.JSONObject(body).optJSONArray("content_types")?.length() ?: 0 }.getOrDefault(0)
        val base = "http://localhost:${exchange.localAddress.port}/files/"
        val links = org.json.JSONArray()
        repeat(count) { links.put(base + (++uploads)) }
        return org.json.JSONObject().put("paths", links).toString()
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val body = exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
        val answer = synchronized(answers) {
            accountAnswer(method, path, body) ?: given(method, path) ?: when {
                method == "POST" && path.endsWith("/upload/urls") -> Answer(200, uploadLinks(exchange, body))
                // a saved voice range is what the range query answers from then on
                method == "POST" && path.endsWith("/user/scale-lv/save") -> {
                    sent[path.removeSuffix("/save")] = org.json.JSONObject().put("data", org.json.JSONObject(body)).toString()
                    Answer(200, "{}")
                }
                // a heartbeat chorus pick box opened by its reward's key gives the gift that the reward named
                method == "POST" && path.endsWith("/heartbeat-chorus/box/open") -> {
                    val box = org.json.JSONObject(body)
                    if (box.optString("key").isEmpty()) refusal("No such box")
                    else Answer(200, org.json.JSONObject().put("data", org.json.JSONObject()
                        .put("gift_id", box.optInt("gift_id")).put("gift_icon", box.optString("gift_icon"))).toString())
                }
                method != "GET" && method != "DELETE" -> {
                    sent[path] = body
                    Answer(200, "{}")
                }
                sent.containsKey(path) -> Answer(200, sent.getValue(path))
                else -> null
            }
        } ?: Answer(404, "{\"error\":{\"code\":404,\"message\":\"nothing at $path\"}}")
        // kept once its answer is picked: a run that sees the request and then gives a new answer doesn't change this one
        received.add(Received(method, path, exchange.requestURI.rawQuery, body))
        val bytes = answer.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
