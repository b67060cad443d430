package com.renrinix.veltanor_android.ui.result

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyMedia
import ui.property.PropertyMediaPagerAdapter
import me.relex.circleindicator.CircleIndicator

/**
 * Shows a property's pictures and videos in a pager; tapping a video opens VideoActivity with that
 * media.
 */
class SlideShowActivity : AppCompatActivity(), PropertyMediaPagerAdapter.MediaClickListener {

	lateinit var property: Property

	private fun setupContent() {
		val adapter = PropertyMediaPagerAdapter()
		adapter.setListener(this)
		// A property with no pictures or videos gives the adapter an empty list rather than null.
		adapter.setPhotos(property.pictures ?: arrayListOf())
		adapter.setVideos(property.videos ?: arrayListOf())
		findViewById<ViewPager>(ViewIds.mediaPager).adapter = adapter
		// The indicator must be bound after the pager has its adapter so it can count the pages.
		findViewById<CircleIndicator>(ViewIds.mediaIndicator).setViewPager(
				findViewById<ViewPager>(ViewIds.mediaPager)
		)
		findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { finish() }
	}

	override fun onMediaClicked(isVideo: Boolean, media: PropertyMedia) {
		// Picture taps and null media do nothing; only a video with media starts playback.
		if (isVideo && media != null) {
			val i = Intent(this@SlideShowActivity, VideoActivity::class.java)
			i.putExtra("PROPERTY_MEDIA", media)
			startActivity(i)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_slide_show)
		// The intent extra is read first, then a saved state overrides it, so a recreated screen
		// keeps the saved property. If neither is present, property stays unset and setupContent
		// fails.
		if (intent.getParcelableExtra<Property>("PROPERTY") != null) {
			this.property = intent.getParcelableExtra("PROPERTY")
		}
		if (savedInstanceState?.getParcelable<Property>(getString(R.string.property)) != null) {
			this.property = savedInstanceState.getParcelable(getString(R.string.property))
		}
		setupContent()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Uses the same string resource key that onCreate reads back.
		outState.putParcelable(getString(R.string.property), property)
	}

}
