/*
 * A full-screen dialog that shows up to three of the player's open tables, read from the lobby
 * activity's game client, in three fixed slots of views. setViews runs when the view is created,
 * and again through updateTables on the UI thread. getVariables maps a slot number to that slot's
 * views. Each filled slot stores its room id in its tag. A tap passes that id to joinMyTable,
 * which opens the matching game screen, or shows a notice for a cash table.
 */
package com.kp.rummy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.LobbyActivity;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.utility.FlurryManager;
import com.kp.rummy.utility.Utils;

import java.util.HashMap;

import sfs2x.client.entities.Room;
import sfs2x.client.entities.variables.RoomVariable;

public class ActiveTable extends AbstractKhelDialogFragment implements View.OnClickListener {
    /**
     * Built in onCreateDialog and not used elsewhere in this class.
     */
    Dialog dialog;
    /**
     * Each numbered group of views is one slot; the suffix matches the position handled by
     * getVariables.
     */
    KhelTextView tableAmount1, gameTypeTv1, noOfCardTv1;
    KhelTextView tableAmount2, gameTypeTv2, noOfCardTv2;
    KhelTextView tableAmount3, gameTypeTv3, noOfCardTv3;

    ImageView tableTypeImg1, tableTypeImg2, tableTypeImg3;
    LinearLayout tableDetails1, tableDetails2, tableDetails3;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.NewUIDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogZoomAnimation);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it does not take layout params from a
        // container; the dialog window hosts whatever is returned.
        View view = getActivity().getLayoutInflater().inflate(R.layout.active_table, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tableDetails1 = (LinearLayout) view.findViewById(R.id.table_details_1);
        tableDetails2 = (LinearLayout) view.findViewById(R.id.table_details_2);
        tableDetails3 = (LinearLayout) view.findViewById(R.id.table_details_3);

        tableTypeImg1 = (ImageView) view.findViewById(R.id.table_type_1);
        tableTypeImg2 = (ImageView) view.findViewById(R.id.table_type_2);
        tableTypeImg3 = (ImageView) view.findViewById(R.id.table_type_3);

        tableAmount1 = (KhelTextView) view.findViewById(R.id.table_amount_1);
        tableAmount2 = (KhelTextView) view.findViewById(R.id.table_amount_2);
        tableAmount3 = (KhelTextView) view.findViewById(R.id.table_amount_3);

        gameTypeTv1 = (KhelTextView) view.findViewById(R.id.game_type_1);
        gameTypeTv2 = (KhelTextView) view.findViewById(R.id.game_type_2);
        gameTypeTv3 = (KhelTextView) view.findViewById(R.id.game_type_3);

        noOfCardTv1 = (KhelTextView) view.findViewById(R.id.no_of_cards_1);
        noOfCardTv2 = (KhelTextView) view.findViewById(R.id.no_of_cards_2);
        noOfCardTv3 = (KhelTextView) view.findViewById(R.id.no_of_cards_3);


        // Only the close button gets a listener here; each slot gets one in setViews, and only
        // once a room fills it.
        view.findViewById(R.id.dlgCloseButton).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
    }

    private void setViews() {
        // The slot counter starts at 1 to match getVariables and only advances after a room fills
        // a slot, so null entries in the list leave no empty slot between filled ones.
        int i = 1;
        for (Room myRoom : ((LobbyActivity) getActivity()).mGEClient.myTables) {
            if (myRoom == null)
                continue;
            HashMap<String, Object> map = getVariables(i);
            // Only 2, 4, 5 and 6 players change the image; any other count keeps the image from
            // the layout.
            int maxPlayer = myRoom.getVariable("maxPlayers").getIntValue();
            if (maxPlayer == 2) {
                ((ImageView) map.get("tableTypeImg")).setImageResource(R.drawable.table_player2);
            } else if (maxPlayer == 4) {
                ((ImageView) map.get("tableTypeImg")).setImageResource(R.drawable.table_player4);
            } else if (maxPlayer == 5) {
                ((ImageView) map.get("tableTypeImg")).setImageResource(R.drawable.table_player5);
            } else if (maxPlayer == 6) {
                ((ImageView) map.get("tableTypeImg")).setImageResource(R.drawable.table_player6);
            }
            RoomVariable gameTypeVariable = myRoom.getVariable("gameType");
            RoomVariable cashOrPromo = myRoom.getVariable("cashOrPromo");
            // Either missing variable ends the pass for all later rooms, not just this one: break
            // leaves the loop and return leaves the method, which here amount to the same thing
            // because nothing follows the loop.
            if (gameTypeVariable == null || gameTypeVariable.getStringValue() == null)
                break;
            if (cashOrPromo == null || cashOrPromo.getStringValue() == null)
                return;

            // The game type is split on dashes. A first part equal to "point", ignoring case,
            // picks the point-rummy label and the bet amount; any other value goes to the
            // entry-fee branch.
            if (gameTypeVariable.getStringValue().split("-")[0].equalsIgnoreCase("point")) {
                ((KhelTextView) map.get("gameTypeTv")).setText(getResources().getString(R.string.txt_Point_Rummy));
                RoomVariable betAmountVar = myRoom.getVariable("betAmt");
                if (betAmountVar != null) {
                    // Cash tables put the currency string before the amount; every other value of
                    // cashOrPromo shows the number alone.
                    if (cashOrPromo.getStringValue().equalsIgnoreCase("Cash"))
                        ((KhelTextView) map.get("tableAmount")).setText(getResources().getString(R.string.Rs) + " " + Utils.getKhelDoubleValue(betAmountVar.getDoubleValue()));
                    else
                        ((KhelTextView) map.get("tableAmount")).setText(Utils.getKhelDoubleValue(betAmountVar.getDoubleValue()));
                }

            } else {
                String[] strings = gameTypeVariable.getStringValue().split("-");
                // For example, "Deals-Best of 3" shows only "Best of 3", while "Pool-101" shows
                // "Pool 101".
                if (gameTypeVariable.getStringValue().split("-")[1].contains("Best")) {
                    ((KhelTextView) map.get("gameTypeTv")).setText(strings[1]);
                } else {
                    ((KhelTextView) map.get("gameTypeTv")).setText(strings[0] + " " + strings[1]);
                }
                RoomVariable entryFeeVar = myRoom.getVariable("entryFee");
                // The entry fee is read as an int, unlike the bet amount, which is read as a
                // double and formatted through Utils.
                if (entryFeeVar != null) {
                    if (cashOrPromo.getStringValue().equalsIgnoreCase("Cash"))
                        ((KhelTextView) map.get("tableAmount")).setText(getResources().getString(R.string.Rs) + " " + entryFeeVar.getIntValue());
                    else
                        ((KhelTextView) map.get("tableAmount")).setText("" + entryFeeVar.getIntValue());
                }


            }


            ((KhelTextView) map.get("noOfCardTv")).setText(myRoom.getVariable("numOfCard").getStringValue() + " " + getString(R.string.cards));
            ((LinearLayout) map.get("tableDetails")).setVisibility(View.VISIBLE);
            ((LinearLayout) map.get("tableDetails")).setTag("" + myRoom.getId());
            ((LinearLayout) map.get("tableDetails")).setOnClickListener(this);

            i++;
        }
    }

    /**
     * Returns the slot's views keyed by role name; any position other than 1 to 3 gives an empty
     * map.
     */
    private HashMap<String, Object> getVariables(int position) {
        HashMap<String, Object> map = new HashMap<>();
        switch (position) {
            case 1:
                map.put("tableDetails", tableDetails1);
                map.put("tableTypeImg", tableTypeImg1);
                map.put("tableAmount", tableAmount1);
                map.put("gameTypeTv", gameTypeTv1);
                map.put("noOfCardTv", noOfCardTv1);

                break;
            case 2:
                map.put("tableDetails", tableDetails2);
                map.put("tableTypeImg", tableTypeImg2);
                map.put("tableAmount", tableAmount2);
                map.put("gameTypeTv", gameTypeTv2);
                map.put("noOfCardTv", noOfCardTv2);
                break;
            case 3:
                map.put("tableDetails", tableDetails3);
                map.put("tableTypeImg", tableTypeImg3);
                map.put("tableAmount", tableAmount3);
                map.put("gameTypeTv", gameTypeTv3);
                map.put("noOfCardTv", noOfCardTv3);
                break;
        }
        return map;
    }


    @Override
    public void onClick(View view) {
        // Each slot tap starts the join first and then dismisses. The close button is the only
        // case that checks the dialog for null.
        switch (view.getId()) {
            case R.id.table_details_1:
                joinMyTable(tableDetails1.getTag().toString());
                getDialog().dismiss();
                break;

            case R.id.table_details_2:
                joinMyTable(tableDetails2.getTag().toString());
                getDialog().dismiss();
                break;

            case R.id.table_details_3:
                joinMyTable(tableDetails3.getTag().toString());
                getDialog().dismiss();
                break;
            case R.id.dlgCloseButton:
                if (getDialog() != null)
                    getDialog().dismiss();
        }
    }

    /**
     * The intent starts out aimed at the standard game screen. For the room whose id matches, a
     * cash table shows an OK-only notice and returns before any activity starts, and a 21- or
     * 27-card table switches the target class. If no room matches, the standard screen is still
     * started with that id.
     */
    private void joinMyTable(final String roomId) {
        Intent i = new Intent(getActivity(), KhelPlayActivity_.class);
        for (Room myRoom : ((LobbyActivity) getActivity()).mGEClient.myTables) {
            if (myRoom != null && myRoom.getId() == Integer.parseInt(roomId)) {
                if (myRoom.getVariable("cashOrPromo").getStringValue().equalsIgnoreCase("Cash")) {
                    android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    // The listener passed here has an empty body, so pressing OK runs nothing of
                    // this fragment's own.
                    KhelCustomDialog.newInstance(KhelCustomDialog.TYPE_OK_DLG, null, getString(R.string.cash_game_error_lite), clickListener, false).show(getActivity().getSupportFragmentManager(), "TAG CASH FRAG");
                    return;
                }
                String cards = myRoom.getVariable("numOfCard").getStringValue();
                if (cards.equals("21") || cards.equals("27")) i.setClass(getActivity(), TwentyOneCard_.class);
            }
        }
        i.putExtra("Watch", false);
        i.putExtra("roomid", Integer.parseInt(roomId));
        // Started from the activity rather than this fragment, so the result goes to the
        // activity's onActivityResult with this request code.
        getActivity().startActivityForResult(i, 1213);
        FlurryManager.logScreenVisited(getActivity(), "GamePlay");
        Utils.setSharedPrefString(getActivity(), "LAST_VISITED_SCREEN", "GamePlay");
    }

    /**
     * This can be called from any thread, because setViews is posted to the UI thread. It
     * refreshes slots that rooms fill now, but does not hide slots left from an earlier pass.
     */
    public void updateTables() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setViews();
            }
        });
    }
}
