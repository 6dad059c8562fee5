/*
 * Shows or hides the progress bar of fragment_seances from a SeancesViewModel's
 * isProgressbarVisible. The constructor maps four views and marks everything dirty. setModel,
 * invalidateAll and changes to the observed flag set bits and request a rebind. executeBindings
 * takes and clears the bits, re-registers the observer and sets the bar's visibility whenever any
 * bit is set.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.fragments.SeancesViewModel;

/**
 * Binds a sessions list to a SeancesViewModel: the progress bar shows while isProgressbarVisible
 * is true; the list and its container are found by id.
 */
public class FragmentSeancesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The container and the list, slots 2 and 3, have no expression; the root and the progress
        // bar, slots 0 and 1, are mapped without an id entry.
        sViewsWithIds.put(R.id.programs_container, 2);
        sViewsWithIds.put(R.id.seances_list, 3);
    }

    public final FrameLayout programsContainer;
    public final ProgressBar progressBar;
    public final ListView seancesList;
    private SeancesViewModel mModel;
    /**
     * Dirty bits: 1 means isProgressbarVisible changed, 2 means the model was replaced, 4 means a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public FragmentSeancesBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observed field: slot 0, isProgressbarVisible.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.programsContainer = (FrameLayout) bindings[2];
        this.seancesList = (ListView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentSeancesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentSeancesBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_seances, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSeancesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for another layout, or untagged, throws.
        if ("layout/fragment_seances_0".equals(view.getTag())) {
            return new FragmentSeancesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // A full rebind, bit 4, replaces any pending bits.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setModel((SeancesViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(SeancesViewModel Model) {
        // The model is stored first so the pass scheduled by requestRebind binds the new model.
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public SeancesViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is isProgressbarVisible, the only observed field.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step leaves any change made during the pass to
            // mark the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SeancesViewModel Model = this.mModel;
        ObservableBoolean isProgressbarVisible = null;
        boolean visible = false;
        // 7 covers all three bits, so a new model, a full rebind and a changed flag all lead to
        // the same work.
        if ((dirtyFlags & 7) != 0) {
            if (Model != null) {
                isProgressbarVisible = Model.isProgressbarVisible;
            }
            // Points slot 0 at the current model's flag. A replaced model's flag is no longer
            // observed, and a null model leaves nothing observed.
            updateRegistration(0, isProgressbarVisible);
            if (isProgressbarVisible != null) {
                // Worked case: setModel with a model whose flag is true gives bit 2, so visible is
                // true and the bar shows; a later set(false) gives bit 1 and hides it.
                visible = isProgressbarVisible.get();
            }
            // 0 is View.VISIBLE and 8 is View.GONE; a null model hides the bar.
            this.progressBar.setVisibility(visible ? 0 : 8);
        }
    }
}
