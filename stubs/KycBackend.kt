// Stand-in for the KYC backend (the auth service and the digi-ocr service behind Constants.BASE_URL),
// for the tests and the README example: an okhttp MockWebServer on loopback, written from
// AuthRetroService and ScanningRetroService. It issues and checks tokens and stores the uploaded
// files; OCR, face-liveness judging and fingerprint matching are not rebuilt: it answers with what
// it stored.
package stubs

import com.google.gson.Gson
import java.io.File
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class KycBackend(private val userName: String, private val password: String, private val storage: File) : Dispatcher() {
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val server = MockWebServer().also {
        it.dispatcher = this
        it.start(InetAddress.getLoopbackAddress(), 0)
    }
    val baseUrl: String get() = server.url("/").toString()

    /** Expires every token issued so far, so that a session refresh can be run. */
    fun expireTokens() = tokens.clear()

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val authorization = request.headers.values("Authorization")
        if (path == "/auth/oauth/token") {
            if (Credentials.basic(userName, password) !in authorization) return status(401)
            return answer(mapOf("access_token" to UUID.randomUUID().toString().also { tokens.add(it) }))
        }
        val token = authorization.firstOrNull { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        return when {
            token == null || !tokens.contains(token) -> status(401)
            path == "/auth/api/logout" -> answer(mapOf("revoked" to tokens.remove(token)))
            path.startsWith("/digi-ocr/") -> upload(path, request)
            else -> status(404)
        }
    }

    /** Stores each file part under the endpoint's path and the region, and answers with the stored paths. */
    private fun upload(path: String, request: RecordedRequest): MockResponse {
        val endpoint = path.split('/')[2]
        val fileParts = FILE_PARTS[endpoint] ?: return status(404)
        val boundary = request.getHeader("Content-Type")!!.toMediaType().parameter("boundary")!!
        val fields = mutableMapOf<String, String>()
        val files = mutableMapOf<String, Pair<String, ByteArray>>()
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"]!!
                val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (fileName == null) fields[name] = part.body.readUtf8()
                else files[name] = fileName to part.body.readByteArray()
            }
        }
        if (fileParts.keys.any { files[it]?.second?.isNotEmpty() != true }) return status(400)
        val region = fields["region_name"]
        val folder = File(storage, "${path.trim('/')}/$region").apply { mkdirs() }
        val data = mutableMapOf<String, Any?>("country" to region)
        files.forEach { (name, file) ->
            val stored = File(folder, "$name-${file.first}").apply { writeBytes(file.second) }
            fileParts[name]?.forEach { data[it] = stored.path }
        }
        if (endpoint == "face-liveliness") data["faceLivelinessStatus"] = true
        return answer(mapOf("data" to data))
    }

    private fun status(code: Int) = answer(mapOf("status" to code)).setResponseCode(code)

    private fun answer(body: Any) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

    companion object {
        /** The file parts that each digi-ocr endpoint needs, and the answer fields that give their stored paths. */
        private val FILE_PARTS = mapOf(
            "detect" to mapOf("files_f" to listOf("frontFilePath"), "files_b" to listOf("backFilePath")),
            "face-liveliness" to mapOf("selfie_video" to listOf("selfie_url", "video_url")),
            "bio_metric" to mapOf("files_left" to listOf("leftHandPath"), "files_right" to listOf("rightHandPath"))
        )
    }
}
