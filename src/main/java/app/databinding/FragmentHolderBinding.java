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

/**
 * Holder fragment binding with eight frames and four variables; each variable is set through an
 * abstract setter.
 */
public abstract class FragmentHolderBinding extends ViewDataBinding {

    // fields
    public final FrameLayout categoryFrame;
    public final FrameLayout informationFrame;
    public final FrameLayout occupantFrame;
    public final FrameLayout pensionFrame;
    public final FrameLayout payPensionFrame;
    public final FrameLayout allocationFrame;
    public final FrameLayout detailsFrame;
    public final FrameLayout footerFrame;

    // variables
    protected FolderCategory category;
    protected HolderInformation information;
    protected Integer position;
    protected OccupantType occupantType;

    // methods
    protected FragmentHolderBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout categoryFrame
        , android.widget.FrameLayout informationFrame
        , android.widget.FrameLayout occupantFrame
        , android.widget.FrameLayout pensionFrame
        , android.widget.FrameLayout payPensionFrame
        , android.widget.FrameLayout allocationFrame
        , android.widget.FrameLayout detailsFrame
        , android.widget.FrameLayout footerFrame
        ) {
        // Keeps the eight frame views mapped from the fragment_holder layout.
        super(bindingComponent, root, localFieldCount);
        this.categoryFrame = categoryFrame;
        this.informationFrame = informationFrame;
        this.occupantFrame = occupantFrame;
        this.pensionFrame = pensionFrame;
        this.payPensionFrame = payPensionFrame;
        this.allocationFrame = allocationFrame;
        this.detailsFrame = detailsFrame;
        this.footerFrame = footerFrame;
    }
    /**
     * The four setters are left to the subclass, which decides what each change marks dirty.
     */
    public abstract void setCategory(FolderCategory Category);
    public abstract void setInformation(HolderInformation Information);
    public abstract void setPosition(Integer Position);
    public abstract void setOccupantType(OccupantType OccupantType);
    public static FragmentHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes that inflating fragment_holder produces this binding type.
        return (FragmentHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_holder, root, attachToRoot, bindingComponent);
    }
}
