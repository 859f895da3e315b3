/*
 * Drives the point-rummy table picker. A card-count radio group feeds a player-count radio group,
 * and that group fills the amount seek bar and shows Play Now. Each check stores its choice in
 * selection fields inherited from BaseGameTypeFragment, and the next step's query reads them, so
 * the order must be cards, then players, then amount. The user does not pick the game type; it is
 * taken as the first sorted type for the chosen card count. Play Now turns the selections into one
 * table, checks the wallet balance against its bet and launches it, while View Tables opens a
 * listing dialog instead.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.kp.rummy.R;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.customView.GameSeekBar;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Collections;

public class GameTypePointFragment extends BaseGameTypeFragment {

    private RadioGroup radioGroupPointCards;
    private RadioGroup radioGroupPointPlayers;
    private Button buttonGameTypePlayNow;
    private Button buttonGameTypeViewTables;
    private GameSeekBar seekBarPointGame;


    /**
     * Stores only the variant under KEY_GAME_VARIANT; no KEY_JOINING_AMOUNT is put into this
     * bundle.
     */
    public static Fragment newInstance(int gameVariant) {
        Fragment fragment = new GameTypePointFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GAME_VARIANT",gameVariant);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Uses the caller's Bundle as it is, which is how a KEY_JOINING_AMOUNT read by the player
     * listener can reach this fragment.
     */
    public static Fragment newInstance(Bundle args){
        Fragment fragment=new GameTypePointFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.game_type_point_layout, container, false);
        initializeView(contentView);
        return contentView;
    }

    private void initializeView(View v) {
        radioGroupPointCards= (RadioGroup) v.findViewById(R.id.radioGroupPointCards);
        radioGroupPointPlayers= (RadioGroup) v.findViewById(R.id.radioGroupPointPlayers);
        buttonGameTypeViewTables= (Button) v.findViewById(R.id.buttonGameTypeViewTables);
        buttonGameTypePlayNow= (Button) v.findViewById(R.id.buttonGameTypePlayNow);
        seekBarPointGame = (GameSeekBar) v.findViewById(R.id.seekBarPointGame);
        // The seek bar gets the variant before the player listener hands it any table list.
        seekBarPointGame.setGameVarient(gameVariant);
        // The list holds the card-count options. Each becomes a radio button whose check starts
        // the selection chain in cardCheckedChangeListener, which already exists here because it
        // is a field initialiser run at construction.
        ArrayList<String> numberOfPlayers = mGEClient.sGameData.getNumberOfCards("(Point-)");
        addNumberOfCardViews(numberOfPlayers, cardCheckedChangeListener, radioGroupPointCards);

        buttonGameTypePlayNow.setOnClickListener(this);
        buttonGameTypeViewTables.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Guard for both buttons: if the game data or its room list is missing or empty, a wait
        // message is shown and the whole activity closes rather than reading absent data.
        if(mGEClient.sGameData == null || mGEClient.sGameData.getRoomList() ==null || mGEClient.sGameData.getRoomList().size() <= 0) {
            Utils.showToast(getResources().getString(R.string.wait_data_load));
            getActivity().finish();
            return;
        }
        switch (v.getId()) {
            case R.id.buttonGameTypePlayNow:
             // With three tables already open, the limit dialog is shown and the activity closes
             // without looking up a table.
             if(mGEClient.myTables.size()==3){
                 showMaxTablesDialog();
                 getActivity().finish();
             }
                else {
                 double selectedAmount = seekBarPointGame.getSelectedKnobValue();
                 // A knob value of -1.0 is treated as no amount chosen, and the activity closes.
                 if(selectedAmount==-1.0){
                     getActivity().finish();
                     return;
                 }
                 // Turns the derived game type, the amount and the stored card and player choices
                 // into one table, or null when none matches.
                 GameInfo gameInfo = mGEClient.sGameData.getFinalGamePoint(getGameType(), selectedAmount, selectedCardValue, selectedPlayerValue, "(Point-)");
                    int balance=0;
                    LoginResponse.WalletBean walletBean = sLoginResponse.getPlayerLoginInfo().getWalletBean();
                    // 1301 plays with cash balance, 1302 with practice balance
                    switch (gameVariant){
                        // intValue drops the fraction, so a cash balance of 49.90 is compared as
                        // 49 and fails a 49.5 bet. For any variant other than these two, balance
                        // stays 0.
                        case KhelConstants.VALUE_GAME_VARIANT_CASH: balance = walletBean.getCashBalance().intValue();
                            break;
                        case KhelConstants.VALUE_GAME_VARIANT_PRACTICE: balance = walletBean.getPracticeBalance().intValue();
                            break;
                    }

                    if (gameInfo != null) {
                        // The bet amount comes as a string and is parsed with Double.valueOf
                        // before the comparison; a non-numeric value would throw
                        // NumberFormatException.
                        if (balance >= Double.valueOf(gameInfo.getmBetAmount())) {
                            int tableId = gameInfo.getmTableId();
                            String numCards=gameInfo.getNumOfCard();
                            // Tables with 21 or 27 cards go through launchGameTableTwenty with
                            // their card count; any other count uses launchGameTable with the id
                            // alone.
                            if (numCards.equalsIgnoreCase("21")||numCards.equalsIgnoreCase("27"))
                                launchGameTableTwenty(tableId, gameInfo.getNumOfCard());
                            else
                            launchGameTable(tableId);
                        } else {
                            showLowBalPopup();
                        }
                    } else {
                        Utils.showToast(getString(R.string.no_tables));
                    }
                }

                break;

            case R.id.buttonGameTypeViewTables:
                // The cast requires the host to be GameSelectionActivity, whose header chip text
                // is passed to the dialog.
                showListingDialog("(Point-)", gameVariant, ((GameSelectionActivity)getActivity()).getHeaderChipsText());
                Log.d("onCreate:basefrag", Integer.toString(gameVariant));
                break;

        }
    }

    /**
     * Sets the shared selectedGameTypesValue to "Joker", then overwrites it with the
     * lexicographically first type offered for the chosen card count. Example: ["Joker", "Best"]
     * sorts to ["Best", "Joker"], which gives "Best". Later lookups read that field write.
     */
    private String getGameType() {
        selectedGameTypesValue = "Joker";
        ArrayList<String> players = mGEClient.sGameData.getGameTypes(selectedCardValue, "(Point-)");
        Collections.sort(players);
        if (!Utils.isListEmpty(players)) {
            selectedGameTypesValue = players.get(0);
        }
        return selectedGameTypesValue;
    }

    /**
     * A group change fires for both the unchecked and the newly checked button; only the checked
     * one acts, recording the card count and rebuilding the player options for it.
     */
    private CompoundButton.OnCheckedChangeListener cardCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                selectedCardValue = buttonView.getText().toString();
                ArrayList<String> players = mGEClient.sGameData.getPlayers(selectedCardValue, getGameType(), "(Point-)");
                Collections.sort(players);
                addPlayersViews(players, playerCheckedChangeListener, radioGroupPointPlayers);
            }
        }
    };

    /**
     * Finishes the chain: with cards and players chosen, it looks up the turn type, using "Normal"
     * when none is listed, then fetches the bet amounts for that combination.
     */
    private CompoundButton.OnCheckedChangeListener playerCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(isChecked) {
                selectedPlayerValue = buttonView.getText().toString();
                String gameType = getGameType();
                ArrayList<String> list = mGEClient.sGameData.getTurnType(gameType, selectedPlayerValue, "(Point-)");
                String selectedTurnType = Utils.isListEmpty(list) ? "Normal" : list.get(0);
                ArrayList<Integer> tabNumbers = mGEClient.sGameData.getGameBetAmt(gameType,selectedCardValue, selectedPlayerValue,selectedTurnType,"(Point-)");
                // Amounts are numbers, so they sort lowest first.
                Collections.sort(tabNumbers);
                int amount= ((GameSelectionActivity)getActivity()).getWalletAmount();
                // isLastTableSelected works once. The first player selection after it is set
                // places the seek bar at the stored joining amount from the arguments, then clears
                // the flag so later changes use the plain overload.
                if(isLastTableSelected)
                {
                    String storedAmount=getArguments().getString("KEY_JOINING_AMOUNT");
                    seekBarPointGame.setTableList(tabNumbers,storedAmount,amount);
                    isLastTableSelected =false;
                }
                    else
                    {
                        seekBarPointGame.setTableList(tabNumbers, amount);
                    }
                // Play Now shows only when at least one bet amount exists; INVISIBLE keeps its
                // layout space.
                if (tabNumbers.size() > 0) {
                    buttonGameTypePlayNow.setVisibility(View.VISIBLE);
                }
                else {
                    buttonGameTypePlayNow.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

}
