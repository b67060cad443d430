/*
 * Shows a choice screen of actions for the current property: video visit, candidacy, physical
 * visit, recall and property visit. When the view is created, it reads the current property and
 * page from PropertyManager. On a rent page it shows each of the four rent buttons whose matching
 * property flag is true; otherwise it shows only the property visit button. Each button either
 * opens a fragment through FragmentUtils or asks the hosting BaseActivity to start candidacy
 * creation, passing along the candidacy id given through setCandidacyId.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.api.PropertyManager
import app.property.AppLogger
import app.property.FragmentUtils
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.visit.PropertyVisitFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.CreateStepType
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import ui.rdv.SavedSearchFragment

class AlertsFragment : BaseFragment() {
    private var viewChoices: View? = null
    private var property: Property? = null
    private var propertyType: Int? = null
    /**
     * The click handlers read this when a tap happens, not when the view is built, so it must be
     * set before the buttons are tapped.
     */
    private var candidacyId: String? = null
    private fun openCreateStep(stepType: CreateStepType) {
        val stepFragment =
            SavedSearchFragment()
        stepFragment.setCandidacyKey(candidacyId)
        stepFragment.setStepType(stepType)
        // The !! throws if the fragment is no longer attached to an activity when the button is
        // tapped.
        FragmentUtils.addFragment((activity as AppCompatActivity?)!!, stepFragment)
    }

    private fun openRecall() {
        val stepFragment = CreateRecallFragment()
        stepFragment.setCandidacyId(candidacyId)
        FragmentUtils.addFragment((activity as AppCompatActivity?)!!, stepFragment)
    }

    private fun openPropertyVisit() {
        // This uses the property read at view creation, so if that was null the visit fragment
        // receives a null id.
        FragmentUtils.addFragment((activity as AppCompatActivity?)!!, PropertyVisitFragment.newInstance(property?.id))

    }

    fun setCandidacyId(candidacyId: String?) {
        this.candidacyId = candidacyId
    }

    override fun clearViews() {
    }

    private fun bindVisitChoices() {
        property = PropertyManager.getCurrentProperty()
        propertyType = PropertyManager.getCurrentPage()
        // A missing page is treated as rent for the log line only.
        val type: PropertyType = PropertyType.toEnum(propertyType ?: PropertyType.RENT.value)
        AppLogger.logInfo("property : $property, propertyType : $type")
        // visible is false both for sale pages and when no page is stored, so a null page shows
        // only the property visit button.
        val visible = propertyType == PropertyType.RENT.value
        val btnVisioVisit = viewChoices!!.findViewById<Button>(ViewIds.visioVisitButton)
        // The == true check treats a null property as false, which hides the button.
        btnVisioVisit.visibility = if (visible && property?.visioVisit == true) VISIBLE else GONE
        val btnCandidate = viewChoices!!.findViewById<Button>(ViewIds.candidacyButton)
        btnCandidate.visibility = if (visible && property?.candidacy == true) VISIBLE else GONE
        val btnPhysicVisit = viewChoices!!.findViewById<Button>(ViewIds.physicalVisitButton)
        btnPhysicVisit.visibility = if (visible && property?.physicalVisit == true) VISIBLE else GONE
        val btnRecall = viewChoices!!.findViewById<Button>(ViewIds.recallButton)
        btnRecall.visibility = if (visible && property?.recall == true) VISIBLE else GONE
        val btnPropertyVisit = viewChoices!!.findViewById<Button>(ViewIds.propertyVisitButton)
        btnPropertyVisit.visibility = if (visible) GONE else VISIBLE
        btnRecall.setOnClickListener { openRecall() }
        // Unlike the other buttons, this one goes through the host activity, and if none is
        // attached the safe call makes the tap do nothing.
        btnCandidate.setOnClickListener {
            (activity as BaseActivity?)?.createActivity(
                CreateStepType.CANDIDACY,
                candidacyId
            )
        }
        btnPhysicVisit.setOnClickListener { openCreateStep(CreateStepType.PHYSICAL) }
        btnVisioVisit.setOnClickListener { openCreateStep(CreateStepType.VISIO) }
        btnPropertyVisit.setOnClickListener { openPropertyVisit() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewChoices = inflater.inflate(R.layout.fragment_visit_type_choice, container, false)
        bindVisitChoices()
        return viewChoices
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
