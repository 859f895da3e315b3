/*
 * Builds a popup that shows details of the current game table, read from the room variables in the
 * game engine's roomUpdates. The constructor does all the setup at once: it inflates the layout,
 * creates a focusable PopupWindow sized from percentages of the display, sets a bitmap background,
 * wires the close button and fills in the fields. Afterwards the caller shows the popup with one
 * of the three show methods and dismisses it with closePopUp or the close button. Tournament rooms
 * get a reduced set of fields. Other rooms get rule text chosen by card count and game type.
 */
package com.kp.rummy.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;

public class GameInfoPopUpWindow {

    /**
     * Must be an Activity, because getDisplaySize casts it to reach the window manager.
     */
    Context mContext;
    PopupWindow mPopup;
    LayoutInflater mInflater;
    View mRootView;
    View mAnchoreView;
    /**
     * These three values are displayed only when the room's group id marks a tournament room.
     */
    String tournamentName;
    String tournamentId;
    String groupType;
    KhelPlayGameEngine mGEClient;
    ImageView mImgCloseBtn;

    /**
     * Sizes are computed here from the anchor's current bounds, so the anchor should already be
     * laid out; an unlaid view reports 0 for its bottom.
     */
    public GameInfoPopUpWindow(Context mContext, View anchoreView,String tournamentName,String tournamentId,String groupType) {
        this.mContext = mContext;
        this.mAnchoreView = anchoreView;
        this.tournamentId =tournamentId;
        this.tournamentName =tournamentName ;
        this.groupType =groupType ;

        init();
    }

    /**
     * Order matters: the popup wraps the inflated root view, and the background is set on the
     * popup, so both must exist before the later steps.
     */
    private void init(){
        mInflater = LayoutInflater.from(mContext);
        mGEClient = KhelPlayGameEngine_.getInstance_(mContext);

        initPopUpView();
        initPopUpWindow();
        setBackground();
        setCloseBtn();
        setData();
    }

    private void initPopUpView() {
        mRootView = mInflater.inflate(R.layout.popup_gameinfo, null);
    }

    private void initPopUpWindow() {
        // Width and height are each computed by a separate getPopupWindowSize call; the final true
        // makes the popup focusable.
        mPopup = new PopupWindow(mRootView,getPopupWindowSize().x,getPopupWindowSize().y,true);
    }

    private void setBackground() {
        Bitmap src = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.discard_view_bg);
        BitmapDrawable dr = new BitmapDrawable(mContext.getResources(), src);
        mPopup.setBackgroundDrawable(dr);
    }

    /**
     * Bottom edge of the anchor in its parent's coordinates, which is subtracted from the popup
     * height.
     */
    private int getPopupDisplayPosY(){
        return mAnchoreView.getBottom();
    }

    private Point getPopupStartPos(){
        Point displaypos=new Point();
        // right-aligned with the anchor view
        displaypos.x=mAnchoreView.getRight()-getPopupWindowSize().x;
        displaypos.y=mAnchoreView.getBottom() + (int) mContext.getResources().getDimension(R.dimen.info_topoffset);
        return displaypos;
    }

    private Point getPopupWindowSize() {
        Point size = new Point();
        // Width is the display width scaled by gameInfo_width_percentage, e.g. 1920 × 50/100 =
        // 960. Height is the display height scaled by gameInfo_height_percentage, minus the anchor
        // bottom and the top offset, e.g. 1080 × 80/100 − 100 − 20 = 744.
        size.x = (int) (getDisplaySize().x * (mContext.getResources().getInteger(
                R.integer.gameInfo_width_percentage) / 100.0f));
        size.y = (int) ((float) getDisplaySize().y * mContext.getResources().getInteger(R.integer.gameInfo_height_percentage)
                / 100.0f - getPopupDisplayPosY()-(int)mContext.getResources().getDimension(R.dimen.info_topoffset));
        return size;
    }

    private Point getDisplaySize() {
        Point size = new Point();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        size.x = displayMetrics.widthPixels;
        size.y = displayMetrics.heightPixels;

        return size;
    }

    private void setData(){

        // With no engine or no room data, every field keeps the text from the layout.
        if(mGEClient!=null && mGEClient.roomUpdates!=null) {
            // The game type drives the category label, game name, drop text and whether the
            // point-value row is shown.
            String gameType = mGEClient.roomUpdates.getVariable("gameType").getStringValue();

            ((TextView) mRootView.findViewById(R.id.txt_turntime)).setText(mGEClient.roomUpdates.getVariable("turnTime").getValue() + " "+ mContext.getString(R.string.txt_sec).toLowerCase());
            ((TextView) mRootView.findViewById(R.id.txt_tableid)).setText(mGEClient.roomUpdates.getVariable("roomId").getValue() + "");
            ((TextView) mRootView.findViewById(R.id.txt_gametype)).setText(Utils.getGameCategory(gameType));
            // A room without a noOfDeck variable is shown as using 2 decks.
            int nodecks =(mGEClient.roomUpdates.getVariable("noOfDeck") == null) ? 2 : mGEClient.roomUpdates.getVariable("noOfDeck").getIntValue();
            ((TextView) mRootView.findViewById(R.id.txt_no_decks)).setText(nodecks + "");
            // In tournament rooms the game-name and game-type rows are relabeled to show
            // tournament name and id, overwriting the category set just above. The variant row
            // gets groupType unless setGameVarient later finds a cashOrPromo variable.
            if(mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")){
                ((TextView) mRootView.findViewById(R.id.game_name)).setText( mContext.getString(R.string.tournamentName));
                ((TextView) mRootView.findViewById(R.id.game_type)).setText( mContext.getString(R.string.tournamentId));
                ((TextView) mRootView.findViewById(R.id.txt_gamename)).setText( this.tournamentName);
                ((TextView) mRootView.findViewById(R.id.txt_gametype)).setText( this.tournamentId);
                ((TextView) mRootView.findViewById(R.id.txt_drop)).setText( mContext.getString(R.string.info_tournament));
                ((TextView) mRootView.findViewById(R.id.txt_varient)).setText(groupType);
            }else{
                // A missing numOfCard becomes "0", which matches none of the cases below. It then
                // falls back to the 13-card label and 13-card drop text, and full count and
                // first-hand show keep their layout text.
                String variableValue = (mGEClient.roomUpdates.getVariable("numOfCard") == null) ?
                        "0" :
                        mGEClient.roomUpdates.getVariable("numOfCard").getStringValue();
                String cards = variableValue;
                ((TextView) mRootView.findViewById(R.id.txt_gamename)).setText(getGameName(gameType,cards));
                setDropText(gameType,cards);

                // These defaults serve 13- and 10-card games; 21- and 27-card games replace the
                // jokers text and turn the inactive-timer row into an extra-timer row.
                String jockers = mContext.getString(R.string.info_jockers_value);
                String inactiveTitle = mContext.getString(R.string.info_inactive_extratimer);
                String inactivetText=mContext.getString(R.string.info_inactivetimer_value);
                String fullCount=null,firstHandShow=null;
                // Stays 0 except for 21 and 27 cards, where it is used to hide the disconnection
                // section.
                int cardNo=0;
                switch (cards) {
                    case "13":
                        fullCount = mContext.getString(R.string.info_fullcount_value_13card);
                        firstHandShow = mContext.getString(R.string.info_firsthandshow_value_13card);
                        break;
                    case "10":
                        fullCount = mContext.getString(R.string.info_fullcount_value_10card);
                        firstHandShow = mContext.getString(R.string.info_firsthandshow_value_10card);
                        break;
                    case "21":
                        cardNo=21;
                        fullCount  = mContext.getString(R.string.info_fullcount_value_21card);
                        firstHandShow = mContext.getString(R.string.info_firsthandshow_value_21card);
                        jockers = mContext.getString(R.string.info_jockers_value_21);
                        inactiveTitle= mContext.getString(R.string.info_extratimer);
                        inactivetText =mContext.getString(R.string.info_extratime_value);
                        break;
                    case "27":
                        cardNo=27;
                        fullCount  = mContext.getString(R.string.info_fullcount_value_27card);
                        firstHandShow = mContext.getString(R.string.info_firsthandshow_value_27card);
                        jockers = mContext.getString(R.string.info_jockers_value_27);
                        inactiveTitle= mContext.getString(R.string.info_extratimer);
                        inactivetText =mContext.getString(R.string.info_extratime_value);
                        break;
                }

                // The full-count and first-hand texts are null only for card counts outside the
                // four cases, and then the layout text is kept.
                if(fullCount!=null)
                    ((TextView) mRootView.findViewById(R.id.txt_fullcount)).setText(fullCount);
                if(firstHandShow!=null)
                    ((TextView) mRootView.findViewById(R.id.txt_firsthand_show)).setText(firstHandShow);
                ((TextView) mRootView.findViewById(R.id.txt_jockers)).setText(jockers);
                ((TextView) mRootView.findViewById(R.id.txt_inactive_extra_text)).setText(inactiveTitle);
                ((TextView) mRootView.findViewById(R.id.txt_inactive_extratimer)).setText(inactivetText);
                if(cardNo==21||cardNo==27){
                    mRootView.findViewById(R.id.disconnection_dialog).setVisibility(View.GONE);
                }

            }
            // Runs for tournament and regular rooms alike.
            setPointValue(gameType);
            // Runs last, so it can overwrite the variant text set in the tournament branch.
            setGameVarient();
        }

    }

    private void setCloseBtn() {
        mRootView.findViewById(R.id.img_closebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses; the popup and its filled views remain in the
                // object.
                mPopup.dismiss();
            }
        });
    }



    private void setGameVarient() {
        // Without braces the else pairs with the inner if: "PROMO" shows the practice label, any
        // other value shows cash, and an absent variable leaves the row unchanged.
        if(mGEClient.roomUpdates.getVariable("cashOrPromo")!=null)
            if((mGEClient.roomUpdates.getVariable("cashOrPromo")).getValue().equals("PROMO")){
                ((TextView) mRootView.findViewById(R.id.txt_varient)).setText(mContext.getString(R.string.info_varient_practice));
            }else
                ((TextView) mRootView.findViewById(R.id.txt_varient)).setText(mContext.getString(R.string.info_varient_cash));
    }

    private void setDropText(String gameType,String cards){
        // A null result hides the whole drop row, which happens for 13 or 10 cards when the game
        // type is not one of the four listed, e.g. a Deals type.
        String droptext = getDropText(gameType, cards);
        if(droptext!=null)
            ((TextView) mRootView.findViewById(R.id.txt_drop)).setText(droptext);
        else
            mRootView.findViewById(R.id.lin_drop_layout).setVisibility(View.GONE);
    }

    private void setPointValue(String gametype){
        // Only Point games show a point value; other categories hide the row, and a Point game
        // with no pointValue variable keeps the layout text.
        if("Point".equals(Utils.getGameCategory(gametype))){
            if(mGEClient.roomUpdates.getVariable("pointValue")!=null)
                ((TextView) mRootView.findViewById(R.id.txt_pointvalue)).setText(Utils.getKhelDoubleValue((mGEClient.roomUpdates.getVariable("pointValue")).getDoubleValue())+"");
        }else
            mRootView.findViewById(R.id.lin_point_layout).setVisibility(View.GONE);
    }

    /**
     * For example, "Pool-101" with "13" gives "Pool-101" followed by the 13-card label. In the
     * Deals category, "Pool" is replaced by "Deals", and a null game type gives an empty name.
     */
    private String getGameName(String gametype,String cards){
        String gameName = "";
        if (gametype != null) {
            gameName = gametype.concat(getCardString(cards));
            if (Utils.getGameCategory(gametype).equals("Deals")) {
                gameName = gameName.replace("Pool", "Deals");
            }
        }
        return gameName;
    }

    /**
     * Any count other than 10, 21 or 27 gets the 13-card label.
     */
    private String getCardString(String cards){
        switch (cards) {
            case "13":
                return mContext.getString(R.string.info_13_cards);
            case "10":
                return mContext.getString(R.string.info_10_cards);
            case "21":
                return mContext.getString(R.string.info_21_cards);
            case "27":
                return mContext.getString(R.string.info_27_cards);
            default:
                return mContext.getString(R.string.info_13_cards);
        }
    }

    /**
     * For 13 and 10 cards the text depends on game type and may stay null; 21 and 27 cards get a
     * fixed text each; any other count gets the 13-card default.
     */
    private String getDropText(String gameType,String cards){
        String droptext=null;

        switch (cards){
            case "13":
                switch (gameType){
                    case "Pool-101":
                        droptext= mContext.getString(R.string.info_13_default);
                        break;
                    case "Pool-201":
                        droptext= mContext.getString(R.string.info_13_201);
                        break;
                    case "Point-Joker":
                    case "Point-No-Joker":
                        droptext= mContext.getString(R.string.info_13_default);
                        break;
                }
                break;
            case "10":
                switch (gameType){
                    case "Pool-101":
                        droptext= mContext.getString(R.string.info_10_default);
                        break;
                    case "Pool-201":
                        droptext= mContext.getString(R.string.info_10_201);
                        break;
                    case "Point-Joker":
                    case "Point-No-Joker":
                        droptext= mContext.getString(R.string.info_10_default);
                        break;
                }
                break;
            case "21":
            case "27":
                // Both counts share this case, and the comparison picks the 21- or 27-card text.
                droptext=(cards.equalsIgnoreCase("21"))?mContext.getString(R.string.info_drop_pointjoker_21card):mContext.getString(R.string.info_drop_pointjoker_27card);
                break;
            default:
                droptext= mContext.getString(R.string.info_13_default);
                break;
        }

        return droptext;
    }

    public void showPopup(int gravity){
        // Offsets are zero, so placement comes entirely from the gravity within the anchor's
        // window.
        mPopup.showAtLocation(mAnchoreView, gravity, 0, 0);
    }

    public void showPopUpBelow(){
        // Gravity 0 means the x and y from getPopupStartPos are used as given; they come from the
        // anchor's bounds in its parent.
        mPopup.showAtLocation(mAnchoreView, 0, getPopupStartPos().x, getPopupStartPos().y);
    }
    public void showPopUpBelowAnchorView(){
        // Subtracting the anchor's left turns the start x into an offset from the anchor's left
        // edge, i.e. anchor width minus popup width. For a 300-wide anchor and a 600-wide popup
        // this is −300, which right-aligns them.
        mPopup.showAsDropDown(mAnchoreView,getPopupStartPos().x - mAnchoreView.getLeft() , (int)mContext.getResources().getDimension(R.dimen.info_topoffset));
    }

    public void closePopUp(){
        // Does nothing if the popup is already hidden.
        if(mPopup!=null && mPopup.isShowing()){
            mPopup.dismiss();
        }
    }

}
