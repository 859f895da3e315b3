/*
 * Shows a split dialog that lists up to six players with their amounts, lets the local player
 * accept or decline, and marks each player's answer with a tick or a cross. onCreateView reads the
 * engine's static split string, fills one row per entry and records each player's status mark in
 * imageViewReference. Both onSplitReceieved and onClick look up that map. onSplitReceieved handles
 * other players' answers, which arrive through the activity's SplitListner registration or from
 * the fragment arguments. onClick handles the local player's own answer, which it sends back
 * through the activity. Because the map is filled only in onCreateView, answers that arrive before
 * it runs find no marks.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayActivity;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.khelplayclient.SplitListner;
import com.kp.rummy.utility.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class SplitFragment extends AbstractKhelDialogFragment implements View.OnClickListener, SplitListner {

   /**
    * id and isClick hold one player's answer passed in through the arguments; onCreateView replays
    * it once the marks exist.
    */
   String id, isClick,mCashOrPromo;
    Button buttonNo, buttonYes;
    /**
     * Kept so onResume can resize this dialog's window.
     */
    Dialog dialog;

    /**
     * Keys are the player ids before ':' in each split entry, and values are that row's mark. A
     * repeated id overwrites the earlier row, so only the later row gets marked, and answers from
     * ids not in the split string are ignored.
     */
    HashMap<String, ImageView> imageViewReference = new HashMap<>();

    @Bean
    KhelPlayGameEngine mGEClient;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must run before any content is set on the window. Touching outside does
        // not cancel the dialog, so it closes only through btnClose.
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;

    }


    private ImageView splitStatusMark1;
    private ImageView splitStatusMark2;
    private ImageView splitStatusMark3;
    private ImageView splitStatusMark4;
    private ImageView splitStatusMark5;
    private ImageView splitStatusMark6;
    LinearLayout layoutPlayer1, layoutPlayer2, layoutPlayer3, layoutPlayer4, layoutPlayer5, layoutPlayer6;
    TextView textPLayer1, textPLayer2, textPLayer3, textPLayer4, textPLayer5, textPLayer6;
    TextView textAmoutPlayer1, textAmoutPlayer2, textAmoutPlayer3, textAmoutPlayer4, textAmoutPlayer5, textAmoutPlayer6;
    TextView splitMessage;
    private ImageView btnClose;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's size comes from onResume rather than from a
        // container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_split, null);


        ((KhelPlayActivity) getActivity()).setSplitListner(this);
        // The activity now routes split answers here; the arguments carry an optional player id
        // under SPLIT_OTHER_ID and a "true"/"false" flag under SPLIT_OTHER_BOOL.
        Bundle bundle = getArguments();
        id = bundle.getString("SPLIT_OTHER_ID");
        isClick = bundle.getString("SPLIT_OTHER_BOOL");
        layoutPlayer1 = (LinearLayout) view.findViewById(R.id.layout_split_player1);
        layoutPlayer2 = (LinearLayout) view.findViewById(R.id.layout_split_player2);
        layoutPlayer3 = (LinearLayout) view.findViewById(R.id.layout_split_player3);
        layoutPlayer4 = (LinearLayout) view.findViewById(R.id.layout_split_player4);
        layoutPlayer5 = (LinearLayout) view.findViewById(R.id.layout_split_player5);
        layoutPlayer6 = (LinearLayout) view.findViewById(R.id.layout_split_player6);
        textPLayer1 = (TextView) view.findViewById(R.id.text_split_player1);
        textPLayer2 = (TextView) view.findViewById(R.id.text_split_player2);
        textPLayer3 = (TextView) view.findViewById(R.id.text_split_player3);
        textPLayer4 = (TextView) view.findViewById(R.id.text_split_player4);
        textPLayer5 = (TextView) view.findViewById(R.id.text_split_player5);
        textPLayer6 = (TextView) view.findViewById(R.id.text_split_player6);
        textAmoutPlayer1 = (TextView) view.findViewById(R.id.text_amount_player1);
        textAmoutPlayer2 = (TextView) view.findViewById(R.id.text_amount_player2);
        textAmoutPlayer3 = (TextView) view.findViewById(R.id.text_amount_player3);
        textAmoutPlayer4 = (TextView) view.findViewById(R.id.text_amount_player4);
        textAmoutPlayer5 = (TextView) view.findViewById(R.id.text_amount_player5);
        textAmoutPlayer6 = (TextView) view.findViewById(R.id.text_amount_player6);
        splitMessage = (TextView) view.findViewById(R.id.text_split_frag);

        buttonNo = (Button) view.findViewById(R.id.btn_no_split);
        buttonYes = (Button) view.findViewById(R.id.btn_yes_split);

        btnClose = (ImageView) view.findViewById(R.id.btnClose);


        splitStatusMark1 = (ImageView) view.findViewById(R.id.splitStatusMark1);
        splitStatusMark2 = (ImageView) view.findViewById(R.id.splitStatusMark2);
        splitStatusMark3 = (ImageView) view.findViewById(R.id.splitStatusMark3);
        splitStatusMark4 = (ImageView) view.findViewById(R.id.splitStatusMark4);
        splitStatusMark5 = (ImageView) view.findViewById(R.id.splitStatusMark5);
        splitStatusMark6 = (ImageView) view.findViewById(R.id.splitStatusMark6);

        buttonYes.setOnClickListener(this);
        buttonNo.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Every row starts hidden, and only the rows that get a split entry are shown again; the
        // decline message also stays hidden until someone answers.
        layoutPlayer1.setVisibility(View.GONE);
        layoutPlayer2.setVisibility(View.GONE);
        layoutPlayer3.setVisibility(View.GONE);
        layoutPlayer4.setVisibility(View.GONE);
        layoutPlayer5.setVisibility(View.GONE);
        layoutPlayer6.setVisibility(View.GONE);
        splitMessage.setVisibility(View.GONE);

        // Comma-separated "playerId:amount" entries, one per player row
        String sSplitString =KhelPlayGameEngine_.sSplitString;
        if(sSplitString==null)
        {
            Utils.log("khelplay", "SPLIT STRING NULL");
        }
        Utils.log("khelplay", "SPLITSTRING : " + sSplitString);
        // For example, "12:50.5,34:20" gives two entries: row 1 shows player 12 with 50.5 and row
        // 2 shows player 34 with 20, each amount formatted by Utils.getKhelDoubleValue into
        // rs_value_string. Every entry must contain ':' because index 1 is read.
        String[] pArray = sSplitString.split(",");
        Utils.log("khelplay", "SPLITSTRING LENGTH : " + pArray.length);
        // Entry i fills row i+1; entries past the sixth match no case and are skipped.
        for (int i = 0; i < pArray.length; i++) {
            switch (i) {
                case 0:
                    layoutPlayer1.setVisibility(View.VISIBLE);
                    textPLayer1.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark1);
                    textAmoutPlayer1.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
                case 1:
                    layoutPlayer2.setVisibility(View.VISIBLE);
                    textPLayer2.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark2);
                    textAmoutPlayer2.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
                case 2:
                    layoutPlayer3.setVisibility(View.VISIBLE);
                    textPLayer3.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark3);
                    textAmoutPlayer3.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
                case 3:
                    layoutPlayer4.setVisibility(View.VISIBLE);
                    textPLayer4.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark4);
                    textAmoutPlayer4.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
                case 4:
                    layoutPlayer5.setVisibility(View.VISIBLE);
                    textPLayer5.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark5);
                    textAmoutPlayer5.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
                case 5:
                    layoutPlayer6.setVisibility(View.VISIBLE);
                    textPLayer6.setText(getPLayerName(pArray[i].split(":")[0]));
                    imageViewReference.put(pArray[i].split(":")[0], splitStatusMark6);
                    textAmoutPlayer6.setText(getString(R.string.rs_value_string,
                            Utils.getKhelDoubleValue(pArray[i].split(":")[1])));
                    break;
            }
        }

        // Replays the answer passed in the arguments, now that imageViewReference holds the marks
        // it needs.
        if (id != null) {
            Utils.log("khelplay", "ID NOT NULL" + id);
            onSplitReceieved(id, isClick);
        }

        return view;
    }

    /**
     * Scans every seated player and compares ids ignoring case, so "A1" matches "a1". It returns
     * the id itself when nothing matches or when the match has a null name; if several players
     * match, the last one wins.
     */
    public String getPLayerName(String playerId) {
        String pName = playerId;

        for (int i = 0; i < mGEClient.mSeatedPlayers.size(); i++) {
            Log.v("TestJordan", "Inside "+ "ForLOOp mGEClient.mSeatedPlayers.get(i).getPlayer_id()"+ mGEClient.mSeatedPlayers.get(i).getPlayer_id());
            if (mGEClient.mSeatedPlayers.get(i).getPlayer_id().equalsIgnoreCase(playerId)) {
                Log.v("TestJordan", "Inside If case"+mGEClient.mSeatedPlayers.get(i).getPlayer_name());
                if (mGEClient.mSeatedPlayers.get(i).getPlayer_name()!=null) {
                    pName =  mGEClient.mSeatedPlayers.get(i).getPlayer_name();
                }
            }
        }
        return pName;
    }

    @Override
    public void onResume() {
        // Sets the window to a fixed width from game_split_layout_width with a height that wraps
        // its content, and does this again on every resume.
        int width = getActivity().getResources().getDimensionPixelOffset(R.dimen.game_split_layout_width);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }

    /**
     * Answers for ids with no mark are ignored. A case-insensitive "true" shows a tick, and any
     * other value shows a cross. A cross also hides both buttons and shows the decline message, so
     * one refusal ends the choice for the local player too. isClick must not be null.
     */
    @Override
    public void onSplitReceieved(String playerID, String isClick) {

        Utils.log("khelplay", "SPLIT RECIEVED");
        Utils.log("PLAY","************* Split recieved" + playerID + isClick);

        // containsKey guards the get below, so no null mark is dereferenced here.
        if (imageViewReference.containsKey(playerID)) {
            ImageView imageViewTemp = imageViewReference.get(playerID);
            imageViewTemp.setVisibility(View.VISIBLE);

            if (isClick.equalsIgnoreCase("true")) {
                imageViewTemp.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.right_mark));
                Utils.log("khelplay", "SET RIGHT MARK");
            } else {
                imageViewTemp.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.not_ok_mark));
                Utils.log("khelplay", "SET CROSS MARK");

                buttonNo.setVisibility(View.GONE);
                buttonYes.setVisibility(View.GONE);
                splitMessage.setVisibility(View.VISIBLE);
                splitMessage.setText(getActivity().getResources().getString(R.string.declined_split_message));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The local player's mark is found by turning the login player id into a string. The id
        // must be among the split entries for the lookup to return a mark, and the mark is made
        // visible for every button, including close.
        int playerID = KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId();
        ImageView imageViewTemp = imageViewReference.get(KhelPlayGameEngine.getsLoginResponse(KhelPlayApp.getAppContext()).getPlayerLoginInfo().getPlayerId()+"");
        imageViewTemp.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            // Sends "false" through the activity and updates the view at once, without waiting for
            // any reply.
            case R.id.btn_no_split:
                ((KhelPlayActivity) getActivity()).sendSplitReq(playerID + "", "false");
                imageViewTemp.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.not_ok_mark));
                splitMessage.setVisibility(View.VISIBLE);
                splitMessage.setText(getActivity().getResources().getString(R.string.declined_split_message));
                // Both buttons are hidden, so the local player can answer only once per dialog.
                buttonNo.setVisibility(View.GONE);
                buttonYes.setVisibility(View.GONE);

                break;

            // Sends "true", shows the tick and the accepted message, then hides both buttons as in
            // the decline case.
            case R.id.btn_yes_split:
                ((KhelPlayActivity) getActivity()).sendSplitReq(playerID + "", "true");

                imageViewTemp.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.right_mark));
                splitMessage.setVisibility(View.VISIBLE);
                splitMessage.setText(getActivity().getResources().getString(R.string.accepted_split_message));


                buttonNo.setVisibility(View.GONE);
                buttonYes.setVisibility(View.GONE);
                break;
            // Close only dismisses the dialog and sends no answer.
            case R.id.btnClose:
                this.dismiss();
                break;


        }
    }

}
