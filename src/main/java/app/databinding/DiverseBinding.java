/*
 * Base binding for the fragment_diverse layout. It exposes three parallel groups of views, each a
 * check box, a label, a text input and a not-declared text, for allowance, paying alimony and
 * receiving alimony. It also holds two bindable inputs, a HolderInformation and a FolderCategory.
 * inflate creates the concrete subclass through ViewDataBinding.inflateInternal, and callers then
 * pass data through setInformation; no setter for category is declared at this level.
 */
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

public abstract class DiverseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkboxAllowance;
    @NonNull
    public final android.widget.TextView allowanceLabel;
    @NonNull
    public final android.widget.CheckBox checkboxPayAlimony;
    @NonNull
    public final android.widget.TextView payAlimonyLabel;
    @NonNull
    public final android.widget.CheckBox checkboxReceiveAlimony;
    @NonNull
    public final android.widget.TextView receiveAlimonyLabel;
    @NonNull
    public final TextInputLayoutVeltanor textAllowance;
    @NonNull
    public final android.widget.TextView allowanceNotDeclared;
    @NonNull
    public final TextInputLayoutVeltanor textPayAlimony;
    @NonNull
    public final android.widget.TextView payAlimonyNotDeclared;
    @NonNull
    public final TextInputLayoutVeltanor textReceiveAlimony;
    @NonNull
    public final android.widget.TextView receiveAlimonyNotDeclared;
    /**
     * Bound holder data; a subclass assigns it in setInformation and getInformation returns it as
     * stored, so it is null until set or after null is passed.
     */
    @Bindable
    protected HolderInformation information;
    /**
     * Bound folder category; no setter or getter is declared here, so only a subclass can assign
     * or read it.
     */
    @Bindable
    protected FolderCategory category;

    /**
     * Views are stored by position, so the subclass must pass them in this order; the three groups
     * have identical types, so a group passed in the wrong slots would still compile.
     */
    protected DiverseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkboxAllowance
        , android.widget.TextView allowanceLabel
        , android.widget.CheckBox checkboxPayAlimony
        , android.widget.TextView payAlimonyLabel
        , android.widget.CheckBox checkboxReceiveAlimony
        , android.widget.TextView receiveAlimonyLabel
        , TextInputLayoutVeltanor textAllowance
        , android.widget.TextView allowanceNotDeclared
        , TextInputLayoutVeltanor textPayAlimony
        , android.widget.TextView payAlimonyNotDeclared
        , TextInputLayoutVeltanor textReceiveAlimony
        , android.widget.TextView receiveAlimonyNotDeclared
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkboxAllowance = checkboxAllowance;
        this.allowanceLabel = allowanceLabel;
        this.checkboxPayAlimony = checkboxPayAlimony;
        this.payAlimonyLabel = payAlimonyLabel;
        this.checkboxReceiveAlimony = checkboxReceiveAlimony;
        this.receiveAlimonyLabel = receiveAlimonyLabel;
        this.textAllowance = textAllowance;
        this.allowanceNotDeclared = allowanceNotDeclared;
        this.textPayAlimony = textPayAlimony;
        this.payAlimonyNotDeclared = payAlimonyNotDeclared;
        this.textReceiveAlimony = textReceiveAlimony;
        this.receiveAlimonyNotDeclared = receiveAlimonyNotDeclared;
    }
    public abstract void setInformation(@Nullable HolderInformation information);
    /**
     * Returns the field reference as last stored, with no fallback for null.
     */
    @Nullable
    public HolderInformation getInformation() {
        return information;
    }
    /**
     * Uses the default binding component from DataBindingUtil and delegates to the four-argument
     * inflate.
     */
    @NonNull
    public static DiverseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DiverseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_diverse; following LayoutInflater rules, the tree is added to root
        // only when attachToRoot is true.
        return ViewDataBinding.<DiverseBinding>inflateInternal(inflater, com.renrinix.veltanor_android.R.layout.fragment_diverse, root, attachToRoot, bindingComponent);
    }
}
