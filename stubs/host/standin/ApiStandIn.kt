// Stand-in for the app's API server (BuildConfig.BASE_URL, which can't be had here): a small working
// replacement on 127.0.0.1, served by OkHttp's MockWebServer. Every answer is computed from the request and
// the stand-in's own state: the records in the seed/ files beside it, and what the app has sent it since.
// Each area of the API is a file of routes beside this one (AccountRoutes.kt, ...).
package standin

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID

typealias Record = MutableMap<String, Any?>

class Route(val method: String, val path: String, val handle: (Call) -> MockResponse)

/**
 * The stand-in's records: one list of records a collection ("users", "ihiRecords", ...), first read from the
 * seed files (each a JSON object of collections; "constants" is the one record of the constants).
 */
class Store(seed: File) {
    private val collections = HashMap<String, MutableList<Record>>()
    val constants: Record = HashMap()

    init {
        val type = object : TypeToken<MutableMap<String, Any?>>() {}.type
        for (file in seed.listFiles { f -> f.name.endsWith(".json") }!!.sorted()) {
            val root: MutableMap<String, Any?> = ApiStandIn.gson.fromJson(file.readText(), type)
            @Suppress("UNCHECKED_CAST")
            (root.remove("constants") as Record?)?.let { constants.putAll(it) }
            @Suppress("UNCHECKED_CAST")
            root.forEach { (name, records) -> list(name).addAll(records as List<Record>) }
        }
    }

    @Synchronized
    fun list(name: String): MutableList<Record> = collections.getOrPut(name) { ArrayList() }

    fun newId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 24)
}

/** One request, with its parameters however the app sent them (query, form or multipart). */
class Call(val request: RecordedRequest, val stub: ApiStandIn, val pathParams: Map<String, String>) {
    val store get() = stub.store
    val url = request.requestUrl!!
    val form: Map<String, String> by lazy {
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) emptyMap()
        else request.body.clone().readUtf8().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
    }
    private val multipart: Pair<Map<String, String>, List<Triple<String, String, ByteArray>>> by lazy {
        val type = request.getHeader("Content-Type") ?: ""
        val fields = HashMap<String, String>()
        val files = ArrayList<Triple<String, String, ByteArray>>()
        if (type.startsWith("multipart/")) {
            MultipartReader(request.body.clone(), type.substringAfter("boundary=").trim('"')).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: continue
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (filename != null) files.add(Triple(name, filename, part.body.readByteArray()))
                    else fields[name] = part.body.readUtf8()
                }
            }
        }
        fields to files
    }
    val parts get() = multipart.first
    /** Uploaded files by part name: (file name, bytes). */
    val files get() = multipart.second.associate { (name, filename, bytes) -> name to (filename to bytes) }
    /** Every uploaded file, in order, as (part name, file name, bytes): several may share a part name. */
    val fileList get() = multipart.second

    fun param(name: String): String? = form[name] ?: parts[name] ?: url.queryParameter(name) ?: pathParams[name]

    /** The user whose access token came in the authorization header. */
    val user: Record? by lazy {
        val token = request.getHeader("authorization")?.removePrefix("bearer ")
        store.list("users").firstOrNull { token != null && it["accessToken"] == token }
    }
}

class ApiStandIn(seed: File = File("stubs/host/seed")) {
    val store = Store(seed)
    private val server = MockWebServer()
    private val routes: List<Route> = accountRoutes() + consultRoutes() + cardRoutes() + profileRoutes() + messageRoutes() + addressRoutes() +
        requestRoutes() + callRoutes() + fileRoutes()
    val socket = SocketStandIn(store)

    /** Starts serving on 127.0.0.1 and points the app at it; returns the base URL. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        System.setProperty("instantconsult.api.url", url)
        System.setProperty("instantconsult.address.url", url("/autocomplete"))
        System.setProperty("instantconsult.socket.url", url)
        System.setProperty("instantconsult.test_connection.url", url)
        System.setProperty("instantconsult.test_connection.image", url("/static/media/background.jpg"))
        return url
    }

    fun url(path: String) = server.url(path).toString()

    fun shutdown() {
        socket.shutdown()
        try {
            server.shutdown()
        } catch (e: IOException) {
            // a call the app left open at the end (its sockets are closed all the same)
        }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (path == "/socket.io/") return socket.handle(request)
        for (route in routes) {
            if (route.method != request.method) continue
            val want = route.path.split("/")
            val got = path.split("/")
            if (want.size != got.size) continue
            val params = HashMap<String, String>()
            if (want.indices.all { i ->
                    if (want[i].startsWith("{")) { params[want[i].trim('{', '}')] = got[i]; true } else want[i] == got[i]
                }) {
                val call = Call(request, this, params)
                return synchronized(store) { route.handle(call) }.also { socket.update() }
            }
        }
        return error(404, "No such endpoint: ${request.method} $path")
    }

    companion object {
        val gson = GsonBuilder().serializeNulls().create()!!

        fun json(code: Int, body: Any?): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

        fun ok(message: String, data: Any? = null) = json(200, mapOf("statusCode" to 200, "message" to message, "data" to data))

        fun error(code: Int, message: String) = json(code, mapOf("statusCode" to code, "message" to message))

        val unauthorized get() = error(401, "Your session has expired. Please log in again.")
    }
}
