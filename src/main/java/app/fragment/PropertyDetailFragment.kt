/*
 * Shows one property listing in detail. onCreateView inflates the data-bound layout, looks up its
 * views, reads the favorite state from FavoriteRepository and calls bindProperty, which fills the
 * media pager, the flags, the price blocks and the energy bars, and wires the buttons. Clicks come
 * back through onClick, onMediaClicked and the ask-for-visit helper. Favorite changes run on the
 * io scheduler and report back on the main thread, where they update the shared favorite flag and
 * the button. An embedded MapFragment is added once and, when it reports ready, is centred and
 * marked at the property's coordinates.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.api.FavoriteRepository
import app.api.PropertyManager
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyMedia
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.ui.component.EnergyConsumptionBar
import com.renrinix.veltanor_android.ui.component.GreenhouseGasBar
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.renrinix.veltanor_android.ui.result.SlideShowActivity
import com.renrinix.veltanor_android.ui.result.VideoActivity
import app.databinding.DetailedResultBinding
import ui.property.PropertyMediaPagerAdapter as MediaPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.map.MapFragment
import app.map.MapReadyListener
import app.property.AppLogger
import app.property.DocumentHelper
import app.property.PropertyFormatter
import app.property.countMedia
import app.property.getOriginalPictures
import app.property.getOriginalVideos
import visit.AskForVisitHelper

/**
 * propertyType is compared only against PropertyType.RENT.value: equal selects the rent layout,
 * and any other value selects the layout with the monthly cost button.
 */
@Suppress("TooManyFunctions")
class PropertyDetailFragment(private var propertyType: Int = PropertyType.RENT.value)
  : BaseFragment(),
    MapReadyListener,
    View.OnClickListener,
    MediaPagerAdapter.MediaClickListener,
    AskForVisitHelper.Listener {

  private lateinit var linkToWebsite: TextView
  private lateinit var energyBar: EnergyConsumptionBar
  private lateinit var greenhouseGazBar: GreenhouseGasBar
  private lateinit var horizontalPager: ViewPager
  private lateinit var photosNumber: TextView
  private lateinit var favoriteButton: FloatingActionButton
  private lateinit var askForVisitButton: Button
  private lateinit var propertyFlag: TextView
  private lateinit var priceDetails: TextView
  private lateinit var monthlyCostButton: Button
  private lateinit var visit3dButton: Button
  private lateinit var blocPrice: ConstraintLayout
  private lateinit var blocMeuble: LinearLayout
  /**
   * Cached views belong to the current view hierarchy, so clearViews empties this map whenever the
   * view is destroyed.
   */
  override val viewCache = mutableMapOf<Int, View>()
  /**
   * Set from FavoriteRepository when the view is created, and afterwards flipped only by a
   * successful add or remove, so the button shows the last confirmed state.
   */
  var favorite = false
  /**
   * Stays an empty Property until a caller assigns one or onCreate restores one, and it must be
   * set before onCreateView because the binding and bindProperty read it there.
   */
  var property = Property()
  /**
   * Created once per fragment instance, so the isAdded check in addMapFragment stops a second add
   * when the view is recreated.
   */
  private val mapFragment = MapFragment()

  private fun showNewFlag() {
    propertyFlag.visibility = View.VISIBLE
    propertyFlag.background = ContextCompat.getDrawable(requireContext(), R.drawable.property_new)
    propertyFlag.text = getString(R.string.property_new)
    propertyFlag.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
  }

  private fun showExclusivityFlag() {
    propertyFlag.visibility = View.VISIBLE
    propertyFlag.background = ContextCompat.getDrawable(requireContext(), R.drawable.property_exclusivity)
    propertyFlag.text = getString(R.string.property_exclusivity)
    propertyFlag.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
  }

  /**
   * Needs every lateinit view from onCreateView to be assigned, so it is called only after those
   * lookups; the media pager is filled only while an activity is attached.
   */
  private fun bindProperty() {
    addMapFragment()
    activity?.let {
      val adapter = MediaPagerAdapter().apply { setListener(this@PropertyDetailFragment) }
      val pictures = property.getOriginalPictures()
      val videos = property.getOriginalVideos()
      // The filtered lists are written back onto property, so the property later sent to the
      // slideshow carries the same media the pager shows.
      property.pictures = pictures
      adapter.setPhotos(pictures)
      property.videos = videos
      adapter.setVideos(videos)
      photosNumber.text = property.countMedia().toString()
      horizontalPager.adapter = adapter
    }
    showPropertyFlag()
    // Only the non-rent branch registers this fragment as the monthly cost button's click
    // listener.
    if (propertyType == PropertyType.RENT.value) {
      monthlyCostButton.visibility = View.GONE
      priceDetails.visibility = View.VISIBLE
      blocMeuble.visibility = View.VISIBLE
      blocPrice.visibility = View.VISIBLE
    } else {
      monthlyCostButton.visibility = View.VISIBLE
      blocMeuble.visibility = View.GONE
      blocPrice.visibility = View.GONE
      monthlyCostButton.setOnClickListener(this)
    }
    // The button is hidden when the link is null or empty, but it still gets the listener, and
    // onClick handles a link that is absent or cannot be parsed.
    visit3dButton.visibility = if (property.link3d.isNullOrEmpty()) View.GONE else View.VISIBLE
    visit3dButton.setOnClickListener(this)
    favoriteButton.setOnClickListener(this)
    updateFavoriteIcon()
    // A null code becomes an empty string before it reaches the bar, for both the greenhouse bar
    // and the energy bar.
    val gazCode = property.dpeGazCode ?: ""
    greenhouseGazBar.updateText(gazCode, property.dpeGaz)
    greenhouseGazBar.setGreenhouseListener(gazCode)
    val elecCode = property.dpeElecCode ?: ""
    energyBar.updateText(elecCode, property.dpeElec)
    energyBar.setEnergyListener(elecCode)
    PropertyFormatter.updateButtonState(property, askForVisitButton, activity as Context)
    // A new helper is created on every bind and attached with this fragment as its listener, and
    // the click lambda keeps a reference to that same instance.
    AskForVisitHelper()
      .also { it.attach(this) }
      .also { helper -> askForVisitButton.setOnClickListener { onAskForVisitClicked(helper, it) } }
    linkToWebsite.movementMethod = LinkMovementMethod.getInstance()
  }

  /**
   * Writes the property and the type into PropertyManager's shared fields before opening the
   * helper; onFragmentSelected later checks PropertyManager.currentProperty rather than this
   * fragment's property.
   */
  private fun onAskForVisitClicked(helper: AskForVisitHelper, v: View) {
    PropertyManager.currentProperty = property
    PropertyManager.currentPage = propertyType
    helper.show(null)
  }

  private fun onFavoriteDeleted() {
    AppLogger.logInfo("Delete favorite success")
    favorite = false
    updateFavoriteIcon()
  }

  /**
   * On failure favorite is left unchanged, so the icon keeps its earlier state while the activity
   * shows the error.
   */
  private fun onFavoriteDeleteFailed(activity: BaseActivity, e: Throwable) {
    AppLogger.logError("Error delete favorite : $e")
    activity.showError(e)
  }

  private fun onFavoriteAdded() {
    favorite = true
    AppLogger.logInfo("Save isFavorite success")
    updateFavoriteIcon()
  }

  private fun onFavoriteAddFailed(activity: BaseActivity, e: Throwable) {
    AppLogger.logError("Error save isFavorite : $e")
    activity.showError(e)
  }

  /**
   * Gestures and layout adjustment are turned off before the transaction, and commit only
   * schedules the add, so onReady reaches this fragment later through the listener set here.
   */
  private fun addMapFragment() {
    if (!mapFragment.isAdded) {
      mapFragment.disableLayoutAdjust()
      mapFragment.disableGestures()
      val transaction = beginSlideTransaction()
      transaction.add(R.id.map_detail, mapFragment, mapFragment.javaClass.name)
          .commit()
      mapFragment.setMapReadyListener(this)
    }
  }

  /**
   * reservataire takes priority over newHousing. When neither is true, the flag view is not
   * touched and keeps whatever state the layout gives it.
   */
  private fun showPropertyFlag() {
    if (property.reservataire == true) {
      showExclusivityFlag()
    } else if (property.newHousing == true) {
      showNewFlag()
    }
  }

  private fun updateFavoriteIcon() {
    favoriteButton.isSelected = favorite
  }

  override fun clearViews() {
    viewCache.clear()
  }

  /**
   * Moves the map to the property's latitude and longitude and puts a marker at the same point.
   */
  override fun onReady() {
    mapFragment.requestLocationAndMove(requireContext(), property.latitude, property.longitude)
    mapFragment.addLocationMarker(property.latitude, property.longitude)
  }

  /**
   * For rent, an AlertsFragment is refused with the eligibility error when
   * DocumentHelper.isAffordable rejects the shared current property. Every other case is shown
   * through ResultActivity and honours addToBackStack.
   */
  override fun onFragmentSelected(fragment: BaseFragment, addToBackStack: Boolean) {
    if (fragment is AlertsFragment && propertyType == PropertyType.RENT.value &&
        !DocumentHelper.isAffordable(PropertyManager.currentProperty)) {
      (activity as BaseActivity).showEligibilityError()
      return
    }
    (activity as ResultActivity)
      .showFragment(fragment, true, true, addToBackStack)
  }

  override fun onMediaClicked(isVideo: Boolean, media: PropertyMedia) {
    // Pictures open the whole property in the slideshow; a video opens its own media item.
    if (!isVideo) {
      val activity = activity as ResultActivity
      val intent = Intent(activity, SlideShowActivity::class.java)
      intent.putExtra("PROPERTY", property)
      startActivity(intent)
    } else {
      media.let {
        val activity = activity as ResultActivity
        val intent = Intent(activity, VideoActivity::class.java)
        // A video opens VideoActivity with only the clicked media item instead of the whole
        // property.
        intent.putExtra("PROPERTY_MEDIA", it)
        startActivity(intent)
      }
    }
  }

  /**
   * Runs only while the fragment is attached to a BaseActivity. The favorite calls are kept in
   * disposables, and their callbacks run on the main thread because they touch views.
   */
  override fun onClick(view: View) {
    (activity as BaseActivity?)?.let {
      when (view) {
          favoriteButton ->
          if (favorite) {
            // Removal is by property id, while adding sends the whole property together with
            // propertyType.
            disposables.add(FavoriteRepository.removeFavoriteOfProperty(it, property.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onFavoriteDeleted() }, { e -> onFavoriteDeleteFailed(it, e) }))
          } else {
            disposables.add(FavoriteRepository.addFavorite(it, property, true, propertyType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onFavoriteAdded() }, { e -> onFavoriteAddFailed(it, e) }))
          }
          monthlyCostButton -> {
            // ACTION_VIEW hands a fixed simulation page to whatever app handles web links.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.projimmoconseil.fr/simulation-pret-immobilier.php")
            startActivity(intent)
          }
          visit3dButton -> {
            // runCatching turns a parse exception into null, so a bad link ends up in the same
            // toast branch as a missing one.
            val uri = property.link3d?.let { url -> runCatching { Uri.parse(url) }.getOrNull() }
            if (uri != null) {
              val intent = Intent(Intent.ACTION_VIEW)
              intent.data = uri
              startActivity(intent)
            } else {
              // Missing or unparsable 3D link: show the generic error
              (activity as ResultActivity)
                  .showToast(getString(R.string.alert_error_service_generic))
            }
          }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The restored property and type replace the default or caller-set ones, so a recreated
    // fragment shows the same listing without being handed it again.
    if (savedInstanceState != null) {
      savedInstanceState.getParcelable<Property>(getString(R.string.property))?.let {
        property = it
      }
      // If the key is absent, getInt falls back to the current propertyType.
      propertyType = savedInstanceState.getInt(getString(R.string.property_type), propertyType)
    }
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    // The binding is inflated without attaching it to container, and every view below is looked up
    // by id from its root.
    val binding = DetailedResultBinding.inflate(inflater, container, false)
    energyBar = binding.root.findViewById(R.id.energy_consumption_bar)
    greenhouseGazBar = binding.root.findViewById(R.id.greenhouse_gaz_bar)
    horizontalPager = binding.root.findViewById(R.id.horizontal_gallery)
    photosNumber = binding.root.findViewById(R.id.photos_number)
    favoriteButton = binding.root.findViewById(R.id.add_favorite_button)
    askForVisitButton = binding.root.findViewById(R.id.ask_for_visit)
    propertyFlag = binding.root.findViewById(R.id.property_flag)
    priceDetails = binding.root.findViewById(R.id.price_details)
    monthlyCostButton = binding.root.findViewById(R.id.monthly_cost)
    visit3dButton = binding.root.findViewById(R.id.visit_3d)
    blocPrice = binding.root.findViewById(R.id.bloc_price)
    blocMeuble = binding.root.findViewById(R.id.bloc_meuble)
    linkToWebsite = binding.root.findViewById(R.id.link_to_website)
    // executePendingBindings applies the property binding at once instead of at the next frame,
    // before bindProperty changes visibilities and listeners.
    binding.setProperty(property)
    binding.executePendingBindings()
    // The favorite state is read synchronously here, before bindProperty calls updateFavoriteIcon.
    favorite = FavoriteRepository.isFavorite(property)
    bindProperty()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Saves the property and type under the same keys onCreate reads back.
    outState.putParcelable(getString(R.string.property), property)
    outState.putInt(getString(R.string.property_type), propertyType)
  }
}
