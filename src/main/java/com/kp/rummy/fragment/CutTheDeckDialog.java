/*
 * Shows the cut-the-deck step: names, scores and avatars of the offerer and the cutter, a
 * countdown and, for point games, a do-not-deal checkbox. Only the logged-in player whose id
 * matches the cutter gets the cut button and a bouncing arrow; pressing the button locks the
 * checkbox and asks the engine to cut. The handler ticks the countdown once per second and
 * dismisses the dialog when it reaches zero, or when the frame animation started by animate ends.
 * Every dismissal reports back to the engine through cuttheDeckRespCompleted.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SoundManager;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.KhelConstants;
import com.kp.rummy.utility.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_cut_the_deck)
public class CutTheDeckDialog extends AbstractKhelDialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private static final String KEY_UID_ARRAY = "Uid_Array";
    private static final String KEY_TIME = "Time";
    private static final String KEY_ISWATCH = "isWatch";
    @ViewById(R.id.tv_ctd_offerer)
    TextView tvOfferer;
    @ViewById(R.id.tv_ctd_cutter)
    TextView tvCutter;
    @ViewById(R.id.tv_ctd_offererpnt)
    TextView tvOffererpnt;
    @ViewById(R.id.tv_ctd_cutterpnt)
    TextView tvCutterpnt;
    @ViewById(R.id.img_ctd_offerer)
    ImageView imgOfferer;
    @ViewById(R.id.img_ctd_cutter)
    ImageView imgCutter;
    /**
     * Seconds left on the countdown; the handler decrements it once per tick.
     */
    @FragmentArg(KEY_TIME)
    int time;
    /**
     * Index 0 is the offerer's id and index 1 the cutter's id, so at least two entries are
     * required.
     */
    @FragmentArg(KEY_UID_ARRAY)
    String[] uidArr;
    @ViewById(R.id.tv_timer)
    TextView tvTimer;
    @ViewById(R.id.cb_dnd_cut_the_deck)
    CheckBox cb_dnd;
    @ViewById(R.id.cutthedeck_anim_frame)
    ImageView ctd_frame;
    @ViewById(R.id.cutthedeck_arrow)
    ImageView ctd_arrow;
    @ViewById(R.id.arrow_anim_layout)
    View ctd_arrow_anim;

    @ViewById(R.id.linearLayoutDND)
    LinearLayout cb_lay;

    @Bean
    KhelPlayGameEngine mGEClient;

    @Bean
    SoundManager mSoundManager;
    private static final int MSG_UPDATE_TIME = 100;
    private static final int DISMISS_DIALOG = 101;

    /**
     * Milliseconds per animation frame; also used to compute when the dialog dismisses itself
     * after animate.
     */
    private static final int CTD_FRAME_DURATION = 160;
    private static final String KEY_GAMETYPE = "gameType";
    /**
     * Looked up by hand in onViewCreated rather than injected.
     */
    Button btnCutTheDeck;


    /**
     * Countdown loop: with time 3 the ticks show "3", "2", "1", and the fourth tick finds time 0
     * and dismisses, about three seconds after the first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_TIME) {
                if (time > 0) {
                    // getString needs an attached fragment; the catch keeps the countdown running
                    // even if the text update throws.
                    try {
                        tvTimer.setText(time + " " + getString(R.string.txt_sec) + ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    time--;
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                } else {
                    // Dismisses only while still attached to an activity.
                    if (getActivity() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            } else if (msg.what == DISMISS_DIALOG) {
                dismissAllowingStateLoss();
            }
        }
    };
    private boolean isAnimating = false;
    Dialog dialog;
    Animation animation_SD, animation_SU;

    /**
     * KEY_ISWATCH and KEY_GAMETYPE are not injected fields and are read straight from getArguments
     * in setupDialog; setCancelable(false) leaves only the timer or the animation to close the
     * dialog.
     */
    public static CutTheDeckDialog_ newInstance(String[] uidArr, boolean isWatchingRummyGame, int time, String gameType) {

        Bundle args = new Bundle();
        args.putStringArray(KEY_UID_ARRAY, uidArr);
        args.putBoolean(KEY_ISWATCH, isWatchingRummyGame);
        args.putInt(KEY_TIME, time);
        args.putString(KEY_GAMETYPE, gameType);
        CutTheDeckDialog_ fragment = new CutTheDeckDialog_();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        // requestFeature has to be called before any content is set, which is why the title is
        // removed while the Dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is applied on every resume from a dimension resource; the height wraps the
        // content.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.cutthedeck_dialog_width);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setupDialog dereferences btnCutTheDeck, so this lookup must happen before that method
        // runs.
        btnCutTheDeck = (Button)view.findViewById(R.id.btn_cut);
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterViews
    void setupDialog() {
        setFrameBg();

        String offererPlayerId = uidArr[0];
        String cutterPlayerId = uidArr[1];
        // The logged-in player's numeric id is compared as a string against the cutter's id from
        // uidArr.
        int mPlayerId = mGEClient.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId();

        cb_dnd.setOnCheckedChangeListener(this);

        // Everyone other than the cutter sees no button and no arrow and can only watch.
        if(!String.valueOf(mPlayerId).equals(cutterPlayerId)) {
            btnCutTheDeck.setVisibility(View.INVISIBLE);
            ctd_arrow.setVisibility(View.INVISIBLE);
        } else if (String.valueOf(mPlayerId).equals(cutterPlayerId)) {
            btnCutTheDeck.setOnTouchListener(this);
            btnCutTheDeck.setVisibility(View.VISIBLE);
            ctd_arrow.setVisibility(View.VISIBLE);


            // animation_SD holds scroll_up and animation_SU holds scroll_down; each listener
            // starts the other on end, so the arrow bounces until the button is disabled.
            animation_SD = AnimationUtils.loadAnimation(getActivity(), R.anim.scroll_up);
            animation_SU = AnimationUtils.loadAnimation(getActivity(), R.anim.scroll_down);

            animation_SU.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once animate disables the button, neither listener restarts the other and
                    // the bounce stops.
                    if (btnCutTheDeck.isEnabled()) {
                        ctd_arrow.startAnimation(animation_SD);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animation_SD.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (btnCutTheDeck.isEnabled()) {
                        ctd_arrow.startAnimation(animation_SU);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ctd_arrow.startAnimation(animation_SU);

        }

        setUserName(offererPlayerId, tvOfferer, tvOffererpnt);
        setUserName(cutterPlayerId, tvCutter, tvCutterpnt);

        setImageBitmap(offererPlayerId, imgOfferer);
        setImageBitmap(cutterPlayerId, imgCutter);

        // Only the part before the first hyphen is compared, ignoring case, so a type such as
        // "Point-x" yields "Point" and shows the checkbox.
        if (getArguments().getString(KEY_GAMETYPE) != null && getArguments().getString(KEY_GAMETYPE).split("-")[0].equalsIgnoreCase("point")) {
            Utils.log("PLAY","ITS IS point");
            initDoNotDealCheckBox();
        }

        // Runs after initDoNotDealCheckBox, so spectators never see the checkbox even in point
        // games.
        if (getArguments().getBoolean(KEY_ISWATCH)) {
            cb_lay.setVisibility(View.INVISIBLE);
        }

        // The first tick is immediate; later ticks are spaced by the handler.
        handler.sendEmptyMessage(MSG_UPDATE_TIME);
    }

    private void setFrameBg() {
        // Frame 1 is shown as the static background until animate replaces it with the frame
        // sequence.
        int resId = Utils.getResourceIdentifier(getActivity(), "cut_deck_t" +"6"+ "_f1");
        ctd_frame.setBackgroundResource(resId);
    }

    public void initDoNotDealCheckBox() {
        // Tournament rooms hide the checkbox; any other or unknown group shows it.
        if (mGEClient.roomUpdates != null && mGEClient.roomUpdates.getGroupId() != null && mGEClient.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
            cb_lay.setVisibility(View.INVISIBLE);
        } else {
            cb_lay.setVisibility(View.VISIBLE);
        }

        // The checkbox is the inverse of IS_NEXT_POINTS; because the listener is already set in
        // setupDialog, a change here also fires onCheckedChanged and sends playResp.
        if (KhelConstants.IS_NEXT_POINTS) {
            cb_dnd.setChecked(false);
        } else {
            cb_dnd.setChecked(true);
        }
    }

    private void setUserName(String userId, TextView name, TextView seatNo) {

        // Checks every seated player without stopping, so the last match wins; with no match both
        // text views stay unchanged.
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (player.getPlayer_id().equals(userId)) {
                name.setText(player.getPlayer_name());
                seatNo.setText(Utils.getKhelDoubleValue(player.getPlayer_score()));
                seatNo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on a background thread to read the avatar map, then hands the URL to setImage on the UI
     * thread.
     */
    @Background
    public void setImageBitmap(String userId, ImageView img) {
        String imgUrl = mGEClient.mSeatedPlayersAvatar.get(userId);
        Utils.log("Khel", " AVATAR LINK IN CUT THE DECK: " + imgUrl);
        // A missing URL or one containing "edit-thumbnai" is skipped, leaving the layout's default
        // image.
        if (imgUrl == null || imgUrl.contains("edit-thumbnai"))
            return;

        setImage(img, imgUrl);
    }
    @UiThread
    public void setImage(ImageView img, String url) {
        // The view may already be destroyed by the time this UI-thread call runs.
        if(getView()==null){
            return;
        }
        Utils.setProfileImage(getActivity(), url, img, true);
    }

    @Click(R.id.btn_cut)
    void onCutBtnClicked() {

        // Locks the do-not-deal choice as soon as the cut is requested.
        if (cb_dnd != null) {
            cb_dnd.setEnabled(false);
        }

        mGEClient.cutTheDeck(50);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_dnd_cut_the_deck) {
            // Stored inverted: checked means IS_NEXT_POINTS is false, and the engine is sent the
            // new value.
            KhelConstants.IS_NEXT_POINTS = !isChecked;
            mGEClient.playResp(KhelConstants.IS_NEXT_POINTS);
        }
    }

    /**
     * Stops the countdown, disables the button, hides the arrow and plays six frames once (1 to 5,
     * then 1 again).
     */
    public void animate() {
        isAnimating = true;
        handler.removeMessages(MSG_UPDATE_TIME);
        if (btnCutTheDeck != null) {
            btnCutTheDeck.setEnabled(false);
        }
        ctd_arrow_anim.setVisibility(View.INVISIBLE);
        ctd_frame.setVisibility(View.VISIBLE);
        if (animation_SD != null && animation_SU != null) {
            animation_SD.cancel();
            animation_SU.cancel();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            AnimationDrawable animation = new AnimationDrawable();
            int resourceIdentifier = 0;
            resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "1");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

              resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "2");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

              resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "3");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

             resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "4");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

             resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "5");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

             resourceIdentifier = Utils.getResourceIdentifier(getActivity(), "cut_deck_t"+"6"+"_f" + "1");
            animation.addFrame(getResources().getDrawable(resourceIdentifier), CTD_FRAME_DURATION);

            animation.setOneShot(true);
            ctd_frame.setBackgroundDrawable(animation);

            Utils.log("Khel", " Get no of frames: " + animation.getNumberOfFrames());
            Utils.log("Khel", " Get duration at 0: " + animation.getDuration(0));
            // Six frames at 160 ms each give 960 ms, so the dialog dismisses as the one-shot
            // animation ends.
            handler.sendEmptyMessageDelayed(DISMISS_DIALOG, animation.getNumberOfFrames() * CTD_FRAME_DURATION);

            animation.start();
        }

    }

    @Override
    public void onDestroy() {
        // Removes pending ticks and the delayed dismissal so the handler does not act on a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The engine is told the cut step is over on every dismissal, whether from the timeout or
        // after the animation.
        mGEClient.cuttheDeckRespCompleted();
    }

    /**
     * Becomes true in animate and is never reset within this fragment.
     */
    public boolean isAnimating() {
        return isAnimating;
    }

    @Click(R.id.tv_ctd_cutter)
    void onCutterClicked() {
        showPlayerNameToast(uidArr[1]);
    }


    @Click(R.id.tv_ctd_offerer)
    void onOffererClicked() {
        showPlayerNameToast(uidArr[0]);
    }

    /**
     * An unknown player yields an empty name, and then no toast is shown.
     */
    private void showPlayerNameToast(String playerId) {
        String playerName = getPlayerNameFor(playerId);
        if (!TextUtils.isEmpty(playerName)) {
            Utils.showToast(getActivity(), playerName);
        }
    }

    /**
     * Returns the first matching player's name, or an empty string if none matches.
     */
    private String getPlayerNameFor(String playerId) {
        for (SeatedPlayers player : mGEClient.mSeatedPlayers) {
            if (player.getPlayer_id().equals(playerId)) {
                return player.getPlayer_name();
            }
        }

        return "";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims the cut button while it is pressed or dragged and restores it on any other action;
        // returning false lets the click handler still run.
        if(v.getId() == R.id.btn_cut){
            if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction()== MotionEvent.ACTION_MOVE){
                v.setAlpha(0.5f);
            }else{
                v.setAlpha(1.0f);
            }
        }
        return false;
    }
}
