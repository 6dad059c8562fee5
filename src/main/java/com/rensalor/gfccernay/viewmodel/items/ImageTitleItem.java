package com.rensalor.gfccernay.viewmodel.items;

import android.databinding.ObservableField;
import android.view.View;

import com.rensalor.gfccernay.model.Command;

public class ImageTitleItem {
    private String mId;
    private String mImageUrl;

    /**
     * difficultyColor is a colour value, not a resource id. Either command may be null, which
     * makes that tap a no-op.
     */
    public ImageTitleItem(String id, String mainText, String imageUrl, int difficultyColor, String difficultyText, Command selectCommand, Command nextCommand){
        mId = id;
        this.MainText.set(mainText);
        mImageUrl = imageUrl;
        this.DifficultyColor.set(difficultyColor);
        this.DifficultyText.set(difficultyText);
        mSelectCommand = selectCommand;
        mNextCommand = nextCommand;
    }

    public ObservableField<String> MainText = new ObservableField<>();
    public ObservableField<Integer> DifficultyColor = new ObservableField<>();
    public ObservableField<String> DifficultyText = new ObservableField<>();
    private Command mSelectCommand = null;
    private Command mNextCommand = null;

    /**
     * Both taps pass the id, as TitleDescriptionItem does.
     */
    public void OnSelect(View view){
        if (mSelectCommand != null) {
            mSelectCommand.Invoke(view, mId);
        }
    }

    public void OnNext(View view){
        if (mNextCommand != null) {
            mNextCommand.Invoke(view, mId);
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
