/*
 * Drives the pool-rummy table picker through three radio groups in order: card count, then game
 * type, then player count. Each listener stores its choice in the inherited selection fields and
 * rebuilds the next group from it. The player step loads entry fees into the seek bar and shows
 * Play Now. Play Now turns the stored choices and the seek bar amount into one table, checks the
 * wallet balance against its entry fee and launches it, while View Tables opens a listing dialog.
 * Every game-data lookup and the dialog use the same "(Pool-)\\d" filter string, so all options
 * come from one filter.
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

public class GameTypePoolFragment extends BaseGameTypeFragment implements View.OnClickListener {

    private RadioGroup radioGroupPoolCards;
    private RadioGroup radioGroupPoolGameType;
    private RadioGroup radioGroupPoolPlayers;
    private KhelButton buttonGameTypePoolPlayNow;
    private KhelButton buttonGameTypePoolViewTables;
    private GameSeekBar seekBarPoolGame;
    private LinearLayout linearLayoutSeekBarPoolGameContainer;


    /**
     * Puts only the variant in the arguments, under KEY_GAME_VARIANT.
     */
    public static Fragment newInstance(int gameVariant) {
        Fragment fragment = new GameTypePoolFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GAME_VARIANT",gameVariant);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Takes the caller's arguments as they are; only this path can bring the KEY_JOINING_AMOUNT
     * that the player listener reads.
     */
    public static Fragment newInstance(Bundle args){
        Fragment fragment = new GameTypePoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.game_type_pool_layout, container, false);
        initializeView(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Runs before either button is handled: missing game data or an empty room list shows a
        // wait message and closes the activity.
        if(mGEClient.sGameData == null || mGEClient.sGameData.getRoomList() ==null || mGEClient.sGameData.getRoomList().size() <= 0) {
            Utils.showToast(getResources().getString(R.string.wait_data_load));
            getActivity().finish();
            return;
        }
        switch (v.getId()) {
            case R.id.buttonGameTypePoolPlayNow:
                // Three open tables is the limit checked here; reaching it shows the limit dialog
                // and closes the activity.
                if(mGEClient.myTables.size()==3){
                    showMaxTablesDialog();
                    getActivity().finish();
                }
                else {
                    double selectedAmount = seekBarPoolGame.getSelectedKnobValue();
                    // -1.0 from the seek bar counts as no amount chosen and closes the activity.
                    if (selectedAmount == -1.0) {
                        getActivity().finish();
                        return;
                    }
                    // The game type here is the one the user checked in radioGroupPoolGameType,
                    // not a derived one; the lookup gives null when no table fits all four
                    // choices.
                    GameInfo gameInfo = mGEClient.sGameData.getFinalGamePoolDeal(selectedGameTypesValue, selectedAmount, selectedCardValue, selectedPlayerValue, "(Pool-)\\d");
                    int balance = 0;
                    LoginResponse.WalletBean walletBean = sLoginResponse.getPlayerLoginInfo().getWalletBean();
                    // 1301 plays with cash balance, 1302 with practice balance
                    switch (gameVariant) {
                        case KhelConstants.VALUE_GAME_VARIANT_CASH:
                            // intValue drops the fraction, so a balance of 19.99 is compared as
                            // 19. A variant matching neither case leaves balance at 0.
                            balance = walletBean.getCashBalance().intValue();
                            break;
                        case KhelConstants.VALUE_GAME_VARIANT_PRACTICE:
                            balance = walletBean.getPracticeBalance().intValue();
                            break;
                    }

                    if (gameInfo != null) {
                        // The entry fee string is parsed with Double.valueOf. Pool tables always
                        // launch by id alone, whatever their card count.
                        if (balance >= Double.valueOf(gameInfo.getmEntryFee())) {
                            int tableId = gameInfo.getmTableId();
                            launchGameTable(tableId);
                        } else {
                            showLowBalPopup();
                        }
                    } else {
                        Utils.showToast(getString(R.string.no_tables));
                    }
                }
                break;
            case R.id.buttonGameTypePoolViewTables:
                // The cast requires the host to be GameSelectionActivity.
                showListingDialog("(Pool-)\\d", gameVariant, ((GameSelectionActivity)getActivity()).getHeaderChipsText());
                break;
        }
    }

    private void initializeView(View v) {
        radioGroupPoolCards= (RadioGroup) v.findViewById(R.id.radioGroupPoolCards);
        radioGroupPoolGameType= (RadioGroup) v.findViewById(R.id.radioGroupPoolGameType);
        radioGroupPoolPlayers= (RadioGroup) v.findViewById(R.id.radioGroupPoolPlayers);
        buttonGameTypePoolPlayNow = (KhelButton) v.findViewById(R.id.buttonGameTypePoolPlayNow);
        buttonGameTypePoolViewTables = (KhelButton) v.findViewById(R.id.buttonGameTypePoolViewTables);
        linearLayoutSeekBarPoolGameContainer = (LinearLayout) v.findViewById(R.id.linearLayoutSeekBarPoolGameContainer);
        seekBarPoolGame = (GameSeekBar) v.findViewById(R.id.seekBarPoolGame);
        // The variant reaches the seek bar before any fee list does.
        seekBarPoolGame.setGameVarient(gameVariant);
        // Card-count options start the chain; cardCheckedChangeListener is already set because
        // field initialisers run at construction, before onCreateView.
        ArrayList<String> numberOfPlayers = mGEClient.sGameData.getNumberOfCards("(Pool-)\\d");
        addNumberOfCardViews(numberOfPlayers, cardCheckedChangeListener, radioGroupPoolCards);

        buttonGameTypePoolPlayNow.setOnClickListener(this);
        buttonGameTypePoolViewTables.setOnClickListener(this);
    }

    /**
     * Only the newly checked button acts. It records the card count and rebuilds the game-type
     * group from the types offered for it, sorted lexicographically.
     */
    private CompoundButton.OnCheckedChangeListener cardCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                selectedCardValue = buttonView.getText().toString();
                ArrayList<String> gameTypes = mGEClient.sGameData.getGameTypes(selectedCardValue, "(Pool-)\\d");
                Collections.sort(gameTypes);
                addGameTypeViews(gameTypes, gameTypeCheckedChangeListener, radioGroupPoolGameType);
            }
        }
    };

    /**
     * Records the checked game type and rebuilds the player group from the types matching both the
     * stored card count and this type.
     */
    private CompoundButton.OnCheckedChangeListener gameTypeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(isChecked) {
                selectedGameTypesValue = buttonView.getText().toString();
                ArrayList<String> players = mGEClient.sGameData.getPlayers(selectedCardValue, selectedGameTypesValue, "(Pool-)\\d");
                Collections.sort(players);
                addPlayersViews(players, playerCheckedChangeListener, radioGroupPoolPlayers);
            }
        }
    };

    /**
     * Last step: turns the card, type and player choices into a sorted fee list for the seek bar.
     */
    private CompoundButton.OnCheckedChangeListener playerCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(isChecked) {
                selectedPlayerValue = buttonView.getText().toString();
                // With no turn type listed for the combination, "Normal" is used; otherwise the
                // first one listed.
                ArrayList<String> list = mGEClient.sGameData.getTurnType(selectedGameTypesValue, selectedPlayerValue, "(Pool-)\\d");
                String selectedTurnType = Utils.isListEmpty(list) ? "Normal" : list.get(0);
                // Example: fees [50, 10, 25] become [10, 25, 50] after the sort below, so the seek
                // bar's first position is the cheapest table.
                ArrayList<Integer> tabNumbers = mGEClient.sGameData.getGameEntryFee(selectedGameTypesValue,selectedCardValue, selectedPlayerValue,selectedTurnType,"(Pool-)\\d");
                // Fees are numbers, so they sort lowest first.
                Collections.sort(tabNumbers);
                int amount= ((GameSelectionActivity)getActivity()).getWalletAmount();
                // A set isLastTableSelected places the seek bar at the stored joining amount once,
                // then is cleared so later player changes use the plain overload.
                if(isLastTableSelected)
                {
                    String storedAmount=getArguments().getString("KEY_JOINING_AMOUNT");
                    seekBarPoolGame.setTableList(tabNumbers,storedAmount,amount);
                    isLastTableSelected =false;
                }
                else
                {
                    seekBarPoolGame.setTableList(tabNumbers,amount);
                }
                // Play Now appears only when at least one fee exists; INVISIBLE keeps its layout
                // space.
                if (tabNumbers.size() > 0) {
                    buttonGameTypePoolPlayNow.setVisibility(View.VISIBLE);
                } else {
                    buttonGameTypePoolPlayNow.setVisibility(View.INVISIBLE);
                }

            }
        }
    };

}
