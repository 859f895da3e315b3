/*
 * Drives one game-selection tab whose lookups all use the "(Pool-)\\D" filter, through a chain of
 * choices: number of cards, then game type, then entry fee on a seek bar. Checking a card radio
 * rebuilds the game-type radios, and checking a game type refills the seek bar with entry fees.
 * Selection state lives in fields inherited from BaseGameTypeFragment and feeds the Play Now
 * lookup. Play Now finds a matching table and launches it only if the wallet balance covers its
 * fee. View Tables opens the listing dialog for the same filter.
 */
package com.kp.rummy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.kp.rummy.R;
import com.kp.rummy.activity.GameSelectionActivity;
import com.kp.rummy.customView.GameSeekBar;
import com.kp.rummy.customView.KhelButton;
import com.kp.rummy.gameData.GameInfo;
import com.kp.rummy.models.LoginResponse;
import com.kp.rummy.utility.Utils;
import com.kp.rummy.utility.KhelConstants;

import java.util.ArrayList;
import java.util.Collections;

public class GameTypeDealFragment extends BaseGameTypeFragment {

    private RadioGroup radioGroupDealCards, radioGroupDealGameType;
    private KhelButton buttonGameTypeDealPlayNow, buttonGameTypeDealViewTables;
    private GameSeekBar seekBarDealGame;
    private LinearLayout linearLayoutSeekBarDealGameContainer;

    /**
     * Stores the variant under "KEY_GAME_VARIANT", the same key GameListingFragment reads.
     */
    public static Fragment newInstance(int gameVariant) {
        GameTypeDealFragment dealFragment = new GameTypeDealFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GAME_VARIANT", gameVariant);
        dealFragment.setArguments(bundle);
        return dealFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_type_deal_layout, container, false);
        initializeView(view);
        return view;
    }

    /**
     * Takes a caller-built bundle, which may also carry "KEY_JOINING_AMOUNT" used for the
     * auto-join preselection.
     */
    public static Fragment newInstance(Bundle bundle) {
        GameTypeDealFragment gameTypeDealFragment = new GameTypeDealFragment();
        gameTypeDealFragment.setArguments(bundle);
        return gameTypeDealFragment;
    }


    private void initializeView(View view) {
        // The player count is fixed at "2" for every turn, fee and table lookup in this tab.
        selectedPlayerValue = "2";
        radioGroupDealCards = (RadioGroup) view.findViewById(R.id.radioGroupDealCards);
        radioGroupDealGameType = (RadioGroup) view.findViewById(R.id.radioGroupDealGameType);
        buttonGameTypeDealPlayNow = (KhelButton) view.findViewById(R.id.buttonGameTypeDealPlayNow);
        buttonGameTypeDealViewTables = (KhelButton) view.findViewById(R.id.buttonGameTypeDealViewTables);

        linearLayoutSeekBarDealGameContainer = (LinearLayout) view.findViewById(R.id.linearLayoutSeekBarDealGameContainer);
        seekBarDealGame = (GameSeekBar) view.findViewById(R.id.seekBarDealGame);
        // The seek bar receives the variant before any table list is given to it by the game-type
        // listener.
        seekBarDealGame.setGameVarient(gameVariant);
        // Card options come from sGameData and get the card listener, so checking one starts the
        // cascade of game types and fees.
        addNumberOfCardViews(mGEClient.sGameData.getNumberOfCards("(Pool-)\\D"), cardCheckedChangeListener, radioGroupDealCards);

        buttonGameTypeDealPlayNow.setOnClickListener(this);
        buttonGameTypeDealViewTables.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Without loaded room data, neither button can work, so the user gets a toast and the
       // activity closes.
       if(mGEClient.sGameData==null || mGEClient.sGameData.getRoomList() ==null ||
				mGEClient.sGameData.getRoomList().size()<=0){
			   Utils.showToast(getResources().getString(R.string.wait_data_load));
			   getActivity().finish();
			   return;
		   }
        switch (v.getId()) {
            case R.id.buttonGameTypeDealPlayNow:
            	// With three tables already open, the max-tables dialog is shown, the activity
            	// finishes and the switch is left.
            	if(mGEClient.myTables.size() == 3){
            		showMaxTablesDialog();
            		getActivity().finish();
            	break;
            }
            	
            	double gameEntryFeeKnob = seekBarDealGame.getSelectedKnobValue();
                // A knob value of -1 means the seek bar has no fee selected, so the activity is
                // closed instead of searching.
                if(gameEntryFeeKnob == -1){
                	getActivity().finish();
                	return;
                }
                // A null result means no table matches the selected game type, fee, card count and
                // player count, which leads to the no-tables toast.
                GameInfo gameInfo = mGEClient.sGameData.getFinalGamePoolDeal(selectedGameTypesValue, gameEntryFeeKnob, selectedCardValue, selectedPlayerValue, "(Pool-)\\D");
    			LoginResponse.WalletBean walletBean = sLoginResponse.getPlayerLoginInfo().getWalletBean();
    			int amountBalance = 0;
    			// Any variant other than cash or practice leaves the balance at 0, so only tables
    			// with a fee of 0 or less can launch.
    			switch (gameVariant) {
    				case KhelConstants.VALUE_GAME_VARIANT_CASH: 
    					amountBalance = walletBean.getCashBalance().intValue();
    					break;
    				case KhelConstants.VALUE_GAME_VARIANT_PRACTICE : 
    					amountBalance = walletBean.getPracticeBalance().intValue();
    					break;
    			}
    			if(gameInfo!=null){
    				// The fee string is parsed as a double and compared with the whole-number
    				// balance; a balance of 100 launches a fee of "100.0" but not "100.5".
    				if(amountBalance>=Double.valueOf(gameInfo.getmEntryFee())){
    					launchGameTable(gameInfo.getmTableId());
    				}
    				else 	
    				showLowBalPopup();	 	
    			 }
    			 else {
    				 Utils.showToast(getString(R.string.no_tables));
    			 }
                break;

            case R.id.buttonGameTypeDealViewTables:
                // The host must be GameSelectionActivity, whose header chips text is passed
                // through to the listing dialog.
                showListingDialog("(Pool-)\\D", gameVariant,((GameSelectionActivity) getActivity()).getHeaderChipsText());
                break;
        }
    }

    private CompoundButton.OnCheckedChangeListener cardCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedCardValue = buttonView.getText().toString();
                // The game types are sorted as strings, so "101", "201" and "61" order by
                // characters, not by number.
                ArrayList<String> gameTypeList = mGEClient.sGameData.getGameTypes(selectedCardValue, "(Pool-)\\D");
                Collections.sort(gameTypeList);
                addGameTypeViews(gameTypeList, gameTypeCheckedChangeListener, radioGroupDealGameType);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener gameTypeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedGameTypesValue = buttonView.getText().toString();
                ArrayList<String> allGameTurns = mGEClient.sGameData.getTurnType(selectedGameTypesValue, selectedPlayerValue, "(Pool-)\\D");
                String selectedTurnType;
                // If no turn types are returned, "Normal" is used for the fee lookup; otherwise
                // the first one returned is used.
                if(Utils.isListEmpty(allGameTurns)) {
                	selectedTurnType = "Normal";
                } else {
                	selectedTurnType = allGameTurns.get(0);
                }
                
                ArrayList<Integer> allGameEntryFee = mGEClient.sGameData.getGameEntryFee(selectedGameTypesValue, selectedCardValue, selectedPlayerValue, selectedTurnType, "(Pool-)\\D");
                // Fees are numbers, so they sort lowest first.
                Collections.sort(allGameEntryFee);
                int amountBalance = ((GameSelectionActivity) getActivity()).getWalletAmount();
             
                // if last table is selected from server for AutoJoin we select it
                if (isLastTableSelected) {
                	// The joining amount from the arguments preselects the matching fee, and
                	// clearing the flag means only the first game-type check does this.
                	String joiningAmnt = getArguments().getString("KEY_JOINING_AMOUNT");
                	 seekBarDealGame.setTableList(allGameEntryFee, joiningAmnt, amountBalance);
                     isLastTableSelected = false;
                } else {
                	seekBarDealGame.setTableList(allGameEntryFee, amountBalance);
                }
                
                // With no fees, Play Now becomes INVISIBLE, which hides it but keeps its space in
                // the layout.
                if (allGameEntryFee.size() > 0) {
                	
                    buttonGameTypeDealPlayNow.setVisibility(View.VISIBLE);
                } else
                    buttonGameTypeDealPlayNow.setVisibility(View.INVISIBLE);

            }
        }
    };
}
