// The API stand-in's files: the documents the constants link to (stubs/host/docs/<name>), the files the app
// uploaded (collection "files": "_id", "bytes"), and the two ends of the Help page's connection test (the image
// it downloads from its media host and the upload to BuildConfig.TEST_CONNECTION_BASE_URL), both pointed here.
package standin

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import standin.ApiStandIn.Companion.error
import standin.ApiStandIn.Companion.ok
import java.io.File
import java.util.Random

private fun file(bytes: ByteArray, name: String) = MockResponse().setResponseCode(200).setBody(Buffer().write(bytes))
    .setHeader("Content-Type", when (name.substringAfterLast('.').lowercase()) {
        "pdf" -> "application/pdf"; "jpg", "jpeg" -> "image/jpeg"; "png" -> "image/png"; else -> "application/octet-stream"
    })

/** The connection test's image: as big as the app assumes it is (2,900,000 bytes); it only times the transfer. */
private val testImage by lazy { ByteArray(2_900_000).also { Random(1).nextBytes(it) } }

fun ApiStandIn.fileRoutes() = listOf(
    Route("GET", "/docs/{name}") { call ->
        val doc = File("stubs/host/docs", call.param("name")!!)
        if (doc.isFile) file(doc.readBytes(), doc.name) else error(404, "No such document.")
    },
    Route("GET", "/files/{id}") { call ->
        val id = call.param("id")
        val stored = call.store.list("files").firstOrNull { it["_id"] == id }
        if (stored == null) error(404, "No such file.") else file(stored["bytes"] as ByteArray, id!!)
    },
    Route("GET", "/static/media/background.jpg") { file(testImage, "background.jpg") },
    Route("POST", "/api/v4/patient/newUploadImageForTestConnection") { call ->
        val user = call.user ?: return@Route ApiStandIn.unauthorized
        val (name, bytes) = call.files["picture"] ?: return@Route error(400, "No picture.")
        call.store.list("connectionTests").add(mutableMapOf("userId" to user["_id"], "name" to name, "size" to bytes.size))
        ok("Uploaded", mapOf("size" to bytes.size))
    },
)
