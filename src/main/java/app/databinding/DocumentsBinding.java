/*
 * Holds the documents screen's RecyclerView and message TextView, plus a HolderInformation
 * variable that subclasses set. The constructor stores the two views once the base class is
 * initialised.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;

public abstract class DocumentsBinding extends ViewDataBinding {

    // fields
    public final RecyclerView documentsList;
    public final TextView documentsMessages;

    // variables
    protected HolderInformation information;

    // methods
    protected DocumentsBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView documentsList
        , android.widget.TextView documentsMessages
        ) {
        super(bindingComponent, root, localFieldCount);
        this.documentsList = documentsList;
        this.documentsMessages = documentsMessages;
    }

}
