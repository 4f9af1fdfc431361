package com.torvenix.chongya.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/**
 * Stand-in for the app's backend, which is not served here: a JDK HttpServer on a free loopback
 * port answering the endpoints of CommonService from the JSON files in stubs/server-data and the
 * request, and refusing (HTTP 451) the requests from the regions its data blocks. It keeps what it
 * is sent (reports, feedback, usage logs, saved connect/record entries), readable back through
 * [received] or GET /received?path=..., serves placeholder images under /images/ and videos under
 * /videos/, the files in stubs/server-data/web_files (web pages, the no-ads list Ads.txt) under
 * /web_files/ and small APKs under /apk/ (a Range request gets the rest of the file), built with
 * aapt2 from manifests at start.
 */
object BackendServer {

    private const val OK = 1
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    private var server: HttpServer? = null
    private var baseUrl = ""
    private lateinit var apps: JsonArray
    private lateinit var home: JsonObject
    private lateinit var config: JsonObject
    private lateinit var dataDir: File
    /** A built APK with the size and MD5 its rows carry, found once when it is built. */
    private class Apk(val file: File, val size: Long, val md5: String)

    private val apks = HashMap<String, Apk>()
    private val received = CopyOnWriteArrayList<JsonObject>()
    private val saved = HashMap<String, MutableList<JsonObject>>()
    private val nextId = AtomicInteger(1)

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:41234/. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        val dir = File(System.getProperty("chongya.serverData") ?: "stubs/server-data")
        dataDir = dir
        fun load(name: String) = JsonParser.parseString(File(dir, name).readText().replace("{base}", baseUrl))
        apps = load("apps.json").asJsonArray
        home = load("home.json").asJsonObject
        config = load("config.json").asJsonObject
        buildApks()
        http.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                send(ex, 500, "application/json", gson.toJson(failure("server error: $e")).toByteArray())
            }
        }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        http.start()
        server = http
        return baseUrl
    }

    /** What was sent to a path (e.g. "report/download"), oldest first. */
    @JvmStatic
    fun received(path: String): List<JsonObject> = received.filter { it["path"].asString == path }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        when {
            path.startsWith("images/") -> return send(ex, 200, "image/png", image(path))
            path.startsWith("videos/") -> return send(ex, 200, "video/mp4", video)
            path.startsWith("web_files/") -> {
                val f = File(dataDir, path).takeIf { it.isFile && !path.contains("..") }
                return if (f == null) send(ex, 404, "text/plain", "no such page".toByteArray())
                else send(ex, 200, "text/html; charset=utf-8", f.readBytes())
            }
            path.startsWith("apk/") -> {
                val f = apks[path.removePrefix("apk/")]?.file
                if (f == null) return send(ex, 404, "text/plain", "no such apk".toByteArray())
                val bytes = f.readBytes()
                // a resumed download asks for the rest of the file: "Range: bytes=N-"
                val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
                    ?: return send(ex, 200, "application/vnd.android.package-archive", bytes)
                return if (from >= bytes.size) send(ex, 416, "text/plain", ByteArray(0))
                else send(ex, 206, "application/vnd.android.package-archive", bytes.copyOfRange(from, bytes.size))
            }
            path == "received" -> {
                val p = query(ex.requestURI.rawQuery)["path"]
                val list = JsonArray().apply { received.filter { p == null || it["path"].asString == p }.forEach { add(it) } }
                return send(ex, 200, "application/json", gson.toJson(list).toByteArray())
            }
        }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val json = ex.requestHeaders.getFirst("Content-Type")?.contains("json") == true
        val body: JsonObject? = if (json) JsonParser.parseString(text).asJsonObject else null
        val p = if (json) emptyMap() else query(text)
        // a region the data blocks gets no service; the download gate answers it itself
        if (path != "app/ipIntercept" && blocked(p)) {
            return send(ex, 451, "application/json", gson.toJson(failure("not served in your region")).toByteArray())
        }
        val answer: JsonElement? = answer(path, p, body) ?: return send(
            ex, 404, "application/json", gson.toJson(failure("no such endpoint: $path")).toByteArray()
        )
        send(ex, 200, "application/json", gson.toJson(answer).toByteArray())
    }

    /** The answer to one request, null for an unknown path. */
    private fun answer(path: String, p: Map<String, String>, body: JsonObject?): JsonElement? {
        when (path) {
            "app/ipIntercept" -> return success(JsonObject().apply { addProperty("state", if (blocked(p)) 1 else 0) })
            "app/checkVersion" -> {
                val v = config["appVersions"].asJsonObject[p["packageName"]]?.asJsonObject
                    ?: return failure("unknown package ${p["packageName"]}")
                val newer = v["versionCode"].asInt > (p["versionCode"]?.toIntOrNull() ?: 0)
                return success(if (newer) v.deepCopy().apply {
                    addProperty("downloadUrl", apkUrl(p["packageName"]!!, v["versionCode"].asString))
                } else null)
            }
            "sandbox/checkVersion" -> {
                val v = config["sandboxVersions"].asJsonArray.map { it.asJsonObject }.firstOrNull {
                    it["type"].asString == p["type"] && it["baseVersionName"].asString == p["baseVersionName"]
                } ?: return failure("no sandbox of type ${p["type"]} for ${p["baseVersionName"]}")
                val newer = v["packageVersionCode"].asLong > (p["versionCode"]?.toLongOrNull() ?: 0L)
                return success(if (newer) v.deepCopy().apply {
                    addProperty("packageUrl", apkUrl(v["packageName"].asString, v["packageVersionCode"].asString))
                } else null)
            }
            "app/info" -> {
                val key = p["identification"]
                val app = apps.map { it.asJsonObject }.firstOrNull {
                    it["id"].asString == key || it["androidPackage"].asJsonObject["packageName"].asString == key
                } ?: return failure("no app $key")
                return success(appInfo(app))
            }
            "app/detail" -> return success(appInfo(app(p["id"]) ?: return failure("no app ${p["id"]}")))
            "app/share" -> {
                val share = config["share"].asJsonObject
                val link = if (p["type"] == "1") share["app"].asString + (p["appId"] ?: "") else share["box"].asString
                return success(JsonObject().apply { addProperty("title", share["title"].asString); addProperty("linkUrl", link) })
            }
            "app/history" -> {
                val app = app(p["appId"]) ?: return failure("no app ${p["appId"]}")
                val below = p["versionCode"]?.toIntOrNull() ?: Int.MAX_VALUE
                val list = (app["history"]?.asJsonArray ?: JsonArray()).map { it.asJsonObject }
                    .filter { it["versionCode"].asInt < below }.map { historyInfo(app, it) }
                return success(array(list))
            }
            "app/recommended" -> {
                val app = app(p["appId"]) ?: return failure("no app ${p["appId"]}")
                val list = apps.map { it.asJsonObject }
                    .filter { it["id"] != app["id"] && it["categoryId"] == app["categoryId"] }
                return success(array(page(list, p).map { appInfo(it) }))
            }
            "app/random" -> {
                val list = dataSet(p["dataId"]) ?: return failure("no data set ${p["dataId"]}")
                return success(array(list.shuffled().take(p["size"]?.toIntOrNull() ?: 4).map { appInfo(it) }))
            }
            "data/list" -> {
                val list = when {
                    p["dataId"] != null -> dataSet(p["dataId"]) ?: return failure("no data set ${p["dataId"]}")
                    p["tagId"] != null -> {
                        val field = when (p["flag"]) { "1" -> "labels"; "2" -> "keywords"; else -> "tags" }
                        apps.map { it.asJsonObject }.filter { a ->
                            a[field]?.asJsonArray?.any { it.asJsonObject["id"].asString == p["tagId"] } == true
                        }
                    }
                    else -> return failure("dataId or tagId missing")
                }
                return success(array(page(list, p).map { appInfo(it) }))
            }
            "home/layout" -> {
                val rows = page(home["layout"].asJsonArray.map { it.asJsonObject }, p).map { row ->
                    row.deepCopy().apply {
                        val size = row["showSize"].asInt
                        add("apps", array(dataSet(row["dataId"].asString).orEmpty().take(size).map { appInfo(it) }))
                    }
                }
                return success(array(rows))
            }
            "banner/listByCountryCode" -> {
                val list = home["banners"].asJsonObject[p["code"]]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
                    .filter { b -> b["areaCodes"]?.asJsonArray?.any { it.asString == p["areaCode"] } ?: true }
                return success(array(list))
            }
            "config/switch" -> {
                val switches = config["switches"].asJsonObject
                val keys = p["keys"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                val out = JsonObject()
                for ((k, v) in switches.entrySet()) {
                    if (keys != null && k !in keys) continue
                    val raw = if (v.isJsonPrimitive) v.asString else gson.toJson(v)
                    out.add(k, JsonObject().apply { addProperty("value", URLEncoder.encode(raw, "UTF-8")) })
                }
                return success(out)
            }
            "app/newestPackage" -> {
                val checks = body?.get("checkDownloadUrls")?.asJsonArray ?: return failure("checkDownloadUrls missing")
                val out = JsonArray()
                for (c in checks.map { it.asJsonObject }) {
                    val app = app(c["appId"]?.asString) ?: continue
                    val pkg = androidPackage(app)
                    if (pkg["versionCode"].asInt <= (c["versionCode"]?.asInt ?: 0)) continue
                    out.add(pkg.apply { add("appId", c["historyId"] ?: c["appId"]) })
                }
                return success(out)
            }
            "report/start" -> {
                keep(path, p, body)
                return success(null).apply { addProperty("msg", "start ${received(path).size}") }
            }
            "report/login", "report/download", "report/behavior", "report/user", "report/usageLog",
            "report/floatBall", "report/modOnline", "connect/report", "record/report" -> {
                keep(path, p, body)
                return success(null)
            }
            "connect/save", "record/save" -> {
                keep(path, p, body)
                val entry = obj(p).apply { addProperty("id", nextId.getAndIncrement()) }
                synchronized(saved) { saved.getOrPut(path.substringBefore('/')) { mutableListOf() }.add(entry) }
                return success(JsonObject().apply { add("id", entry["id"]) })
            }
            "connect/list", "record/list" -> {
                val list = synchronized(saved) { saved[path.substringBefore('/')].orEmpty().filter { matches(it, p) } }
                return success(array(list))
            }
            "connect/delete", "record/delete" -> {
                keep(path, p, body)
                val removed = synchronized(saved) {
                    val list = saved[path.substringBefore('/')] ?: mutableListOf()
                    val gone = list.filter { e -> if (p["id"] != null) e["id"].asString == p["id"] else matches(e, p) }
                    list.removeAll(gone)
                    gone.size
                }
                return success(JsonObject().apply { addProperty("removed", removed) })
            }
        }
        return null
    }

    /** Whether the request comes from a region in the data's blockedRegions. */
    private fun blocked(p: Map<String, String>): Boolean {
        val blocked = config["blockedRegions"].asJsonArray.map { it.asString }
        return blocked.contains(p["languageAreaCode"]) || blocked.contains(p["areaCode"])
    }

    /** A saved entry matches when the request's uuid and packageName, where given, are its own. */
    private fun matches(e: JsonObject, p: Map<String, String>) =
        listOf("uuid", "packageName").all { k -> p[k] == null || e[k]?.asString == p[k] }

    private fun keep(path: String, p: Map<String, String>, body: JsonObject?) {
        received.add(JsonObject().apply {
            addProperty("path", path)
            add("params", obj(p))
            body?.let { add("body", it) }
        })
    }

    private fun app(id: String?): JsonObject? = apps.map { it.asJsonObject }.firstOrNull { it["id"].asString == id }

    private fun dataSet(id: String?): List<JsonObject>? =
        home["dataSets"].asJsonObject[id]?.asJsonArray?.mapNotNull { app(it.asString) }

    private fun page(list: List<JsonObject>, p: Map<String, String>): List<JsonObject> {
        val num = (p["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (p["pageSize"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
        return list.drop((num - 1) * size).take(size)
    }

    private fun appInfo(app: JsonObject): JsonObject = app.deepCopy().apply {
        remove("history")
        if (!has("icon")) addProperty("icon", "${baseUrl}images/icon_${app["id"].asString}.png")
        add("androidPackage", androidPackage(app))
    }

    private fun androidPackage(app: JsonObject): JsonObject = app["androidPackage"].asJsonObject.deepCopy().apply {
        val pkg = this["packageName"].asString
        val code = this["versionCode"].asString
        addProperty("appId", app["id"].asLong)
        addApk(this, pkg, code)
    }

    private fun historyInfo(app: JsonObject, h: JsonObject): JsonObject = h.deepCopy().apply {
        val pkg = app["androidPackage"].asJsonObject["packageName"].asString
        addProperty("appId", app["id"].asLong)
        addProperty("name", app["name"].asString)
        addProperty("icon", "${baseUrl}images/icon_${app["id"].asString}.png")
        addProperty("packageName", pkg)
        addProperty("startMode", app["startMode"]?.asInt ?: 0)
        addProperty("supportSecondPlay", app["supportSecondPlay"]?.asInt ?: 0)
        addApk(this, pkg, h["versionCode"].asString)
    }

    private fun addApk(o: JsonObject, pkg: String, code: String) {
        val apk = apks["$pkg-$code.apk"] ?: return
        o.addProperty("downloadUrl", apkUrl(pkg, code))
        o.addProperty("size", apk.size)
        o.addProperty("sizeStr", "%.1fKB".format(apk.size / 1024.0))
        o.addProperty("downloadUrlMd5", apk.md5)
        o.addProperty("signature", apk.md5)
    }

    private fun apkUrl(pkg: String, code: String) = "${baseUrl}apk/$pkg-$code.apk"

    /** Builds every APK the data names: apps and their history, app and sandbox updates, components. */
    private fun buildApks() {
        val specs = ArrayList<Triple<String, String, String>>()
        for (a in apps.map { it.asJsonObject }) {
            val pkg = a["androidPackage"].asJsonObject
            specs.add(Triple(pkg["packageName"].asString, pkg["versionCode"].asString, pkg["version"].asString))
            for (h in (a["history"]?.asJsonArray ?: JsonArray()).map { it.asJsonObject }) {
                specs.add(Triple(pkg["packageName"].asString, h["versionCode"].asString, h["version"].asString))
            }
        }
        for ((pkg, v) in config["appVersions"].asJsonObject.entrySet()) {
            specs.add(Triple(pkg, v.asJsonObject["versionCode"].asString, v.asJsonObject["versionName"].asString))
        }
        for (v in config["sandboxVersions"].asJsonArray.map { it.asJsonObject }) {
            specs.add(Triple(v["packageName"].asString, v["packageVersionCode"].asString, v["packageVersionName"].asString))
        }
        for (c in config["packages"].asJsonArray.map { it.asJsonObject }) {
            specs.add(Triple(c["packageName"].asString, c["versionCode"].asString, c["versionName"].asString))
        }
        val dir = File(System.getProperty("java.io.tmpdir"), "chongya-apks").apply { mkdirs() }
        val framework = System.getProperty("chongya.frameworkRes") ?: "/usr/share/android-framework-res/framework-res.apk"
        for ((pkg, code, name) in specs) {
            val out = File(dir, "$pkg-$code.apk")
            if (!out.exists()) {
                val manifest = File(dir, "$pkg-$code.xml")
                manifest.writeText(
                    """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg"
                    |    android:versionCode="$code" android:versionName="$name">
                    |    <application android:label="$pkg"/>
                    |</manifest>""".trimMargin()
                )
                val proc = ProcessBuilder(
                    "aapt2", "link", "-o", out.path, "-I", framework, "--manifest", manifest.path
                ).redirectErrorStream(true).start()
                val log = proc.inputStream.readBytes().toString(Charsets.UTF_8)
                if (!proc.waitFor(60, TimeUnit.SECONDS) || proc.exitValue() != 0) {
                    System.err.println("backend stand-in: aapt2 failed for $pkg $code: $log")
                    continue
                }
            }
            val md5 = MessageDigest.getInstance("MD5").digest(out.readBytes()).joinToString("") { "%02x".format(it) }
            apks[out.name] = Apk(out, out.length(), md5)
        }
    }

    /** The placeholder of every video the data names: an MP4 with just its file-type box. */
    private val video = byteArrayOf(0, 0, 0, 0x18) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isommp42".toByteArray()

    /** A solid square in a colour taken from the name. */
    private fun image(name: String): ByteArray {
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = java.awt.Color((name.hashCode() and 0x7f7f7f) or 0x404040)
        g.fillRect(0, 0, 96, 96)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun success(content: JsonElement?) = JsonObject().apply {
        addProperty("status", OK)
        addProperty("msg", "success")
        add("content", content ?: JsonNull.INSTANCE)
    }

    private fun failure(msg: String) = JsonObject().apply {
        addProperty("status", 0)
        addProperty("msg", msg)
    }

    private fun array(list: List<JsonObject>) = JsonArray().apply { list.forEach { add(it) } }

    private fun obj(p: Map<String, String>) = JsonObject().apply { p.forEach { (k, v) -> addProperty(k, v) } }

    private fun query(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { kv ->
            val i = kv.indexOf('=')
            val k = if (i < 0) kv else kv.substring(0, i)
            val v = if (i < 0) "" else kv.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
