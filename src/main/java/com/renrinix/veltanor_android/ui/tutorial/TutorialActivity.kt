/*
 * Shows four tutorial fragments in a ViewPager with a dot indicator, then moves to HubActivity
 * when stopTuto is called. The pages list is built on first access in onCreate and handed, with
 * supportFragmentManager, to TutorialPagerAdapter. The list order sets the page order.
 */
package com.renrinix.veltanor_android.ui.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.ui.hub.HubActivity
import tutorialpages.TutorialFirstPageFragment
import tutorialpages.TutorialSecondPageFragment
import tutorialpages.TutorialThirdPageFragment
import tutorialpages.TutorialFourthPageFragment
import tutorialpages.TutorialPagerAdapter
import me.relex.circleindicator.CircleIndicator

class TutorialActivity : BaseActivity() {

	private lateinit var mViewPager: ViewPager
	private lateinit var mDotsIndicator: CircleIndicator
	private var pagerAdapter: TutorialPagerAdapter? = null
	/**
	 * Listed order is the swipe order, first to fourth page.
	 */
	private val pages by lazy {
		listOf<BaseFragment>(
				TutorialFirstPageFragment(),
				TutorialSecondPageFragment(),
				TutorialThirdPageFragment(),
				TutorialFourthPageFragment()
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_tutorial)
		mViewPager = findViewById(R.id.tuto_viewpager)
		mDotsIndicator = findViewById(R.id.indicator)
		pagerAdapter = TutorialPagerAdapter(
				supportFragmentManager,
				pages
		)
		mViewPager.adapter = pagerAdapter
		mDotsIndicator.setViewPager(mViewPager)
	}

	/**
	 * Takes a View, the shape Android requires for a layout onClick handler; the view is not read.
	 * finish removes the tutorial from the back stack, so Back from the hub does not return here.
	 */
	fun stopTuto(view: View) {
		startActivity(Intent(this@TutorialActivity, HubActivity::class.java))
		finish()
	}
}
