// Stand-in for the API server's socket.io endpoint (SocketIOManager's URL, which can't be had here): the served
// socket.io server (io.socket:socket.io-server, over its engine.io server) on the API stand-in's MockWebServer, whose
// WebSocket upgrade carries engine.io's websocket transport. When a patient joins "PATIENTS" or logs in on it, it
// sends PATIENT_HOME_PAGE_DATA computed from the API stand-in's records: the doctors online ("doctors" records not
// marked "online": false), the queue (consults in status 1, oldest first) and each queued patient's wait; and it
// sends it to the patients again whenever that changes (update(), after each change the API stand-in makes).
package standin

import io.socket.engineio.server.EngineIoServer
import io.socket.engineio.server.EngineIoWebSocket
import io.socket.socketio.server.SocketIoServer
import io.socket.socketio.server.SocketIoSocket
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class SocketStandIn(private val store: Store) {
    private val engine = EngineIoServer()
    private val patients = SocketIoServer(engine).namespace("/")
    private var sent = ""

    init {
        patients.on("connection") { args ->
            val socket = args[0] as SocketIoSocket
            socket.on("join") { room -> socket.joinRoom(room[0].toString()); socket.send("PATIENT_HOME_PAGE_DATA", homePageData()) }
            socket.on("message") { message ->
                if (JSONObject(message[0].toString()).optString("type") == "patientLogin") socket.send("PATIENT_HOME_PAGE_DATA", homePageData())
            }
        }
    }

    /** The doctors online, and the queue with each patient's wait: five minutes a turn for each doctor, at least five. */
    fun homePageData(): JSONObject = synchronized(store) {
        val online = store.list("doctors").count { it["online"] != false }
        val queue = JSONArray()
        store.list("consults").filter { it["status"] == 1.0 }.forEachIndexed { position, consult ->
            @Suppress("UNCHECKED_CAST")
            val patient = consult["patientId"] as Map<String, Any?>
            queue.put(JSONObject().put("patientId", patient["_id"]).put("waitTime", 5 + 5 * position / maxOf(online, 1)))
        }
        JSONObject().put("onlineDoctorCount", online).put("queue", queue)
    }

    /** Sends the home-page data to the patients again if it changed since it was last sent to them. */
    fun update() = synchronized(store) {
        val data = homePageData()
        if (data.toString() != sent) patients.broadcast("PATIENTS", "PATIENT_HOME_PAGE_DATA", data)
        sent = data.toString()
    }

    /** Answers a request for /socket.io/: engine.io over the WebSocket the request upgrades to. */
    fun handle(request: RecordedRequest): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        private var transport: EngineIoWebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val url = request.requestUrl!!
            transport = object : EngineIoWebSocket() {
                override fun getQuery() = url.queryParameterNames.associateWith { url.queryParameter(it)!! }
                override fun getConnectionHeaders() = request.headers.toMultimap()
                override fun write(message: String) { webSocket.send(message) }
                override fun write(message: ByteArray) { webSocket.send(okio.ByteString.of(*message)) }
                override fun close() { webSocket.close(1000, null) }
            }
            engine.handleWebSocket(transport)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            transport?.emit("message", text)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            transport?.emit("close")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            transport?.emit("close")
        }
    })

    fun shutdown() = engine.shutdown()
}
