/*
 * Binds one exercise list row to an ImageTitleItem, filling an image view, a main text and a
 * difficulty text view under a clickable RelativeLayout. setModel stores the item and requests a
 * rebind, and executeBindings then reads the item's observable fields, registers for their changes
 * and pushes the values into the views. Each value source owns one bit in mDirtyFlags, so a change
 * in one observable refreshes only the views that depend on it. Clicks go through two reused
 * listener objects that forward to the current item's OnNext and OnSelect.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.BindingAdapters.BindingAdapters;
import com.rensalor.gfccernay.viewmodel.items.ImageTitleItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class ListItemChooseExerciseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both are null, so there are no included layouts and no views looked up by id; all four views
     * are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final SimpleDraweeView formatExerciseImageView;
    public final TextView mainText;

    private final RelativeLayout mboundView0;
    private final TextView mboundView3;

    private ImageTitleItem mModel;

    private OnClickListenerImpl mOnClickListener;
    private OnClickListenerImpl1 mOnClickListener1;
    /**
     * Pending work as bits: 0x1 MainText, 0x2 DifficultyColor, 0x4 DifficultyText, 0x8 model and
     * 0x10 full refresh. It starts with every bit set, but the constructor resets it through
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    public ListItemChooseExerciseBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, 0 to 2, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 3);
        // Index 0 is the root RelativeLayout and 1 to 3 are its tagged children, so the array size
        // is 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.formatExerciseImageView = (SimpleDraweeView) bindings[1];
        // The lookup tag is no longer needed once the view is stored, so it is cleared.
        this.formatExerciseImageView.setTag(null);
        this.mainText = (TextView) bindings[2];
        this.mainText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces a first full bind of every view, which runs with a null model until setModel is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the next pass rebinds all
                // views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any source is still waiting to be pushed into the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only id 1 is known here, and it goes to setModel. Any other id leaves the binding
            // unchanged and returns false so the caller can tell it was not handled.
            switch (variableId) {
                case 1 :
                    setModel((com.rensalor.gfccernay.viewmodel.items.ImageTitleItem) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    public void setModel(@Nullable com.rensalor.gfccernay.viewmodel.items.ImageTitleItem model) {
        this.mModel = model;
        synchronized(this) {
            // 0x8 appears in the 0x18, 0x19, 0x1a and 0x1c masks, so a new model refreshes every
            // view and re-registers all three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.rensalor.gfccernay.viewmodel.items.ImageTitleItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The library calls this when a registered observable changes, and localFieldId is the
        // slot that was passed to updateRegistration. Returning true makes it schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMainTextMode((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeDifficultyCo((android.databinding.ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeDifficultyTe((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainTextMode(android.databinding.ObservableField<String> MainTextModel, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole ObservableField value changed. Only then is bit 0x1 set
            // and true returned.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDifficultyCo(android.databinding.ObservableField<Integer> DifficultyColorModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDifficultyTe(android.databinding.ObservableField<String> DifficultyTextModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainTextModelGet = null;
        java.lang.String imageUrlModel = null;
        android.databinding.ObservableField<java.lang.String> mainTextModel = null;
        java.lang.Integer difficultyColorModelGet = null;
        com.rensalor.gfccernay.viewmodel.items.ImageTitleItem model = mModel;
        java.lang.String difficultyTextModelGet1 = null;
        android.databinding.ObservableField<java.lang.Integer> difficultyColorModel = null;
        android.view.View.OnClickListener modelOnSelect = null;
        android.databinding.ObservableField<java.lang.String> difficultyTextModel = null;
        android.view.View.OnClickListener modelOnNext = null;

        // The listeners and the image URL depend only on the model reference, so they refresh only
        // for a new model or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {

                if (model != null) {
                    // read model.ImageUrl
                    imageUrlModel = model.getImageUrl();


                    // Each listener object is created once and reused; setValue only swaps the
                    // item it forwards to.
                    if (mOnClickListener == null) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    modelOnNext = mOnClickListener.setValue(model);

                    if (mOnClickListener1 == null) {
                        mOnClickListener1 = new OnClickListenerImpl1();
                    }
                    modelOnSelect = mOnClickListener1.setValue(model);
                }
        }
        // Example: a MainText change sets 0x1. 0x1 & 0x19 is nonzero while 0x1 & 0x18, 0x1a and
        // 0x1c are zero, so only mainText is rebound.
        if ((dirtyFlags & 0x19L) != 0) {



                if (model != null) {
                    // read model.MainText
                    mainTextModel = model.MainText;
                }
                // Slot 0 now watches the current MainText in place of any earlier one. With a null
                // model, null is passed and the slot stops watching.
                updateRegistration(0, mainTextModel);


                if (mainTextModel != null) {
                    // read model.MainText.get()
                    mainTextModelGet = mainTextModel.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {



                if (model != null) {
                    // read model.DifficultyColor
                    difficultyColorModel = model.DifficultyColor;
                }
                updateRegistration(1, difficultyColorModel);


                if (difficultyColorModel != null) {
                    // read model.DifficultyColor.get()
                    difficultyColorModelGet = difficultyColorModel.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {



                if (model != null) {
                    // read model.DifficultyText
                    difficultyTextModel = model.DifficultyText;
                }
                updateRegistration(2, difficultyTextModel);


                if (difficultyTextModel != null) {
                    // read model.DifficultyText.get()
                    difficultyTextModelGet1 = difficultyTextModel.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.formatExerciseImageView.setOnClickListener(modelOnSelect);
            BindingAdapters.loadImage(this.formatExerciseImageView, imageUrlModel);
            this.mboundView0.setOnClickListener(modelOnNext);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mainText, mainTextModelGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, difficultyTextModelGet1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null color falls back to color int 0 instead of unboxing null.
            this.mboundView3.setTextColor(difficultyColorModelGet == null ? 0 : difficultyColorModelGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ImageTitleItem value;
        /**
         * Returns null for a null item, so the view's click listener is removed rather than left
         * pointing at no item.
         */
        public OnClickListenerImpl setValue(ImageTitleItem value) {
            this.value = value;
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnNext.
             this.value.OnNext(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ImageTitleItem value;
        public OnClickListenerImpl1 setValue(ImageTitleItem value) {
            this.value = value;
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnSelect.
             this.value.OnSelect(arg0);
        }
    }
    /**
     * Inflates the data binding layout.
     */

    @NonNull
    public static ListItemChooseExerciseBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListItemChooseExerciseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.list_item_choose_exercise, null, false), bindingComponent);
    }


    /**
     * Inflates the data binding layout.
     */

    public static ListItemChooseExerciseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListItemChooseExerciseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates this
        // binding.
        return android.databinding.DataBindingUtil.<ListItemChooseExerciseBinding>inflate(inflater,
                R.layout.list_item_choose_exercise, root, attachToRoot, bindingComponent);
    }



    public static ListItemChooseExerciseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bind the inflated data binding layout. Use this to specify a custom DataBindingComponent
     * @see android.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)
     * */

    public static ListItemChooseExerciseBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, and a view from any other layout makes
        // bind throw.
        if (!"layout/list_item_choose_exercise_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ListItemChooseExerciseBinding(bindingComponent, view);
    }


}
