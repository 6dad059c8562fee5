/*
 * Exposes the three views of activity_history and holds a HistoryViewModel for getModel, but
 * writes nothing to any view. Setting the model or invalidating only sets dirty bits and requests
 * a rebind, and executeBindings just clears them.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.activities.HistoryViewModel;

/**
 * Binds the calendar screen to a HistoryViewModel. No view takes an expression: the day strip,
 * the event list and its container are found by id.
 */
public class ActivityHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These are slots 1 to 3; slot 0 is the root, whose tag the constructor clears.
        sViewsWithIds.put(R.id.events_days_view, 1);
        sViewsWithIds.put(R.id.events_container, 2);
        sViewsWithIds.put(R.id.calendar_events_list, 3);
    }

    public final ListView calendarEventsList;
    public final FrameLayout eventsContainer;
    public final RecyclerView eventsDaysView;
    private HistoryViewModel mModel;
    private long mDirtyFlags = -1L;

    public ActivityHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, since the layout has no observable expressions.
        super(bindingComponent, root, 0);
        // 4 slots: the root and the three views listed above.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.eventsDaysView = (RecyclerView) bindings[1];
        this.eventsContainer = (FrameLayout) bindings[2];
        this.calendarEventsList = (ListView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActivityHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.activity_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_history_0".equals(view.getTag())) {
            return new ActivityHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full rebind; setModel uses bit 1.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // True from construction until the next executeBindings.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // Variable id 1 is the model; a value of another type throws ClassCastException.
                setModel((HistoryViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(HistoryViewModel Model) {
        // The model is stored for getModel only; no view reads it, yet the rebind is still
        // requested.
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public HistoryViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // With no expressions there is nothing to write; clearing the bits is what makes
            // hasPendingBindings return false.
            this.mDirtyFlags = 0;
        }
    }
}
