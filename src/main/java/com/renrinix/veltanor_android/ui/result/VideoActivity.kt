/*
 * Plays one PropertyMedia in a VideoView that starts as soon as the screen is set up, with a close
 * button that finishes the activity. The media comes from the "PROPERTY_MEDIA" extra, then from
 * saved state under the property_media string key. setupPlayer reads video, so it needs video
 * assigned first.
 */
package com.renrinix.veltanor_android.ui.result

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.PropertyMedia

class VideoActivity : AppCompatActivity() {

	private lateinit var video: PropertyMedia

	private fun setupPlayer() {
		// The URI is parsed from the media's original field.
		findViewById<VideoView>(ViewIds.videoView).setVideoURI(Uri.parse(video.original))
		findViewById<VideoView>(ViewIds.videoView).start()
		findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_video)
		if (intent.getParcelableExtra<PropertyMedia>("PROPERTY_MEDIA") != null) {
			this.video = intent.getParcelableExtra("PROPERTY_MEDIA")
		}
		// This check comes second, so a restored value wins over the extra; onSaveInstanceState
		// stores it under this same key.
		if (savedInstanceState?.getParcelable<PropertyMedia>(getString(R.string.property_media)) != null) {
			this.video = savedInstanceState.getParcelable(getString(R.string.property_media))
		}
		setupPlayer()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putParcelable(getString(R.string.property_media), video)
	}
}
