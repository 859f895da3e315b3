/*
 * Represents one seat for a table using the chair_layout_twenty layout. Its constructors inflate
 * that layout into the seat and cache the timer, progress bar, toss card, avatar, name, points,
 * dealer, auto-play and message views. The public methods only show, hide or fill those cached
 * views and read their current values back. Every constructor funnels into the three-argument one,
 * so the fields are ready before any setter runs.
 */
package com.kp.rummy.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kp.rummy.R;
import com.kp.rummy.utility.Utils;

public class ChairLayoutTwenty extends RelativeLayout
{


    private ImageView extraTimerImg,smileyImg,autoPlayImg,dealerImg;
    private KhelTextView timer_tv,takeSeat_tv,username_tv,point_tv,CDMsgTv;
    private RelativeLayout timerLay,profileLay;
    private ProgressBar timer_seek;
    private CardView tossCard;
    private MLRoundedImageView profileImg;
    private LinearLayout timeNameLay;

    /**
     * Delegates with null attributes and style 0 so that init runs only once, from the
     * three-argument constructor.
     */
    public ChairLayoutTwenty(Context context) {
        this(context, null);

    }

    public ChairLayoutTwenty(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);

    }

    public ChairLayoutTwenty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children to this seat; with a root given, inflate returns the seat
        // itself, which assignViews then searches.
        View v = inflater.inflate(R.layout.chair_layout_twenty, this);

        assignViews(v);
    }

    private void assignViews(View v) {
        // Each cast has to agree with the view type in chair_layout_twenty. A missing id leaves
        // the corresponding field null.
        this.extraTimerImg = (ImageView) v.findViewById(R.id.extratimer);
        this.smileyImg = (ImageView) v.findViewById(R.id.smiley);
        this.autoPlayImg = (ImageView) v.findViewById(R.id.btn_auto_play);
        this.dealerImg = (ImageView) v.findViewById(R.id.drop_img);
        this.timer_tv = (KhelTextView) v.findViewById(R.id.timer);
        this.takeSeat_tv = (KhelTextView) v.findViewById(R.id.take_seat);
        this.username_tv = (KhelTextView) v.findViewById(R.id.txt_username);
        this.point_tv = (KhelTextView) v.findViewById(R.id.txt_point);
        this.timer_seek = (ProgressBar) v.findViewById(R.id.timer_seek);
        this.tossCard = (CardView) v.findViewById(R.id.toss_img);
        this.profileImg = (MLRoundedImageView) v.findViewById(R.id.profile_img);
        this.timerLay = (RelativeLayout) v.findViewById(R.id.timerlay);
        this.profileLay = (RelativeLayout) v.findViewById(R.id.profile_img_layout);
        this.timeNameLay = (LinearLayout) v.findViewById(R.id.timename);
        this.CDMsgTv = (KhelTextView) v.findViewById(R.id.cd_msg_tv);

    }


    public void setExtraTimerVisibility(int visibility) {
        this.extraTimerImg.setVisibility(visibility);
    }

    public void setAutoPlayVisibility(int visibility) {
        this.autoPlayImg.setVisibility(visibility);
    }

    public void setAutoPlayImg(int img){
        this.autoPlayImg.setImageResource(img);
    }

    public void setDealerVisibility(int visibility) {
        this.dealerImg.setVisibility(visibility);
    }

    public void setTimerLayVisibility(int visibility){
        this.timerLay.setVisibility(visibility);
    }

    public void setTakeSeatVisibility(int visibility) {
        this.takeSeat_tv.setVisibility(visibility);
    }

    public void setTossCardVisibility(int visibility){
        this.tossCard.setVisibility(visibility);
    }

    /**
     * Configures the toss card's text before filling it. The padding is 5 px on the left, and the
     * text size is applied as raw pixels because getDimensionPixelOffset has already converted the
     * dimension. Utils derives the suit code and rank from the card code. The card is then made
     * visible. No-op when the layout lacks toss_img.
     */
    public void prepareTossCard(String cardCode){
        if(this.tossCard != null)
        {

            this.tossCard.cardNameText.setPadding(5,0,0,0);
            this.tossCard.cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.card_layout_text_size_type3));
            int type = Utils.getCardTypeInt(cardCode);
            String val = Utils.getCardName(cardCode);
            this.tossCard.setValues(type, val);
            setTossCardVisibility(VISIBLE);
        }
    }

    public void setTimerVisibility(int visibility) {
        this.timer_tv.setVisibility(visibility);
    }

    public void setTimer(String timer){
        this.timer_tv.setText(timer);
    }

    public void setSmiley(int res) {
        this.smileyImg.setImageResource(res);
    }

    public void setProfileImage(int res) {
        this.profileImg.setImageResource(res);
    }

    /**
     * Does nothing unless defaultimg is true and uri is non-null. URIs containing "edit-thumbnai"
     * show the bundled user icon instead of being loaded, and all others go to
     * Utils.setProfileImage. A false defaultimg leaves the avatar as it is.
     */
    public void setProfileBitmap(Context context,String uri,boolean defaultimg)
    {
        if(defaultimg){
            if(uri != null) {
                if(uri.contains("edit-thumbnai")){
                    setProfileImage(R.drawable.game_user_icon);
                }else
                {
                    Utils.setProfileImage(context, uri, this.profileImg, true);
                }
            }
        }
    }

    public void setProfileBackgroundResource(int res) {
        this.profileLay.setBackgroundResource(res);
    }

    public void setUsername(String username){
        this.username_tv.setText(username);
    }

    public void setUsernameVisibility(int visibility) {
        this.username_tv.setVisibility(visibility);
    }

    public String getUsername(){ return username_tv.getText().toString(); }

    public void setPoint(String point){
        this.point_tv.setText(point);
    }

    public void setPointVisibility(int visibility) {
        this.point_tv.setVisibility(visibility);
    }

    public String getPoint(){
        return point_tv.getText().toString();
    }

    /**
     * Reapplies the current typeface with the given style, for example Typeface.BOLD, so the font
     * family is not replaced.
     */
    public void setPointTxtType(int typeface){
        this.point_tv.setTypeface(point_tv.getTypeface(),typeface);
    }

    public void setTimerSeekVisibility(int visibility) {
        this.timer_seek.setVisibility(visibility);
    }

    /**
     * ProgressBar keeps progress within 0 to max. For example, with max 20, progress 25 is shown
     * as 20, so update max first when both change.
     */
    public void setMaxTime(int maxtime){
        this.timer_seek.setMax(maxtime);
    }

    public int getMaxTime(){
        return this.timer_seek.getMax();
    }

    public void setTimeProgress(int progress){
        this.timer_seek.setProgress(progress);
    }

    public Drawable getTimeProgressDrawable(){
        return timer_seek.getProgressDrawable();
    }

    /**
     * Derived purely from the take-seat label: INVISIBLE means taken, while VISIBLE or GONE both
     * read as not taken.
     */
    public boolean isSeatTaken(){
        return this.takeSeat_tv.getVisibility() == INVISIBLE;
    }

    public void setTakeSeatText(){
        this.takeSeat_tv.setText(getContext().getString(R.string.take_seat));
    }

    /**
     * Gives the smiley view's id, not the image resource passed to setSmiley.
     */
    public int getSmileyImgId(){
        return smileyImg.getId();
    }

    public RelativeLayout getProfileLay(){
        return profileLay;
    }

    public KhelTextView getCDMsgTv(){ return CDMsgTv;}

    public MLRoundedImageView getProfileImg(){return profileImg;}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
