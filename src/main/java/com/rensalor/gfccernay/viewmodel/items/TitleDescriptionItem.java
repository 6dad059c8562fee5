/*
 * Holds the bindable title, description and trailing drawable for one list row, plus an image URL.
 * Row taps and next-button taps go to Command callbacks, and each callback gets the view and the
 * item's id.
 */
package com.rensalor.gfccernay.viewmodel.items;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rensalor.gfccernay.model.Command;

public class TitleDescriptionItem {
    private String mId;
    private String mWorkoutImageUrl;
    public TitleDescriptionItem(String id, String mainText, String imageURI, String descText, Drawable imageNext, Command command){
        // One command serves both taps here, so a row tap and a next tap invoke it identically;
        // the seven-argument constructor splits them.
        mId = id;
        this.MainText.set(mainText);
        mWorkoutImageUrl = imageURI;
        this.DescText.set(descText);
        this.ImageNext.set(imageNext);
        mNextCommand = command;
        mItemCommand = command;
    }

    public TitleDescriptionItem(String id, String mainText, String imageURI, String descText, Drawable imageNext, Command itemCommand, Command nextCommand){
        mId = id;
        this.MainText.set(mainText);
        mWorkoutImageUrl = imageURI;
        this.DescText.set(descText);
        this.ImageNext.set(imageNext);
        mItemCommand = itemCommand;
        mNextCommand = nextCommand;
    }

    public ObservableField<String> MainText = new ObservableField<>();
    public ObservableField<String> DescText = new ObservableField<>();
    public ObservableField<Drawable> ImageNext = new ObservableField<>();
    /**
     * Initializers run before either constructor body, so these nulls don't override the
     * assignments there; mItemCommand is public and can be replaced after construction.
     */
    private Command mNextCommand = null;
    public Command mItemCommand = null;

    public void OnClickItem(View view){
        if (mItemCommand != null) {
            mItemCommand.Invoke(view, mId);
        }
    }

    public void OnClickNext(View view){
        if (mNextCommand != null) {
            // Both handlers pass only mId, so a callback can't tell which tap fired unless the two
            // commands differ.
            mNextCommand.Invoke(view, mId);
        }
    }
    public String getId() {
        return mId;
    }

    public String getWorkoutImageUrl() {
        return mWorkoutImageUrl;
    }

    /**
     * This plain String field notifies no bound view when it changes.
     */
    public void setWorkoutImageUrl(String imageUrl) {
        mWorkoutImageUrl = imageUrl;
    }
}
