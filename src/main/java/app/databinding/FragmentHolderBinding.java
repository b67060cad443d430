/*
 * Declares the binding for the holder fragment layout. It exposes eight FrameLayout containers and
 * four variables (category, information, position and occupant type), whose setters subclasses
 * implement. The static inflate methods inflate R.layout.fragment_holder through ViewDataBinding
 * and cast the result to this type, so callers get the containers without looking them up by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.OccupantType;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;

public abstract class FragmentHolderBinding extends ViewDataBinding {

    // fields
    public final FrameLayout fragmentContactInfo;
    public final FrameLayout fragmentCurrentAddress;
    public final FrameLayout fragmentDiverse;
    public final FrameLayout fragmentDocuments;
    public final FrameLayout fragmentIncomeN2;
    public final FrameLayout fragmentJobInfo;
    public final FrameLayout fragmentOccupantStatus;
    public final FrameLayout fragmentPersonalHolderInfo;

    // variables
    protected FolderCategory category;
    protected HolderInformation information;
    /**
     * A boxed Integer, so it is null until a position is set.
     */
    protected Integer position;
    protected OccupantType occupantType;

    // methods
    protected FragmentHolderBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout fragmentContactInfo
        , android.widget.FrameLayout fragmentCurrentAddress
        , android.widget.FrameLayout fragmentDiverse
        , android.widget.FrameLayout fragmentDocuments
        , android.widget.FrameLayout fragmentIncomeN2
        , android.widget.FrameLayout fragmentJobInfo
        , android.widget.FrameLayout fragmentOccupantStatus
        , android.widget.FrameLayout fragmentPersonalHolderInfo
        ) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContactInfo = fragmentContactInfo;
        this.fragmentCurrentAddress = fragmentCurrentAddress;
        this.fragmentDiverse = fragmentDiverse;
        this.fragmentDocuments = fragmentDocuments;
        this.fragmentIncomeN2 = fragmentIncomeN2;
        this.fragmentJobInfo = fragmentJobInfo;
        this.fragmentOccupantStatus = fragmentOccupantStatus;
        this.fragmentPersonalHolderInfo = fragmentPersonalHolderInfo;
    }
    /**
     * Abstract, so each concrete binding decides how a new value is stored and whether it
     * schedules a rebind.
     */
    public abstract void setCategory(FolderCategory Category);
    public abstract void setInformation(HolderInformation Information);
    public abstract void setPosition(Integer Position);
    public abstract void setOccupantType(OccupantType OccupantType);
    public static FragmentHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which stays null unless one was set
        // through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot follows LayoutInflater: when true, the inflated view is added to root. The
        // cast throws ClassCastException if the layout resolves to a different binding class.
        return (FragmentHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_holder, root, attachToRoot, bindingComponent);
    }
}
