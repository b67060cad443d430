package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

/**
 * View references for fragment_diverse, three checkbox/label rows and three input rows, with
 * holder information and category as bindable variables.
 */
public abstract class DiverseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkBoxOne;
    @NonNull
    public final android.widget.TextView labelOne;
    @NonNull
    public final android.widget.CheckBox checkBoxTwo;
    @NonNull
    public final android.widget.TextView labelTwo;
    @NonNull
    public final android.widget.CheckBox checkBoxThree;
    @NonNull
    public final android.widget.TextView labelThree;
    @NonNull
    public final TextInputLayoutVeltanor inputOne;
    @NonNull
    public final android.widget.TextView inputLabelOne;
    @NonNull
    public final TextInputLayoutVeltanor inputTwo;
    @NonNull
    public final android.widget.TextView inputLabelTwo;
    @NonNull
    public final TextInputLayoutVeltanor inputThree;
    @NonNull
    public final android.widget.TextView inputLabelThree;
    @Bindable
    protected HolderInformation information;
    @Bindable
    protected FolderCategory category;

    /**
     * Views are assigned positionally; a subclass must pass them in this declared order.
     */
    protected DiverseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBoxOne
        , android.widget.TextView labelOne
        , android.widget.CheckBox checkBoxTwo
        , android.widget.TextView labelTwo
        , android.widget.CheckBox checkBoxThree
        , android.widget.TextView labelThree
        , TextInputLayoutVeltanor inputOne
        , android.widget.TextView inputLabelOne
        , TextInputLayoutVeltanor inputTwo
        , android.widget.TextView inputLabelTwo
        , TextInputLayoutVeltanor inputThree
        , android.widget.TextView inputLabelThree
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBoxOne = checkBoxOne;
        this.labelOne = labelOne;
        this.checkBoxTwo = checkBoxTwo;
        this.labelTwo = labelTwo;
        this.checkBoxThree = checkBoxThree;
        this.labelThree = labelThree;
        this.inputOne = inputOne;
        this.inputLabelOne = inputLabelOne;
        this.inputTwo = inputTwo;
        this.inputLabelTwo = inputLabelTwo;
        this.inputThree = inputThree;
        this.inputLabelThree = inputLabelThree;
    }
    /**
     * Only the information setter is declared abstract here; the category field has no accessor in
     * this class.
     */
    public abstract void setInformation(@Nullable HolderInformation information);
    @Nullable
    public HolderInformation getInformation() {
        return information;
    }
    @NonNull
    public static DiverseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DiverseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_diverse; the layout must declare this class as its binding.
        return ViewDataBinding.<DiverseBinding>inflateInternal(inflater, com.renrinix.veltanor_android.R.layout.fragment_diverse, root, attachToRoot, bindingComponent);
    }
}
