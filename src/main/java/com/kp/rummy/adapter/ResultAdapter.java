/*
 * Binds a list of per-player round results to rows of a result list, one row per ResultPlInfo
 * entry. getView reuses rows through ViewHolder, alternates the row background, asks getDrawable
 * for a status icon and label built from the result type, and fills the name and score columns.
 * Which score columns it fills depends on two things: whether the room group is
 * "tournamentGameRoom" and whether the game type starts with "point". The meld-card string goes to
 * a HandCardsView. The logged-in player's id is read once in the constructor and used to give that
 * player's name a distinct font.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.cards.HandCardsView;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.FontManager;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultAdapter extends BaseAdapter {
    private String gameType;
    private ArrayList<ResultPlInfo> plInfo;
    private Context context;
    private int playerId;
    private KhelPlayGameEngine gameEngine;
    /**
     * Card groups from the first "|" section of the last string passed to getAllCards;
     * addCardToLayout empties it for every row.
     */
    private ArrayList<String> mGroupedGroups = new ArrayList<>();


    public ResultAdapter(Context context, KhelPlayGameEngine gameEngine, ArrayList<ResultPlInfo> plInfo
            , String gameType) {
        this.gameType = gameType;
        this.plInfo = plInfo;
        this.context = context;
        this.gameEngine = gameEngine;
        // Read once here, so a change of login during this adapter's life is not seen;
        // makeCurrentPlayerTextView compares each row's player id against it.
        playerId = KhelPlayGameEngine.getsLoginResponse(context).getPlayerLoginInfo().getPlayerId();
    }

    @Override
    public int getCount() {
        return plInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Only switches the font for the logged-in player; getView first restores the holder's saved
     * typeface so that a recycled row does not keep this font.
     */
    private void makeCurrentPlayerTextView(TextView tView, int playerID) {
        if (playerID == playerId) {
            FontManager.setFont(context, tView, 6);
        }

    }

    /**
     * Each bind replaces the previous listener, so a recycled row toasts the name of the player it
     * currently shows.
     */
    private void setOnClickListener(final TextView tView, final String pName) {
        tView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToast(context, pName);
            }
        });
    }

    /**
     * Maps a result type (case-insensitive) to a drawable resource and writes the matching label
     * into statusText as a side effect. An unmatched type leaves the label empty and returns -1,
     * which getView treats as "hide the icon". Example: gameType "point-x", resultType "" and
     * score "0" give split[0] "point", so the winner label and icon are used.
     */
    private int getDrawable(String gameType, String score, String resultType, TextView statusText) {
        String status = "";
        int drawable = -1;
        String[] split = gameType.split("-");

        switch (resultType.toLowerCase()) {
            case "winner":
                status = context.getString(R.string.winner);
                drawable = R.drawable.gameresults_winner;
                break;
            case "drop":
                status = context.getString(R.string.drop);
                drawable = R.drawable.gameresults_drop;
                break;
            case "wrongshow":
                status = context.getString(R.string.wrong_show);
                drawable = R.drawable.gameresults_wrong_show;
                break;
            case "left":
                status = context.getString(R.string.left_table);
                drawable = R.drawable.gameresults_left_table;
                break;
            case "grouped":
                status = context.getString(R.string.grouped);
                drawable = R.drawable.gameresults_grouped;
                break;


        }
        // In point rummy an empty result type with a round score of 0 means the player won
        if (split[0].equalsIgnoreCase("point") && resultType.isEmpty() && score.equals("0")) {
            status = context.getString(R.string.winner);
            drawable = R.drawable.gameresults_winner;
        }
        statusText.setText(status);
        return drawable;


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 gives 1, which is odd, so it uses view_table_item_1; position 1 gives 2 and
        // is transparent, so the rows alternate.
        if ((position + 1) % 2 == 0)
            holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        else
            holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.view_table_item_1));


        // The points-won column is only made visible here and never hidden again in this method.
        if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
            holder.resultPointsWon.setVisibility(View.VISIBLE);
        }
        // The returned id also decides the icon's visibility; the status text is set inside the
        // call.
        int image = getDrawable(gameType, plInfo.get(position).getRoundScore(),
                plInfo.get(position).getResultType(), holder.textResultStatus);

        if (image != -1) {
            holder.resultImage.setImageResource(image);
            holder.resultImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so the columns stay aligned.
            holder.resultImage.setVisibility(View.INVISIBLE);

        }
        holder.userName.setText(String.format("%s%s", plInfo.get(position).getName(), " "));
        // Restores the typeface captured when the holder was built, before the current-player
        // check possibly changes it.
        holder.userName.setTypeface(holder.userNameTypeface);
        makeCurrentPlayerTextView(holder.userName, plInfo.get(position).getPlayerId().intValue());
        setOnClickListener(holder.userName, plInfo.get(position).getName());

        // In tournament rooms the round score goes to the points-won column; otherwise it goes to
        // the game-score column.
        if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {
            holder.resultPointsWon.setText(String.valueOf(plInfo.get(position).getRoundScore()));
        } else
            holder.resultGameScore.setText(String.valueOf(plInfo.get(position).getRoundScore()));

        // Only the part before the first "-" of the game type is compared.
        if (gameType.split("-")[0].equalsIgnoreCase("point")) {

            if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {

                // For point games in tournament rooms, the game-score column shows the amount and
                // the total-chips column replaces the total-score column.
                holder.resultGameScore.setText(String.valueOf(plInfo.get(position).getAmt()));
                holder.resultTotalScore.setVisibility(View.GONE);
                holder.resultTotalChips.setVisibility(View.VISIBLE);
                holder.resultTotalChips.setText(String.valueOf(plInfo.get(position).getTotalChips().intValue()));
            } else
                holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getAmt()));
        } else
            holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getTotalScore().intValue()));


        String cards;
        // A meld string equal to the text "null" in any case is treated as no cards, so the card
        // view is emptied.
        if (plInfo.get(position).getMeldCards().equalsIgnoreCase("null"))
            cards = "";
        else
            cards = plInfo.get(position).getMeldCards();
        addCardToLayout(holder.resultCardLayout, cards);
        return convertView;
    }

    /**
     * Empties the card view before adding cards, so a recycled row never keeps the previous
     * player's cards.
     */
    private void addCardToLayout(HandCardsView container, String cards) {
        container.removeAll();
        mGroupedGroups.clear();
        if (!TextUtils.isEmpty(cards)) {
            Log.d("ResultCards", cards);
            container.addCardsStr(cards);
        }

    }

    /**
     * Splits a card string on "|" into two sections. The first is split on ";" into groups, and
     * the second on ":" into groups; each group is then split on "," into cards. If the first
     * section contains ":" or the second contains ";", an empty list is returned. Example:
     * "a,b;c|d,e:f" gives [a, b, c, d, e, f], and mGroupedGroups becomes ["a,b", "c"].
     */
    private ArrayList<String> getAllCards(String allCardsStr) {
        ArrayList<String> listOfAllCards = new ArrayList<>();
        String[] cardsArryStr = allCardsStr.split("\\|");
        String firstPlName = null;
        String flPlCards = null;
        if (cardsArryStr.length > 0) {
            firstPlName = cardsArryStr[0];
        }
        if (cardsArryStr.length > 1) {
            flPlCards = cardsArryStr[1];
        }
        if (firstPlName != null && !firstPlName.isEmpty()) {
            if (firstPlName.contains(":")) {
                return new ArrayList<>();
            } else {
                mGroupedGroups = getCardsFromGroup(firstPlName,";");
                for (String s : mGroupedGroups) {
                    ArrayList<String> cardsFromGroup = getCardsFromGroup(s, ",");
                    listOfAllCards.addAll(cardsFromGroup);
                }
            }
        }
        if (flPlCards != null && !flPlCards.isEmpty()) {
            if (flPlCards.contains(";")) {
                return new ArrayList<>();
            } else {
                ArrayList<String> cardsGroups = getCardsFromGroup(flPlCards, ":");
                for (String s : cardsGroups) {
                    ArrayList<String> cardsFromGroup = getCardsFromGroup(s, ",");
                    listOfAllCards.addAll(cardsFromGroup);
                }
            }
        }


        return listOfAllCards;

    }

    /**
     * The second argument is a regular expression, as String.split takes, and trailing empty
     * pieces are dropped.
     */
    private ArrayList<String> getCardsFromGroup(final String fGroup, String sting) {
        ArrayList<String> groupCards = new ArrayList<>();
        groupCards.addAll(Arrays.asList(fGroup.split(sting)));
        return groupCards;

    }

    /**
     * Caches the row's child views so getView does not look them up again for a recycled row.
     */
    static class ViewHolder {

        private TextView userName, resultGameScore, resultTotalScore, resultPointsWon, resultTotalChips,
                textResultStatus;
        private ImageView resultImage;
        private HandCardsView resultCardLayout;
        private LinearLayout layoutResultListHeader;
        private Typeface userNameTypeface;


        public ViewHolder(View view) {
            layoutResultListHeader = (LinearLayout) view.findViewById(R.id.layoutResultListHeader);
            userName = (TextView) view.findViewById(R.id.text_result_username);
            // Saved before any font change so getView can put it back on recycled rows.
            userNameTypeface = userName.getTypeface();
            resultGameScore = (TextView) view.findViewById(R.id.txt_item_game_score);
            resultTotalScore = (TextView) view.findViewById(R.id.txt_item_total_score);
            resultImage = (ImageView) view.findViewById(R.id.img_result_icon);
            textResultStatus = (TextView) view.findViewById(R.id.text_result_status);
            resultPointsWon = (TextView) view.findViewById(R.id.txt_item_points_won);
            resultCardLayout = (HandCardsView) view.findViewById(R.id.layout_cards_result_item);
            resultTotalChips = (TextView) view.findViewById(R.id.txt_item_total_chips);

        }
    }
}
