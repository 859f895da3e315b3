/*
 * A RelativeLayout that inflates lobby_info_item into itself and lets callers show or collapse its
 * loyalty_details_lay section with open and close.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kp.rummy.R;

public class LobbyInfoItem extends RelativeLayout {

    RelativeLayout loyaltyDetailsLay;

    public LobbyInfoItem(Context context) {
        this(context, null);
    }

    public LobbyInfoItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LobbyInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children, which is why
        // findViewById in assignView can find the section.
        View theView = inflater.inflate(R.layout.lobby_info_item, this);
        assignView(theView);
    }

    private void assignView(View theView){
        loyaltyDetailsLay =(RelativeLayout)findViewById(R.id.loyalty_details_lay);
    }

    public void open(){
        loyaltyDetailsLay.setVisibility(VISIBLE);
    }

    public void close(){
        // GONE takes the section out of layout entirely, so the item shrinks rather than leaving
        // blank space.
        loyaltyDetailsLay.setVisibility(GONE);
    }

}
