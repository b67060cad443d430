package app.property

import android.content.Context
import android.widget.ImageView
import com.renrinix.veltanor_android.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import androidx.appcompat.content.res.AppCompatResources
import java.io.File

object ImageLoader {

    /**
     * Creates and configures a `RequestCreator` for loading an image.
     *
     * @param context The application context.
     * @param url The URL of the image to load.
     * @return A configured `RequestCreator` instance ready for further customization or immediate use.
     */
    fun createRequest(context: Context, url: String?): RequestCreator {
        // The same drawable is shown while loading and on failure. If it cannot be resolved,
        // Picasso shows nothing in either case.
        val placeholder = AppCompatResources.getDrawable(context, R.mipmap.image_placeholder)
        // A null url is passed through to Picasso as is.
        var requestCreator = Picasso.get().load(url)
        if (placeholder != null) {
            requestCreator = requestCreator.placeholder(placeholder).error(placeholder)
        }
        return requestCreator
    }

    /**
     * Loads an image from a URL into the provided `ImageView`.
     *
     * @param imageView The target `ImageView` to load the image into.
     * @param url The URL of the image to load.
     */
    fun loadImage(imageView: ImageView, url: String?) {
        val context = imageView.context
        val requestCreator = createRequest(context, url)
        requestCreator.into(imageView)
    }

    /**
     * Loads an image from a file into the provided `ImageView`.
     *
     * @param imageView The target `ImageView` to load the image into.
     * @param file The file containing the image to load.
     */
    fun loadFileImage(imageView: ImageView, file: File) {
        val context = imageView.context
        // Same placeholder handling as createRequest, but this loads from a file instead of a URL.
        val placeholder = AppCompatResources.getDrawable(context, R.mipmap.image_placeholder)
        var requestCreator = Picasso.get().load(file)
        if (placeholder != null) {
            requestCreator = requestCreator.placeholder(placeholder).error(placeholder)
        }
        requestCreator.fit().centerInside().into(imageView)
    }
}
