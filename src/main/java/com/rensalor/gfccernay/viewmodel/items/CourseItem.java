/*
 * Holds the bindable state for one course row. Text and colour values sit in ObservableField
 * instances a layout can bind to. Click handlers pass the tapped view to optional Command
 * callbacks: the row tap passes only the id, while the next, invite and calendar taps pass the
 * whole item.
 */
package com.rensalor.gfccernay.viewmodel.items;

import android.databinding.ObservableField;
import android.view.View;

import com.rensalor.gfccernay.model.Command;

public class CourseItem {
    private String mId;
    private String mImageUrl;
    /**
     * The command parameter drives OnClickNext, while itemCommand drives OnClickItem.
     */
    public CourseItem(String id, String textImage, String imageUrl, String mainText, String descText, int color, int inviteButtonColor, Command itemCommand,String bookText,int buttonColor,Command command,Command calendarCommand,Command inviteCommand){
        mId = id;
        // The ObservableField fields are built by their initializers before this body runs, so
        // set() never meets null even though they are declared below the constructor.
        this.TextImage.set(textImage);
        mImageUrl = imageUrl;
        this.MainText.set(mainText);
        this.DescText.set(descText);
        mCommand = command;
        mItemCommand = itemCommand;
        this.color.set(color);
        this.buttonColor.set(buttonColor);
        this.inviteButtonColor.set(inviteButtonColor);
        this.bookText.set(bookText);
        mCalendarButtonCommand = calendarCommand;
        mInviteButtonCommand = inviteCommand;
    }

    public ObservableField<String> TextImage = new ObservableField<>();
    public ObservableField<String> MainText = new ObservableField<>();
    public ObservableField<String> DescText = new ObservableField<>();
    public ObservableField<Integer> color = new ObservableField<>();
    public ObservableField<String> bookText = new ObservableField<>();
    public ObservableField<Integer> buttonColor = new ObservableField<>();
    public ObservableField<Integer> inviteButtonColor = new ObservableField<>();

    /**
     * These null initializers also run before the constructor body, so they don't wipe the
     * commands assigned there; a null command makes its click handler do nothing.
     */
    private Command mCommand = null;
    private Command mItemCommand = null;
    private Command mInviteButtonCommand = null;
    private Command mCalendarButtonCommand = null;



    public void OnClickItem(View view){
        if(mItemCommand != null) {
            // Only the id goes to the item command, while the other three handlers pass this whole
            // item.
            mItemCommand.Invoke(view, mId);
        }
    }

    public void OnClickNext(View view){
        if(mCommand != null) {
            mCommand.Invoke(view, this);
        }
    }

    public void OnClickInviteButton(View view){
        if(mInviteButtonCommand != null){
            mInviteButtonCommand.Invoke(view, this);
        }
    }

    public void OnClickCalendarButton(View view){
        if(mCalendarButtonCommand != null){
            mCalendarButtonCommand.Invoke(view, this);
        }
    }
    public String getId() {
        return mId;
    }

    /**
     * The image URL is a plain String, not an ObservableField, so setImageUrl does not itself
     * notify bound views.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
