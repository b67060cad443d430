/*
 * Declares the last name and name inputs of the personal host information form and the host
 * information and folder category they are bound to. It also inflates fragment_personal_host_info
 * into a binding of this type, and a subclass supplies the views and implements setHost.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.host.HostInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class PersonalHostInfoBinding extends ViewDataBinding {

    public final TextInputLayoutVeltanor lastnameInput;
    public final TextInputLayoutVeltanor nameInput;

    // binding of arguments
    protected HostInformation host;
    protected FolderCategory category;

    /**
     * Views are stored in argument order, so a subclass must pass the last name input first.
     */
    protected PersonalHostInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextInputLayoutVeltanor lastnameInput,
                                      TextInputLayoutVeltanor nameInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastnameInput = lastnameInput;
        this.nameInput = nameInput;
    }

    public static PersonalHostInfoBinding inflate(LayoutInflater inflater,
                                                  ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PersonalHostInfoBinding inflate(LayoutInflater inflater,
                                                  ViewGroup root, boolean attachToRoot,
                                                  Object component) {
        // Returns the binding that inflateInternal created for the host layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_personal_host_info, root,
                attachToRoot, component);
    }

    /**
     * Abstract, so each concrete binding decides how a new host reaches the two inputs.
     */
    public abstract void setHost(HostInformation host);

}
