/*
 * Base binding for the fragment_detailed_result layout. It holds one public final reference per
 * view that code needs to reach, plus a bindable Property that a subclass renders. Callers get an
 * instance through inflate, which hands the layout and binding component to
 * ViewDataBinding.inflateInternal. That call creates the concrete subclass, which passes the views
 * it found into the protected constructor in a fixed order. The caller then supplies data through
 * setProperty, and the subclass decides how each view reflects it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;
import com.renrinix.veltanor_android.ui.component.EnergyConsumptionBar;
import com.renrinix.veltanor_android.ui.component.GreenhouseGasBar;

/**
 * Abstract because the layout-specific work (storing the property, tracking dirty state, writing
 * the views) belongs to a subclass; this class only fixes the view fields and the inflate entry
 * points.
 */
public abstract class DetailedResultBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton addFavoriteButton;
    @NonNull
    public final android.widget.Button askForVisit;
    @NonNull
    public final LinearLayout blocMeuble;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout blocPrice;
    @NonNull
    public final android.widget.TextView priceSquareMeterView;
    @NonNull
    public final android.widget.TextView priceChargesView;
    @NonNull
    public final android.widget.TextView totalPriceView;
    @NonNull
    public final android.widget.TextView annexRentView;
    @NonNull
    public final EnergyConsumptionBar energyConsumptionBar;
    @NonNull
    public final LinearLayout footer;
    @NonNull
    public final GreenhouseGasBar greenhouseGazBar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager horizontalGallery;
    @NonNull
    public final android.widget.TextView priceIncreasedReferenceNote;
    @NonNull
    public final android.widget.TextView linkToWebsite;
    @NonNull
    public final android.widget.FrameLayout mapDetail;
    @NonNull
    public final android.widget.Button monthlyCost;
    @NonNull
    public final android.widget.TextView priceIncreasedReferenceView;
    @NonNull
    public final android.widget.TextView roomAreaView;
    @NonNull
    public final android.widget.TextView priceValueView;
    @NonNull
    public final android.widget.TextView photosNumber;
    @NonNull
    public final android.widget.TextView chargesView;
    @NonNull
    public final android.widget.TextView parkingChargesView;
    @NonNull
    public final android.widget.TextView propertyFlag;
    @NonNull
    public final android.widget.TextView rentComplementView;
    @NonNull
    public final android.widget.TextView parkingWithoutChargeView;
    @NonNull
    public final android.widget.TextView rentSupplementDescriptionView;
    @NonNull
    public final android.widget.TextView parkingWithChargesView;
    @NonNull
    public final android.widget.TextView rentWithChargesView;
    @NonNull
    public final android.widget.TextView securityDepositView;
    @NonNull
    public final android.widget.Button visit3d;
    @NonNull
    public final android.widget.TextView rentWithoutChargesView;
    /**
     * The Property currently bound; a subclass assigns it in setProperty and reads it when
     * binding. It may be null, since setProperty accepts null, and no getter is declared here, so
     * outside code cannot read it back through this type.
     */
    @Bindable
    protected Property property;

    /**
     * Each view argument is stored into the field of the same name, so a subclass must pass views
     * in exactly this positional order; most parameters are TextView, so a swapped pair would
     * still compile and put text in the wrong view. _localFieldCount tells ViewDataBinding how
     * many observable slots the subclass will register through updateRegistration.
     */
    protected DetailedResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton addFavoriteButton
        , android.widget.Button askForVisit
        , LinearLayout blocMeuble
        , androidx.constraintlayout.widget.ConstraintLayout blocPrice
        , android.widget.TextView priceSquareMeterView
        , android.widget.TextView priceChargesView
        , android.widget.TextView totalPriceView
        , android.widget.TextView annexRentView
        , EnergyConsumptionBar energyConsumptionBar
        , LinearLayout footer
        , GreenhouseGasBar greenhouseGazBar
        , androidx.viewpager.widget.ViewPager horizontalGallery
        , android.widget.TextView priceIncreasedReferenceNote
        , android.widget.TextView linkToWebsite
        , android.widget.FrameLayout mapDetail
        , android.widget.Button monthlyCost
        , android.widget.TextView priceIncreasedReferenceView
        , android.widget.TextView roomAreaView
        , android.widget.TextView priceValueView
        , android.widget.TextView photosNumber
        , android.widget.TextView chargesView
        , android.widget.TextView parkingChargesView
        , android.widget.TextView propertyFlag
        , android.widget.TextView rentComplementView
        , android.widget.TextView parkingWithoutChargeView
        , android.widget.TextView rentSupplementDescriptionView
        , android.widget.TextView parkingWithChargesView
        , android.widget.TextView rentWithChargesView
        , android.widget.TextView securityDepositView
        , android.widget.Button visit3d
        , android.widget.TextView rentWithoutChargesView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addFavoriteButton = addFavoriteButton;
        this.askForVisit = askForVisit;
        this.blocMeuble = blocMeuble;
        this.blocPrice = blocPrice;
        this.priceSquareMeterView = priceSquareMeterView;
        this.priceChargesView = priceChargesView;
        this.totalPriceView = totalPriceView;
        this.annexRentView = annexRentView;
        this.energyConsumptionBar = energyConsumptionBar;
        this.footer = footer;
        this.greenhouseGazBar = greenhouseGazBar;
        this.horizontalGallery = horizontalGallery;
        this.priceIncreasedReferenceNote = priceIncreasedReferenceNote;
        this.linkToWebsite = linkToWebsite;
        this.mapDetail = mapDetail;
        this.monthlyCost = monthlyCost;
        this.priceIncreasedReferenceView = priceIncreasedReferenceView;
        this.roomAreaView = roomAreaView;
        this.priceValueView = priceValueView;
        this.photosNumber = photosNumber;
        this.chargesView = chargesView;
        this.parkingChargesView = parkingChargesView;
        this.propertyFlag = propertyFlag;
        this.rentComplementView = rentComplementView;
        this.parkingWithoutChargeView = parkingWithoutChargeView;
        this.rentSupplementDescriptionView = rentSupplementDescriptionView;
        this.parkingWithChargesView = parkingWithChargesView;
        this.rentWithChargesView = rentWithChargesView;
        this.securityDepositView = securityDepositView;
        this.visit3d = visit3d;
        this.rentWithoutChargesView = rentWithoutChargesView;
    }
    /**
     * Only declared here and accepting null; the concrete binding stores the value and decides
     * when and how the views update.
     */
    public abstract void setProperty(@Nullable Property property);
    /**
     * Inflates with the default binding component from DataBindingUtil. Following LayoutInflater
     * rules, a non-null root with attachToRoot false only supplies layout parameters, while true
     * adds the inflated tree to root.
     */
    @NonNull
    public static DetailedResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same inflation with an explicit binding component, which binding adapters can use for
     * per-instance setup; it is marked deprecated, and the three-argument form calls it with the
     * default component.
     */
    @NonNull
    @Deprecated
    public static DetailedResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates fragment_detailed_result and returns the binding attached to
        // its root view; the typed result holds only because that layout's binding class extends
        // this type.
        return ViewDataBinding.<DetailedResultBinding>inflateInternal(inflater, com.renrinix.veltanor_android.R.layout.fragment_detailed_result, root, attachToRoot, bindingComponent);
    }
}
