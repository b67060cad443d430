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
 * View references for the fragment_detailed_result layout, filled in by the constructor and bound
 * to a Property by the subclass.
 */
public abstract class DetailedResultBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView addressView;
    @NonNull
    public final EnergyConsumptionBar energyBar;
    @NonNull
    public final LinearLayout summaryLayout;
    @NonNull
    public final GreenhouseGasBar greenhouseBar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager photoPager;
    @NonNull
    public final android.widget.TextView countView;
    @NonNull
    public final android.widget.TextView typeView;
    @NonNull
    public final android.widget.FrameLayout galleryContainer;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView cityView;
    @NonNull
    public final android.widget.TextView zoneView;
    @NonNull
    public final android.widget.TextView districtView;
    @NonNull
    public final android.widget.TextView statusView;
    @NonNull
    public final android.widget.TextView dateView;
    @NonNull
    public final android.widget.TextView ownerView;
    @NonNull
    public final android.widget.TextView heatingView;
    @NonNull
    public final android.widget.TextView balconyView;
    @NonNull
    public final android.widget.TextView parkingView;
    @NonNull
    public final android.widget.TextView gardenView;
    @NonNull
    public final android.widget.TextView lotView;
    @NonNull
    public final android.widget.TextView extraView;
    @NonNull
    public final android.widget.Button shareButton;
    @NonNull
    public final android.widget.TextView footerView;
    @Bindable
    protected Property property;

    /**
     * Parameter order is positional, so any subclass must pass the views in exactly this order.
     */
    protected DetailedResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton fab
        , android.widget.Button actionButton
        , LinearLayout detailsLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView priceView
        , android.widget.TextView addressView
        , EnergyConsumptionBar energyBar
        , LinearLayout summaryLayout
        , GreenhouseGasBar greenhouseBar
        , androidx.viewpager.widget.ViewPager photoPager
        , android.widget.TextView countView
        , android.widget.TextView typeView
        , android.widget.FrameLayout galleryContainer
        , android.widget.Button secondButton
        , android.widget.TextView nameView
        , android.widget.TextView cityView
        , android.widget.TextView zoneView
        , android.widget.TextView districtView
        , android.widget.TextView statusView
        , android.widget.TextView dateView
        , android.widget.TextView ownerView
        , android.widget.TextView heatingView
        , android.widget.TextView balconyView
        , android.widget.TextView parkingView
        , android.widget.TextView gardenView
        , android.widget.TextView lotView
        , android.widget.TextView extraView
        , android.widget.Button shareButton
        , android.widget.TextView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.actionButton = actionButton;
        this.detailsLayout = detailsLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.addressView = addressView;
        this.energyBar = energyBar;
        this.summaryLayout = summaryLayout;
        this.greenhouseBar = greenhouseBar;
        this.photoPager = photoPager;
        this.countView = countView;
        this.typeView = typeView;
        this.galleryContainer = galleryContainer;
        this.secondButton = secondButton;
        this.nameView = nameView;
        this.cityView = cityView;
        this.zoneView = zoneView;
        this.districtView = districtView;
        this.statusView = statusView;
        this.dateView = dateView;
        this.ownerView = ownerView;
        this.heatingView = heatingView;
        this.balconyView = balconyView;
        this.parkingView = parkingView;
        this.gardenView = gardenView;
        this.lotView = lotView;
        this.extraView = extraView;
        this.shareButton = shareButton;
        this.footerView = footerView;
    }
    /**
     * Implemented by the concrete subclass, which stores the value and schedules a rebind.
     */
    public abstract void setProperty(@Nullable Property property);
    @NonNull
    public static DetailedResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DetailedResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout resource fixes which view tree the fields refer to; changing it requires
        // matching ids and types.
        return ViewDataBinding.<DetailedResultBinding>inflateInternal(inflater, com.renrinix.veltanor_android.R.layout.fragment_detailed_result, root, attachToRoot, bindingComponent);
    }
}
