package com.rensalor.gfccernay.viewmodel.items;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rensalor.gfccernay.model.Command;

/**
 * A row of the home menu list: an icon shown in the club's theme colour and a title; a tap runs
 * the row's command.
 */
public class PersonInfoItem {

    public PersonInfoItem(String title, String desc, Drawable image, Command command, String themeColor){
        this.Title.set(title);
        this.Desc.set(desc);
        this.Image.set(image);
        mCommand = command;
        mThemeColor = themeColor;
    }

    public ObservableField<String> Title = new ObservableField<>();
    public ObservableField<String> Desc = new ObservableField<>();
    public ObservableField<Drawable> Image = new ObservableField<>();
    private Command mCommand = null;
    private String mThemeColor;

    public void OnClickItem(View view){
        if (mCommand != null) {
            mCommand.Invoke(view);
        }
    }

    public String getThemeColor() {
        return mThemeColor;
    }
}
