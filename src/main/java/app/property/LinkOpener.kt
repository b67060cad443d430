package app.property

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.renrinix.veltanor_android.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

/**
 * Utility class for opening links in a custom tab.
 *
 * Asset files are copied to the external cache directory and opened through a FileProvider URI.
 */
class LinkOpener {
    /**
     * The companion object for [LinkOpener] provides utility functions for opening links in
     * a custom tab.
     */
    companion object {
        /**
         *Copies an asset file to a FileProvider URI.
         *
         * @param context The application context.
         * @param asset The name of the Asset file.
         * @return The FileProvider URI for the copied asset, or the asset name parsed as a Uri if the copy fails.
         */
        private fun copyAssetToProvider(context: Context, asset: String): Uri {
            // Assets cannot be shared directly, so the asset is copied to external cache and
            // served through the FileProvider authority declared for the app.
            return try {
                val outFile = File(context.externalCacheDir, asset)
                val reader = BufferedReader(
                    InputStreamReader(
                        context.assets.open(asset), Charsets.UTF_8
                    ), DEFAULT_BUFFER_SIZE
                )

                // The asset is read as UTF-8 text, so it must be a text file. Binary content would
                // be altered.
                val str: String = reader.use { it.readText() }
                outFile.writeText(str)

                FileProvider.getUriForFile(
                    context,
                    "com.renrinix.veltanor_android.fileprovider",
                    outFile
                )
            } catch (e: IOException) {
                //Copy failed, return original asset as Uri
                Uri.parse(asset)
            }
        }

        /**
         * Opens a link in a custom tab using the primary color for the toolbar.
         *
         * @param url The link to open.
         * @param context The context to use to open the link.
         */
        fun openInCustomTab(url: String, context: Context) {
            val customTabBuilder = CustomTabsIntent.Builder().setToolbarColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            val customTabIntent = customTabBuilder.build()

            customTabIntent.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val uri = copyAssetToProvider(context, url)
            customTabIntent.launchUrl(context, uri)
        }
    }
}
