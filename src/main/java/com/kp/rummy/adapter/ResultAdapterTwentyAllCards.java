/*
 * Binds per-player round results to rows that show the name, a status icon and label, one
 * total-score column and a strip of cards. getView reuses rows through ViewHolder and loads the
 * meld-card string into a HandCardResultStrip, emptying it when there are no cards. getDrawable
 * turns the result type into an icon and label, and the logged-in player's id, read in the
 * constructor, decides which name gets the distinct font. For game types starting with "point",
 * the score column depends on whether the room group is "tournamentGameRoom".
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.customView.cards.HandCardResultStrip;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine;
import com.kp.rummy.models.ResultPlInfo;
import com.kp.rummy.utility.FontManager;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

public class ResultAdapterTwentyAllCards extends BaseAdapter {
    private String gameType;
    private ArrayList<ResultPlInfo> plInfo;
    private Context context;
    private int playerId;
    private KhelPlayGameEngine gameEngine;

    public ResultAdapterTwentyAllCards(Context context, KhelPlayGameEngine gameEngine, ArrayList<ResultPlInfo> plInfo
            , String gameType) {
        this.gameType = gameType;
        this.plInfo = plInfo;
        this.context = context;
        this.gameEngine = gameEngine;
        // Read once; every row's player id is compared against it to pick the name font.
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
     * The view's tag stores the typeface seen on its first use, with Typeface.DEFAULT if it was
     * null. Other players get that typeface back, so a recycled row loses the current player's
     * font.
     */
    private void makeCurrentPlayerTextView(TextView tView, int playerID) {
        if (tView.getTag() == null) {
            tView.setTag(tView.getTypeface() != null ? tView.getTypeface() : Typeface.DEFAULT);
        }
        if (playerID == playerId) {
            FontManager.setFont(context, tView, 6);
        } else {
            tView.setTypeface((Typeface) tView.getTag());
        }

    }

    private void setOnClickListener(final TextView tView, final String pName) {
        tView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToast(context, pName);
            }
        });
    }

    /**
     * Same mapping as the list-result adapter, plus "validshow", which reuses the grouped icon
     * with its own label. Unmatched types return -1 with an empty label.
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
            case "validshow":
                status = context.getString(R.string.valid_show);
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
        // A meld string equal to "null" in any case counts as no cards.
        String cards = "";
        if (plInfo.get(position).getMeldCards().equalsIgnoreCase("null"))
            cards = "";
        else
            cards = plInfo.get(position).getMeldCards();
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the layout params from the list without attaching
            // the row, which the adapter's caller does.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_list_twenty_all_cards, parent, false);
            holder = new ViewHolder(convertView);
            if (!TextUtils.isEmpty(cards)) {
                holder.resultCardLayout.addCardsStr(cards);
            }else {
                // Emptying the strip when there are no cards keeps a row from showing cards from
                // its earlier use.
                holder.resultCardLayout.removeAll();
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row gets the current player's cards, or an empty strip.
            if (!TextUtils.isEmpty(cards)) {
                holder.resultCardLayout.addCardsStr(cards);
            }else {
                holder.resultCardLayout.removeAll();
            }
        }

        // Even positions (0, 2, ...) get view_table_item_1 and odd positions are transparent, so
        // the rows alternate.
        if ((position + 1) % 2 == 0)
            holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        else
            holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.view_table_item_1));



        int image = getDrawable(gameType, plInfo.get(position).getRoundScore(),
                plInfo.get(position).getResultType(), holder.textResultStatus);

        if (image != -1) {
            holder.resultImage.setImageResource(image);
            holder.resultImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space so the columns stay aligned.
            holder.resultImage.setVisibility(View.INVISIBLE);

        }
        holder.userName.setText(String.format("%s%s", plInfo.get(position).getName(), " "));
        makeCurrentPlayerTextView(holder.userName, plInfo.get(position).getPlayerId().intValue());
        setOnClickListener(holder.userName, plInfo.get(position).getName());

        // Point games show the integer total score in tournament rooms and getptWon elsewhere; any
        // other game type shows getTotalScore as returned.
        if (gameType.split("-")[0].equalsIgnoreCase("point")) {

            if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom")) {

                holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getTotalScore().intValue()));
            } else
                holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getptWon()));
        } else
            holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getTotalScore()));



        return convertView;
    }

    static class ViewHolder {

        private TextView userName, resultTotalScore, textResultStatus;
        private ImageView resultImage;
        private HandCardResultStrip resultCardLayout;
        private LinearLayout layoutResultListHeader;

        public ViewHolder(View view) {
            layoutResultListHeader = (LinearLayout) view.findViewById(R.id.layoutResultListHeader);
            userName = (TextView) view.findViewById(R.id.text_result_username);
            resultTotalScore = (TextView) view.findViewById(R.id.txt_item_total_score);
            resultImage = (ImageView) view.findViewById(R.id.img_result_icon);
            textResultStatus = (TextView) view.findViewById(R.id.text_result_status);
            resultCardLayout = (HandCardResultStrip) view.findViewById(R.id.layout_cards_result_item_twe);
        }
    }
}
