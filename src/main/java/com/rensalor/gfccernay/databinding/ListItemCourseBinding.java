/*
 * Binds one course list row to a CourseItem, filling an image, main and description texts, a book
 * button and two dialog buttons. The model reference drives the image URL and four click
 * listeners, while five observable fields on the item drive the texts, the colors and the book
 * button's visibility. Each source owns one bit in mDirtyFlags. After setModel, invalidateAll or a
 * change reported through onFieldChange, executeBindings reads, re-registers and applies only the
 * sources whose bits are set.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.BindingAdapters.BindingAdapters;
import com.rensalor.gfccernay.viewmodel.items.CourseItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class ListItemCourseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The action-button container has no bound value of its own, so it is found by its id and
        // stored at index 7, after the seven tagged views.
        sViewsWithIds.put(R.id.layout_course_actions_buttons, 7);
    }

    public final Button CancelButtonDialog;
    public final Button UseButtonDialog;
    public final TextView book;
    public final SimpleDraweeView courseImageView;
    public final RelativeLayout courseItemContainer;
    public final LinearLayout layoutCourseActionsButtons;
    public final TextView mainText;
    public final TextView personListDesc;

    private CourseItem mModel;

    private OnClickListenerImpl mOnClickListener;
    private OnClickListenerImpl1 mOnClickListener1;
    private OnClickListenerImpl2 mOnClickListener2;
    private OnClickListenerImpl3 mOnClickListener3;
    /**
     * Pending work as bits: 0x1 MainText, 0x2 buttonColor, 0x4 inviteButtonColor, 0x8 bookText,
     * 0x10 DescText, 0x20 model and 0x40 full refresh.
     */
    private long mDirtyFlags = -1;
    public ListItemCourseBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, 0 to 4, one per watched field on the item.
        super(bindingComponent, root, 5);
        // Eight views in all, indices 0 to 7, with 0 being the root container.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.CancelButtonDialog = (Button) bindings[5];
        this.CancelButtonDialog.setTag(null);
        this.UseButtonDialog = (Button) bindings[4];
        this.UseButtonDialog.setTag(null);
        this.book = (TextView) bindings[6];
        this.book.setTag(null);
        this.courseImageView = (SimpleDraweeView) bindings[1];
        this.courseImageView.setTag(null);
        this.courseItemContainer = (RelativeLayout) bindings[0];
        this.courseItemContainer.setTag(null);
        // This view was found by its id and not by a binding tag, so its tag is left untouched.
        this.layoutCourseActionsButtons = (LinearLayout) bindings[7];
        this.mainText = (TextView) bindings[2];
        this.mainText.setTag(null);
        this.personListDesc = (TextView) bindings[3];
        this.personListDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is contained in every mask of executeBindings, so every view is rebound on
                // the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only id 1 is handled, and it goes to setModel. Any other id returns false and
            // changes nothing.
            switch (variableId) {
                case 1 :
                    setModel((com.rensalor.gfccernay.viewmodel.items.CourseItem) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    public void setModel(@Nullable com.rensalor.gfccernay.viewmodel.items.CourseItem model) {
        this.mModel = model;
        synchronized(this) {
            // 0x20 is in all six masks, 0x60 through 0x70, so swapping the item rebinds every view
            // and moves all five registrations onto it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.rensalor.gfccernay.viewmodel.items.CourseItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 match the updateRegistration calls for MainText, buttonColor,
        // inviteButtonColor, bookText and DescText, in that order.
        switch (localFieldId) {
            case 0 :
                return onChangeMainTextMode((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeButtonColorM((android.databinding.ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeInviteButton((android.databinding.ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeBookTextMode((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeDescTextMode((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainTextMode(android.databinding.ObservableField<String> MainTextModel, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, meaning the whole value changed, marks the main text dirty and asks
            // for a rebind. Other ids return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern as the main text, using bit 0x2 for the book button color.
     */
    private boolean onChangeButtonColorM(android.databinding.ObservableField<Integer> ButtonColorModel, int fieldId) {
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
    /**
     * Same pattern, using bit 0x4 for the invite button color.
     */
    private boolean onChangeInviteButton(android.databinding.ObservableField<Integer> InviteButtonColorModel, int fieldId) {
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
    /**
     * Same pattern, using bit 0x8 for the book text and its visibility.
     */
    private boolean onChangeBookTextMode(android.databinding.ObservableField<String> BookTextModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, using bit 0x10 for the description text.
     */
    private boolean onChangeDescTextMode(android.databinding.ObservableField<String> DescTextModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so changes during the pass set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainTextModelGet = null;
        android.databinding.ObservableField<java.lang.Integer> buttonColorModel = null;
        java.lang.String imageUrlModel = null;
        android.databinding.ObservableField<java.lang.Integer> inviteButtonColorModel = null;
        boolean bookTextModelEmpty = false;
        android.view.View.OnClickListener modelOnClickNext = null;
        java.lang.Integer buttonColorModelGet = null;
        java.lang.Integer inviteButtonColorModelGet1 = null;
        java.lang.String bookTextModelGet = null;
        android.databinding.ObservableField<java.lang.String> mainTextModel = null;
        java.lang.String descTextModelGet = null;
        int bookTextModelLength = 0;
        android.databinding.ObservableField<java.lang.String> bookTextModel1 = null;
        com.rensalor.gfccernay.viewmodel.items.CourseItem model = mModel;
        android.view.View.OnClickListener modelOnClickInviteButton = null;
        android.view.View.OnClickListener modelOnClickCalendarButton = null;
        android.view.View.OnClickListener modelOnClickItem = null;
        android.databinding.ObservableField<java.lang.String> descTextModel = null;
        int bookVisibility = 0;

        // The image URL and all four listeners depend only on the model reference, so only a new
        // model or a full refresh recomputes them.
        if ((dirtyFlags & 0x60L) != 0) {

                if (model != null) {
                    // read model.ImageUrl
                    imageUrlModel = model.getImageUrl();


                    // Each listener is built lazily once and then reused, with setValue pointing
                    // it at the current item.
                    if (mOnClickListener == null) {
                        mOnClickListener = new OnClickListenerImpl();
                    }
                    modelOnClickNext = mOnClickListener.setValue(model);

                    if (mOnClickListener1 == null) {
                        mOnClickListener1 = new OnClickListenerImpl1();
                    }
                    modelOnClickInviteButton = mOnClickListener1.setValue(model);

                    if (mOnClickListener2 == null) {
                        mOnClickListener2 = new OnClickListenerImpl2();
                    }
                    modelOnClickCalendarButton = mOnClickListener2.setValue(model);

                    if (mOnClickListener3 == null) {
                        mOnClickListener3 = new OnClickListenerImpl3();
                    }
                    modelOnClickItem = mOnClickListener3.setValue(model);
                }
        }
        // Example: a DescText change sets 0x10. Only the 0x70 mask shares that bit, so
        // personListDesc alone is reset.
        if ((dirtyFlags & 0x61L) != 0) {



                if (model != null) {
                    // read model.MainText
                    mainTextModel = model.MainText;
                }
                // Slot 0 is moved to the current MainText. A null model passes null and the slot
                // stops watching.
                updateRegistration(0, mainTextModel);


                if (mainTextModel != null) {
                    // read model.MainText.get()
                    mainTextModelGet = mainTextModel.get();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {



                if (model != null) {
                    // read model.buttonColor
                    buttonColorModel = model.buttonColor;
                }
                updateRegistration(1, buttonColorModel);


                if (buttonColorModel != null) {
                    // read model.buttonColor.get()
                    buttonColorModelGet = buttonColorModel.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {



                if (model != null) {
                    // read model.inviteButtonColor
                    inviteButtonColorModel = model.inviteButtonColor;
                }
                updateRegistration(2, inviteButtonColorModel);


                if (inviteButtonColorModel != null) {
                    // read model.inviteButtonColor.get()
                    inviteButtonColorModelGet1 = inviteButtonColorModel.get();
                }
        }
        // Example: bookText "" or null gives length 0, so the book button is GONE and takes no
        // space. "Reserve" gives length 7, so it is VISIBLE.
        if ((dirtyFlags & 0x68L) != 0) {



                if (model != null) {
                    // read model.bookText
                    bookTextModel1 = model.bookText;
                }
                updateRegistration(3, bookTextModel1);


                if (bookTextModel1 != null) {
                    // read model.bookText.get()
                    bookTextModelGet = bookTextModel1.get();
                }


                // A null text leaves the length at 0, so null and an empty string both count as
                // empty.
                if (bookTextModelGet != null) {
                    // read model.bookText.get().length()
                    bookTextModelLength = bookTextModelGet.length();
                }


                // read model.bookText.get().empty
                bookTextModelEmpty = bookTextModelLength == 0;
            if((dirtyFlags & 0x68L) != 0) {
                if(bookTextModelEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // hide the book button when there is no text
                bookVisibility = bookTextModelEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x70L) != 0) {



                if (model != null) {
                    // read model.DescText
                    descTextModel = model.DescText;
                }
                updateRegistration(4, descTextModel);


                if (descTextModel != null) {
                    // read model.DescText.get()
                    descTextModelGet = descTextModel.get();
                }
        }
        // Click routing: the cancel button calls OnClickCalendarButton, the use button calls
        // OnClickInviteButton, the book button calls OnClickNext, and the image and main text both
        // call OnClickItem. With a null model, all five listeners are removed.
        if ((dirtyFlags & 0x60L) != 0) {
            this.CancelButtonDialog.setOnClickListener(modelOnClickCalendarButton);
            this.UseButtonDialog.setOnClickListener(modelOnClickInviteButton);
            this.book.setOnClickListener(modelOnClickNext);
            this.courseImageView.setOnClickListener(modelOnClickItem);
            BindingAdapters.loadImage(this.courseImageView, imageUrlModel);
            this.mainText.setOnClickListener(modelOnClickItem);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // A null color falls back to color int 0 instead of failing on unboxing.
            this.UseButtonDialog.setTextColor(inviteButtonColorModelGet1 == null ? 0 : inviteButtonColorModelGet1);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.book, bookTextModelGet);
            // Text and visibility come from the same bookText read, so the button is hidden
            // exactly when its text is empty.
            this.book.setVisibility(bookVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The book button's color has its own bit, 0x2, so a color change leaves its text and
            // visibility alone.
            this.book.setTextColor(buttonColorModelGet == null ? 0 : buttonColorModelGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.mainText, mainTextModelGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The description is refreshed only for bit 0x10, a new model or a full refresh.
            TextViewBindingAdapter.setText(this.personListDesc, descTextModelGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CourseItem value;
        public OnClickListenerImpl setValue(CourseItem value) {
            this.value = value;
                // A null item yields a null listener, so the view stops reacting to clicks.
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnClickNext.
             this.value.OnClickNext(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CourseItem value;
        public OnClickListenerImpl1 setValue(CourseItem value) {
            this.value = value;
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnClickInviteButton.
             this.value.OnClickInviteButton(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private CourseItem value;
        public OnClickListenerImpl2 setValue(CourseItem value) {
            this.value = value;
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnClickCalendarButton.
             this.value.OnClickCalendarButton(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private CourseItem value;
        public OnClickListenerImpl3 setValue(CourseItem value) {
            this.value = value;
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             // Passes the clicked view on to the item's OnClickItem.
             this.value.OnClickItem(arg0);
        }
    }
    /**
     * Inflates the data binding layout.
     */

    @NonNull
    public static ListItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.list_item_course, null, false), bindingComponent);
    }


    /**
     * Inflates the data binding layout.
     */

    public static ListItemCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ListItemCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates this
        // binding.
        return android.databinding.DataBindingUtil.<ListItemCourseBinding>inflate(inflater,
                R.layout.list_item_course, root, attachToRoot, bindingComponent);
    }



    public static ListItemCourseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Bind the inflated data binding layout. Use this to specify a custom DataBindingComponent
     * @see android.databinding.DataBindingUtil#setDefaultComponent(DataBindingComponent)
     * */

    public static ListItemCourseBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the list_item_course binding tag, and any other view makes bind
        // throw a RuntimeException naming the tag it found.
        if (!"layout/list_item_course_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ListItemCourseBinding(bindingComponent, view);
    }


}
