// Stand-in helpers of BackendStandIn: property pictures drawn on request (replacing the backend's photo host) and multipart upload parsing.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8
import javax.imageio.ImageIO

internal object Media {
    /** A PNG of a house whose colours follow [name]; [width] defaults to 800, height is 2/3 of it. */
    fun picture(name: String, width: Int?): Reply {
        if (!name.endsWith(".png")) fail(404, "Not found")
        val w = (width ?: 800).coerceIn(16, 1600)
        val h = w * 2 / 3
        val hue = (name.hashCode() and 0xffff) / 65535f
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor(hue, 0.35f, 0.95f)
        g.fillRect(0, 0, w, h)
        g.color = Color.getHSBColor(hue, 0.4f, 0.55f)
        g.fillRect(0, h * 3 / 4, w, h - h * 3 / 4)
        g.color = Color.getHSBColor((hue + 0.5f) % 1f, 0.2f, 0.98f)
        g.fillRect(w * 3 / 10, h * 2 / 5, w * 2 / 5, h * 7 / 20)
        g.color = Color.getHSBColor((hue + 0.5f) % 1f, 0.6f, 0.6f)
        g.fillPolygon(intArrayOf(w / 4, w / 2, w * 3 / 4), intArrayOf(h * 2 / 5, h / 6, h * 2 / 5), 3)
        g.fillRect(w * 9 / 20, h * 3 / 5, w / 10, h * 3 / 20)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Reply(200, out.toByteArray(), "image/png")
    }
}

internal class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

/** The parts of a multipart/form-data body. */
internal fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val text = String(body, ISO_8859_1)
    val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
        ?.substringAfter('=')?.trim('"')
        ?: text.lineSequence().firstOrNull()?.takeIf { it.startsWith("--") }?.removePrefix("--")?.trim()
        ?: return emptyList()
    /**
     * This splits on the bare "--boundary" text wherever it occurs, while RFC 2046 counts a
     * delimiter only at the start of a line. The preamble and the closing "--" chunk are dropped
     * here only because they have no blank line ending a header block.
     */
    return text.split("--$boundary").mapNotNull { chunk ->
        val headerEnd = chunk.indexOf("\r\n\r\n")
        if (headerEnd < 0) return@mapNotNull null
        val headers = chunk.substring(0, headerEnd).trim().lines()
        val disposition = headers.firstOrNull { it.startsWith("content-disposition:", true) } ?: return@mapNotNull null
        val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
        val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            ?.let { String(it.toByteArray(ISO_8859_1), UTF_8) }
        val type = headers.firstOrNull { it.startsWith("content-type:", true) }?.substringAfter(':')?.trim()
        Part(name, filename, type, chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(ISO_8859_1))
    }
}
