/*
 * Pages through a property's media, photos first and videos after them, each page being an
 * item_gallery view whose image is a click target. Photos load their original image through
 * ImageLoader, while videos show a fixed placeholder. Clicks go to an optional MediaClickListener
 * with the media and whether it is a video.
 */
package ui.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.property.ImageLoader
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.PropertyMedia

class PropertyMediaPagerAdapter : PagerAdapter() {
    private var listener: MediaClickListener? = null
    private var photos: List<PropertyMedia> = ArrayList()
    private var videos: List<PropertyMedia> = ArrayList()

    /**
     * Removes the view that instantiateItem returned and added for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

    override fun getCount(): Int = photos.size + videos.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater
                .from(container.context)
                .inflate(R.layout.item_gallery, container, false)

        val imageView = view.findViewById<ImageView>(R.id.image_gallery)

        val isVideo = this.isVideoPosition(position)

        val media = if (!isVideo) {
            this.photos[position]
        } else {
            // Video positions follow the photos: with 3 photos and 2 videos, position 4 maps to
            // videos[1].
            this.videos[position - this.photos.size]
        }


        // On charge le placeholder s'il s'agit de la vidéo, sinon une image
        if (isVideo) {
            imageView.setImageDrawable(ContextCompat.getDrawable(
                    container.context,
                    R.mipmap.video_placeholder
            ))
        } else {
            ImageLoader.loadImage(imageView, media.original)
        }


        // The page view is both added to the container and returned as the key that
        // isViewFromObject compares.
        container.addView(view)

        imageView.setOnClickListener {
            this.onMediaClick(isVideo, media)
        }

        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as LinearLayout

    /**
     * With no listener set, clicks are dropped.
     */
    private fun onMediaClick(isVideo: Boolean, media: PropertyMedia) {
        this.listener?.onMediaClicked(isVideo, media)
    }

    private fun isVideoPosition(position: Int): Boolean {
        // Positions below photos.size are photos; the rest up to getCount are videos, and any
        // position beyond that returns false.
        return if (position < this.photos.size) {
            false
        } else position < this.getCount()
    }

    /**
     * On injecte la liste des photos associées au bien
     *
     * @param photos
     */
    fun setPhotos(photos: List<PropertyMedia>) {
        this.photos = photos
    }

    /**
     * On injecte la liste des vidéos associées au bien
     *
     * @param videos
     */
    fun setVideos(videos: List<PropertyMedia>) {
        this.videos = videos
    }

    fun setListener(listener: MediaClickListener?) {
        this.listener = listener
    }

    interface MediaClickListener {
        fun onMediaClicked(isVideo: Boolean, media: PropertyMedia)

    }
}
