/*
 * Declares the nine inputs of the personal holder information form and the holder information and
 * folder category they are bound to. It also inflates fragment_personal_holder_info into a binding
 * of this type. A subclass passes the views through the constructor and implements setInformation.
 * The category field is filled by the subclass's own setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class PersonalHolderInfoBinding extends ViewDataBinding {
    public final TextInputLayoutVeltanor birthCityInput;
    public final TextInputLayoutVeltanor birthPostalCodeInput;
    public final TextInputLayoutVeltanor birthdayInput;
    /**
     * The only input that isn't a TextInputLayoutVeltanor; the subclass sets its checked state
     * from the holder's pmr value.
     */
    public final CheckBox pmrCheckBox;
    public final TextInputLayoutVeltanor civilityInput;
    public final TextInputLayoutVeltanor familySituationInput;
    public final TextInputLayoutVeltanor nameInput;
    public final TextInputLayoutVeltanor lastnameInput;
    public final TextInputLayoutVeltanor nationalityInput;

    // binding of arguments
    protected HolderInformation information;
    /**
     * The subclass reads it to decide whether the header is visible and whether the inputs can be
     * edited.
     */
    protected FolderCategory category;

    /**
     * Stores the views in argument order. The subclass takes them from binding slots that follow a
     * different order, so each cast position must match its parameter.
     */
    protected PersonalHolderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        TextInputLayoutVeltanor birthCityInput, TextInputLayoutVeltanor birthPostalCodeInput,
                                        TextInputLayoutVeltanor birthdayInput, CheckBox pmrCheckBox, TextInputLayoutVeltanor civilityInput,
                                        TextInputLayoutVeltanor familySituationInput, TextInputLayoutVeltanor nameInput,
                                        TextInputLayoutVeltanor lastnameInput, TextInputLayoutVeltanor nationalityInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.birthCityInput = birthCityInput;
        this.birthPostalCodeInput = birthPostalCodeInput;
        this.birthdayInput = birthdayInput;
        this.pmrCheckBox = pmrCheckBox;
        this.civilityInput = civilityInput;
        this.familySituationInput = familySituationInput;
        this.nameInput = nameInput;
        this.lastnameInput = lastnameInput;
        this.nationalityInput = nationalityInput;
    }

    public static PersonalHolderInfoBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root,
                                                    boolean attachToRoot) {
        // Delegates to the four-argument overload, passing DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PersonalHolderInfoBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root,
                                                    boolean attachToRoot,
                                                    Object component) {
        // Inflates the holder layout and returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_personal_holder_info, root,
                attachToRoot, component);
    }

    /**
     * PersonalHolderInfoBindingImpl stores the information, marks it dirty and requests a rebind.
     */
    public abstract void setInformation(HolderInformation information);

    /**
     * Returns the last value given to setInformation, or null before the first call.
     */
    public HolderInformation getInformation() {
        return information;
    }
}
