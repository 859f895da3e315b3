/*
 * Shows tournament groups as grid cells, each with the group's name and an icon that Picasso loads
 * from a remote PNG whose folder depends on the screen density. Both a tap on a cell and a call to
 * setTournamentType report through the same GameSelectionListener. A tap passes the group name and
 * a null id. setTournamentType looks a tournament id up in the game engine's data and passes a tab
 * label plus the table id.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.fragment.TournamentSelectionFragment;
import com.kp.rummy.gameData.GameData;
import com.kp.rummy.gameData.TournamentGameInfo;
import com.kp.rummy.khelplayclient.KhelPlayGameEngine_;
import com.kp.rummy.models.TournamentGroupModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class TournamentSelectionAdapter extends BaseAdapter {
    private ArrayList<TournamentGroupModel> tournamentsGames;
    private LayoutInflater inflater;
    private TournamentSelectionFragment.GameSelectionListener selectionListener;

    public TournamentSelectionAdapter(ArrayList<TournamentGroupModel> tournamentsGames, TournamentSelectionFragment.GameSelectionListener selectionListener) {
        inflater = null;
        this.tournamentsGames = tournamentsGames;
        this.selectionListener = selectionListener;
        // The inflater is built from the application context, and setTournamentType later reuses
        // that context to reach the game engine instance.
        inflater  = (LayoutInflater)LayoutInflater.from(KhelPlayApp.getAppContext());
    }

    @Override
    public int getCount() {
        return tournamentsGames.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A recycled cell already carries its ViewHolder in its tag, so only a fresh cell runs the
     * findViewById lookups. Every call rebinds the data and replaces the click listener, so a
     * recycled cell reports its current position rather than the one it was first built for.
     */
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder holder;
        if (vi == null) {//if it's not recycled, initialize some attributes
            vi = inflater.inflate(R.layout.tournament_grid_item, null);
          holder = new ViewHolder(vi);

        } else{
            holder = (ViewHolder) vi.getTag();
        }
        vi.setTag(holder);
        holder.setData(tournamentsGames.get(position));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read from the list when the click happens, and the null second
                // argument marks this as a tap rather than an id lookup.
                selectionListener.onClickListener(tournamentsGames.get(position).getTournamentName(),null);
            }
        });

        return vi;
    }

    /**
     * Scans mTournamentGameList for the first entry whose tournament id equals type and returns
     * right after reporting it. If no entry matches, the listener is never called.
     */
    public void setTournamentType(String type) {
        ArrayList<TournamentGameInfo>  gameInfos = KhelPlayGameEngine_.getInstance_(inflater.getContext()).sGameData.mTournamentGameList;
        for(TournamentGameInfo info: gameInfos){
            if(info.getTournamentId().equals(type)){
                // The table id is compared in string form, so an id of 42 becomes "42": if
                // myTournament holds "42" the label is "MY TOURNAMENTS", otherwise "ALL".
                selectionListener.onClickListener(GameData.myTournament.contains(info.getmTableId()+"")? "MY TOURNAMENTS" : "ALL",info.getmTableId()+"");
                return;
            }
        }
    }

    public static class ViewHolder{
        private TextView tournamentName;
        private ImageView tournamentIcon;
        private LinearLayout linearLayout;
        private ViewHolder(View view){
            tournamentName = (TextView)view.findViewById(R.id.tournament_name);
            tournamentIcon = (ImageView)view.findViewById(R.id.tournament_icon);
            linearLayout = (LinearLayout)view.findViewById(R.id.lobbyTournament);
        }

        public void setData(TournamentGroupModel tournamentGroupModel) {
            tournamentName.setText(tournamentGroupModel.getTournamentName());
            // The lower-cased group name becomes the file name unchanged, so a group named "Daily
            // Cup" requests "daily cup.png" with the space kept.
            String url = getIconPath(linearLayout.getContext(),tournamentGroupModel.getTournamentName().toLowerCase());
            Log.d("IconPath",url);
            Picasso.get().load(url).placeholder(R.drawable.placeholder_icon).into(tournamentIcon);

        }

        /**
         * Only the exact densities 1.5, 2.0, 3.0 and 4.0 pick their own folders; any other value,
         * such as 1.0 or 2.625, falls back to hdpi. On Android File.separator is "/", so the
         * appended segments form URL path parts.
         */
        private String getIconPath(Context context, String tournamentName) {
            float density = context.getResources().getDisplayMetrics().density;
            String dpiFolder = "hdpi";
            if(Float.compare(density,1.5f) ==0){
                dpiFolder = "hdpi";
            }else if(Float.compare(density,2.0f) ==0){
                dpiFolder = "xhdpi";
            }else if(Float.compare(density,3.0f) ==0){
                dpiFolder = "xxhdpi";
            }else if(Float.compare(density,4.0f) ==0){
                dpiFolder = "xxxhdpi";
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append("https://cdn.example/images/app/android").append(File.separator);
            buffer.append(dpiFolder).append(File.separator).append(tournamentName).append(".png");
            return buffer.toString();
        }
    }
}
