/*
 * Feeds a RecyclerView of tournaments, binding name, fee, prize, registration count and start
 * time, and choosing for each row either a status label or an action button. The button's state
 * depends on the row's status string, on whether the table id is in GameData.myTournament, and on
 * the game engine's alreadyJoinTournament list. Clicks do not act directly: the info icon and the
 * action button report the current row to the TournamentClickListener, the button along with a
 * join type derived from its visible label. setTournamentId lets a caller trigger the same join
 * callback for a table id without a click.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.customView.KhelTextView;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.utility.Utils;

import java.util.ArrayList;

public class TournamentListAdapter extends RecyclerView.Adapter<TournamentListAdapter.ViewHolder>{

    private ArrayList<TournamentGameInfo> tournamentGameData = new ArrayList<>();
    /**
     * Receives the info and join callbacks. It must be non-null, as the click handlers call it
     * without a check.
     */
    private TournamentClickListener tClickListener;
    /**
     * Obtained once here. onBindViewHolder reads its alreadyJoinTournament list to decide whether
     * a take-seat button is shown.
     */
    private KhelPlayGameEngine_ engine;
    private FragmentManager fragmentManager;
    public TournamentListAdapter(ArrayList<TournamentGameInfo> list, TournamentClickListener clickListener,FragmentManager fm)
    {
        this.tournamentGameData = list;
        this.tClickListener = clickListener;
        this.fragmentManager = fm;
        engine = KhelPlayGameEngine_.getInstance_(KhelPlayApp.getAppContext());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tournament_list,parent,false);
        final ViewHolder vh = new ViewHolder(view);
        // Listeners are attached once per holder and look up the row at click time, so they stay
        // correct after the holder is rebound. A NO_POSITION result, for example during removal,
        // skips the callback.
        vh.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(vh.getAdapterPosition()!= RecyclerView.NO_POSITION)
                {
                    tClickListener.onInfoClick(tournamentGameData.get(vh.getAdapterPosition()));
                }
            }
        });
        vh.statusImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tV = (TextView) view;
                // The join type is read back from the label set in onBindViewHolder, matched
                // case-insensitively by substring in this order: join_now gives JOIN, wait_text
                // gives WAIT, take_seat gives TAKE SEAT. Anything else, such as the quit label,
                // gives QUIT.
                String tType = tV.getText().toString().toLowerCase();
                String joinType;
                if(tType.contains(parent.getContext().getString(R.string.join_now).toLowerCase()))
                    joinType = "JOIN";
                else if(tType.contains(parent.getContext().getString(R.string.wait_text).toLowerCase()))
                    joinType = "WAIT";
                else if(tType.contains(parent.getContext().getString(R.string.take_seat).toLowerCase()))
                    joinType = "TAKE SEAT";
                else
                    joinType = "QUIT";
                if(vh.getAdapterPosition()!= RecyclerView.NO_POSITION)
                    tClickListener.onJoinClick(joinType,tournamentGameData.get(vh.getAdapterPosition()));
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        Context context = viewHolder.item.getContext();

        // The stripes are shifted by one: index 0 gives (0+1)%2 = 1 and the odd colour, while
        // index 1 gives 0 and login_bg.
        if((i+1)%2==0)
            viewHolder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.login_bg));
        else
            viewHolder.item.setBackgroundColor(ContextCompat.getColor(context, R.color.tournament_list_item_bg_odd));

        TournamentGameInfo info = tournamentGameData.get(i);
        viewHolder.nameOfTournament.setText(info.getTournamentName());
        viewHolder.entryFee.setText(Utils.parseEntryFee(info.getmEntryFee(),false));
        viewHolder.prize.setText(Utils.parsePrize(info.getTotalPrize()));
        viewHolder.joined.setText(String.format("%s/%s", info.getRegNum(), info.getMaxRegNum()));
        viewHolder.startTime.setText(Utils.getStartTimeTournament(info.getmStartTime() + "", "\n"));
        // Holders are recycled, so visibility and button state are reset here before the status
        // branches below set them again.
        viewHolder.statusText.setVisibility(View.GONE);
        viewHolder.statusImageButton.setVisibility(View.GONE);
        viewHolder.statusImageButton.setEnabled(true);
        viewHolder.statusImageButton.setActivated(true);
        viewHolder.newTournament.setVisibility(info.isNewFlag()?View.VISIBLE:View.INVISIBLE);
        viewHolder.statusImageButton.setActivated(false);


        // Status strings are compared ignoring case. Registering, open, freeze and running are
        // handled; any other status ends up as the plain text label.
        if(info.getStatus().equalsIgnoreCase("registering")) // registering case
        {
            // The table id is matched as a string against the tournaments held in
            // GameData.myTournament.
            if (GameData.myTournament.contains(String.valueOf(info.getmTableId()))) //log in case
            {
                viewHolder.statusImageButton.setText(context.getString(R.string.quit_text));
                viewHolder.statusImageButton.setActivated(true);
                viewHolder.statusImageButton.setEnabled(false);
            }
            else // log out case and log in case
            {
                // Both counts must be numeric strings or parseInt throws. For example, 20 of 20
                // registered shows the upper-cased wait label, while 19 of 20 shows join now.
                if (Integer.parseInt(info.getRegNum()) == Integer.parseInt(info.getMaxRegNum())) { // tournament is full
                    viewHolder.statusImageButton.setText(context.getString(R.string.wait_text).toUpperCase());
                } else
                    viewHolder.statusImageButton.setText(context.getString(R.string.join_now));
                viewHolder.statusImageButton.setActivated(false);

            }
            // Runs after both inner branches, so the button ends up enabled whether it reads quit,
            // wait or join.
            viewHolder.statusImageButton.setEnabled(true);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusImageButton.setVisibility(View.VISIBLE);
        }
        else if(info.getStatus().equalsIgnoreCase("open")) // login and logout case for later waiting case
        {
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusImageButton.setVisibility(View.VISIBLE);
            // An open tournament shows the join label but disabled, and a disabled view does not
            // deliver clicks.
            viewHolder.statusImageButton.setText(context.getString(R.string.join_now));
            viewHolder.statusImageButton.setEnabled(false);
            viewHolder.statusImageButton.setActivated(false);
        }
        else
        {
            if (GameData.myTournament.contains(String.valueOf(info.getmTableId())))  //log in case for Take seat

            {
                // Take seat needs the id in both myTournament and the engine's
                // alreadyJoinTournament. A freeze status shows it disabled, a running status
                // enabled.
                if(engine.alreadyJoinTournament != null  && engine.alreadyJoinTournament.contains(String.valueOf(info.getmTableId())) && info.getStatus().equalsIgnoreCase("freeze"))
                {
                    viewHolder.statusImageButton.setVisibility(View.VISIBLE);
                    viewHolder.statusImageButton.setText(context.getString(R.string.take_seat).toUpperCase());
                    viewHolder.statusImageButton.setEnabled(false);
                    viewHolder.statusImageButton.setActivated(false);
                }
                else if(engine.alreadyJoinTournament != null  && engine.alreadyJoinTournament.contains(String.valueOf(info.getmTableId())) && info.getStatus().equalsIgnoreCase("running"))
                {
                    viewHolder.statusImageButton.setEnabled(true);
                    viewHolder.statusImageButton.setActivated(false);
                    viewHolder.statusImageButton.setVisibility(View.VISIBLE);
                    viewHolder.statusImageButton.setText(context.getString(R.string.take_seat).toUpperCase());
                }
                else
                {
                    // Covers ids in myTournament that either do not pass the engine check or have
                    // another status: only the status text is shown.
                    viewHolder.statusImageButton.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(info.getStatus());
                }

            }
            else //logout case for other Cases
            {
                viewHolder.statusImageButton.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(info.getStatus());
            }

        }

        // A disabled tournament overrides every branch above. The button is shown with whatever
        // label it last held but disabled, and the status text is hidden.
        if(!info.enable)
        {
            viewHolder.statusImageButton.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusImageButton.setEnabled(false);
            viewHolder.statusImageButton.setActivated(false);
        }

    }

    @Override
    public int getItemCount() {
        return tournamentGameData.size();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View item;
        private TextView entryFee;
        private TextView nameOfTournament;
        private TextView prize;
        private TextView startTime;
        private TextView joined;
        private ImageView infoIcon;
        private TextView statusText;
        private KhelTextView statusImageButton;
        private ImageView newTournament;

        private ViewHolder(View view) {
            super(view);
            this.item = view;
            entryFee = view.findViewById(R.id.text_list_entry_fee_tournament);
            nameOfTournament = view.findViewById(R.id.text_list_tournament_name);
            prize = view.findViewById(R.id.text_list_prize);
            startTime = view.findViewById(R.id.text_list_start_time);
            joined = view.findViewById(R.id.text_list_joined);
            infoIcon = view.findViewById(R.id.list_img_info_icon);
            statusText = view.findViewById(R.id.status_text_btn);
            statusImageButton = view.findViewById(R.id.btn_join);
            newTournament = view.findViewById(R.id.new_tournament);
            // Selecting the name view lets it scroll as a marquee when the layout sets marquee
            // ellipsis.
            nameOfTournament.setSelected(true);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Of these callbacks, this adapter calls only onInfoClick and onJoinClick. The first argument
     * of onJoinClick receives a join type such as JOIN or WAIT, not a tournament name.
     */
    public interface TournamentClickListener
    {
        void onInfoClick(TournamentGameInfo tInfo);
        void onJoinClick(String nameOfTournament, TournamentGameInfo data);
        void playerJoinRequest(int aTableId, String aTournamentIdStr);
        void playerQuitRequest(int aTournamentId);
        void instructions(int Id);
    }

    /**
     * Mirrors the button logic for a table id given as a string. A null id, or one already in
     * myTournament, does nothing. Registering yields WAIT when full and JOIN otherwise, running
     * yields TAKE SEAT, and other statuses give no callback.
     */
    public void setTournamentId(Context context,String Id)
    {
       if(Id == null )
           return;
       if(GameData.myTournament.contains(Id))
           return;
       for(TournamentGameInfo t : tournamentGameData)
       {
           // The id is parsed on each iteration, so a non-numeric id throws. The loop does not
           // stop at a match, so every entry with that table id triggers its own callback.
           if(t.getmTableId() == Integer.parseInt(Id))
           {
               String joinType = null;
               if(t.getStatus().equalsIgnoreCase("registering"))
               {
                   if(Integer.parseInt(t.getRegNum()) == Integer.parseInt(t.getMaxRegNum()))
                       joinType = "WAIT";
                   else
                       joinType = "JOIN";
               }
               else if(t.getStatus().equalsIgnoreCase("running"))
               {
                   joinType = "TAKE SEAT";
               }
               if(joinType !=null)
                   tClickListener.onJoinClick(joinType,t);
           }
       }
    }
}
