/*
 * Binds a cardio list item layout to an ImageTitleItem. The image view is loaded from the item's
 * image URL, the text view follows the item's observable MainText, and a click anywhere on the row
 * calls the item's OnSelect. setModel and invalidateAll set dirty bits and request a rebind, and
 * MainText changes arrive through onFieldChange. executeBindings consumes those bits to refresh
 * only the affected views: the image and click handler depend on the model alone, while the text
 * also follows the observable.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.BindingAdapters.BindingAdapters;
import com.rensalor.gfccernay.viewmodel.items.ImageTitleItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class ListItemCardioBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view has an id without a binding, so all three views are found through layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final SimpleDraweeView exerciseImageView;
    private final RelativeLayout rootLayout;
    private final TextView mainText;
    private OnClickListenerImpl mSelectClickListener;
    private ImageTitleItem mModel;
    /**
     * Bits are 1 for a MainText change, 2 for a replaced model and 4 for a full rebind; -1 marks
     * everything pending at first.
     */
    private long mDirtyFlags = -1L;

    public ListItemCardioBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots: 0 the row root, 1 the image, 2 the text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exerciseImageView = (SimpleDraweeView) bindings[1];
        this.exerciseImageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainText = (TextView) bindings[2];
        this.mainText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ListItemCardioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCardioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ListItemCardioBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_cardio, root, attachToRoot, bindingComponent);
    }

    public static ListItemCardioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCardioBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_item_cardio, null, false), bindingComponent);
    }

    public static ListItemCardioBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCardioBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from list_item_cardio carries this tag; any other view throws.
        if ("layout/list_item_cardio_0".equals(view.getTag())) {
            return new ListItemCardioBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls in both masks 6 and 7, so the next pass refreshes the image, listener
            // and text.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                pending = false;
            }
        }
        return pending;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // Id 1 is the item variable; a value of another type fails the cast.
                setModel((ImageTitleItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(ImageTitleItem Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public ImageTitleItem getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the item's MainText observable, registered in executeBindings.
                return onChangeMainTextMode((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMainTextMode(ObservableField<String> mainTextModeModel, int fieldId) {
        switch (fieldId) {
            // Bit 1 alone refreshes only the text; the image and listener are left untouched.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so a change made during this pass queues another
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListenerImpl selectClickListenerJavaLangObjectNullModel = null;
        String modelImageUrl = null;
        String mainTextModeModelGet = null;
        ObservableField<String> mainTextModeModel = null;
        ImageTitleItem Model = this.mModel;
        if ((dirtyFlags & 7) != 0) {
            // The URL and listener are read only when the model was replaced or all was
            // invalidated. A null model leaves both null, so the image is loaded with a null URL
            // and the row click is cleared.
            if (!((dirtyFlags & 6) == 0 || Model == null)) {
                modelImageUrl = Model.getImageUrl();
                if (this.mSelectClickListener == null) {
                    selectClickListenerJavaLangObjectNullModel = new OnClickListenerImpl();
                    this.mSelectClickListener = selectClickListenerJavaLangObjectNullModel;
                } else {
                    selectClickListenerJavaLangObjectNullModel = this.mSelectClickListener;
                }
                selectClickListenerJavaLangObjectNullModel = selectClickListenerJavaLangObjectNullModel.setValue(Model);
            }
            if (Model != null) {
                mainTextModeModel = Model.MainText;
            }
            // Registers slot 0 on the current MainText observable each pass; a null model passes
            // null.
            updateRegistration(0, mainTextModeModel);
            if (mainTextModeModel != null) {
                mainTextModeModelGet = mainTextModeModel.get();
            }
        }
        // Mask 6 keeps a text-only change from reloading the image or overwriting the listener
        // with null locals.
        if ((dirtyFlags & 6) != 0) {
            BindingAdapters.loadImage(this.exerciseImageView, modelImageUrl);
            this.rootLayout.setOnClickListener(selectClickListenerJavaLangObjectNullModel);
        }
        if ((dirtyFlags & 7) != 0) {
            // Runs on any bit; with a null model or MainText the text is set from null.
            TextViewBindingAdapter.setText(this.mainText, mainTextModeModelGet);
        }
    }

    /**
     * Forwards row clicks to the item's OnSelect. setValue returns null for a null item, so this
     * listener is only installed while it holds one.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ImageTitleItem value;

        public OnClickListenerImpl setValue(ImageTitleItem value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.OnSelect(view);
        }
    }
}
