/*
 * Builds one row per scoreboard round: the round number, its duration in seconds and up to six
 * player columns. getView shows as many columns as the round's player-score map has entries.
 * setData then fills scores by keys "pl1" to "plN". setPlayerScore picks each column's icon from
 * the "leaveStr", "rejoinStr" and "winner" values in the round's info map.
 */
package com.kp.rummy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.rummy.R;
import com.kp.rummy.models.ScoreBoardRndInfo;

import java.util.ArrayList;
import java.util.Map;

public class ScoreBoardAdapter extends BaseAdapter
{
	private ArrayList<ScoreBoardRndInfo> roundInfoList;
	private LayoutInflater inflater;
	private Context context;

	public ScoreBoardAdapter(Context context, ArrayList<ScoreBoardRndInfo> roundInfoListVal)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.roundInfoList = roundInfoListVal;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows, so getView is never asked for a row it cannot read.
		return (roundInfoList == null) ? 0 : roundInfoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return (roundInfoList == null) ? null : roundInfoList.get(position);

	}

	@Override
	public long getItemId(int position)
	{

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{

		if (view == null)
		{
			// Inflating with a null parent drops the layout parameters declared on the layout's
			// root.
			view = inflater.inflate(R.layout.item_list_scoreboard_rnd, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.roundNo = (TextView) view.findViewById(R.id.txt_roundno);
			viewHolder.time = (TextView) view.findViewById(R.id.txt_time);
			viewHolder.layoutPlayer1 = view.findViewById(R.id.layout_player1);
			viewHolder.layoutPlayer2 = view.findViewById(R.id.layout_player2);
			viewHolder.layoutPlayer3 = view.findViewById(R.id.layout_player3);
			viewHolder.layoutPlayer4 = view.findViewById(R.id.layout_player4);
			viewHolder.layoutPlayer5 = view.findViewById(R.id.layout_player5);
			viewHolder.layoutPlayer6 = view.findViewById(R.id.layout_player6);
			viewHolder.scorePlayer1 = (TextView) view.findViewById(R.id.txt_player1_score);
			viewHolder.scorePlayer2 = (TextView) view.findViewById(R.id.txt_player2_score);
			viewHolder.scorePlayer3 = (TextView) view.findViewById(R.id.txt_player3_score);
			viewHolder.scorePlayer4 = (TextView) view.findViewById(R.id.txt_player4_score);
			viewHolder.scorePlayer5 = (TextView) view.findViewById(R.id.txt_player5_score);
			viewHolder.scorePlayer6 = (TextView) view.findViewById(R.id.txt_player6_score);
			viewHolder.imgPlayer1 = (ImageView) view.findViewById(R.id.img_player1);
			viewHolder.imgPlayer2 = (ImageView) view.findViewById(R.id.img_player2);
			viewHolder.imgPlayer3 = (ImageView) view.findViewById(R.id.img_player3);
			viewHolder.imgPlayer4 = (ImageView) view.findViewById(R.id.img_player4);
			viewHolder.imgPlayer5 = (ImageView) view.findViewById(R.id.img_player5);
			viewHolder.imgPlayer6 = (ImageView) view.findViewById(R.id.img_player6);

			view.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Column visibility is set on every bind from this position's player count, after
		// hiding all columns so a recycled row drops its old ones. The switch falls through,
		// so 4 players shows columns 1–4. Counts of 0 or above 6 show none.
		int totalNoOfPlayers = roundInfoList.get(position).getPlayerScoreMap().size();
		viewHolder.layoutPlayer1.setVisibility(View.GONE);
		viewHolder.layoutPlayer2.setVisibility(View.GONE);
		viewHolder.layoutPlayer3.setVisibility(View.GONE);
		viewHolder.layoutPlayer4.setVisibility(View.GONE);
		viewHolder.layoutPlayer5.setVisibility(View.GONE);
		viewHolder.layoutPlayer6.setVisibility(View.GONE);
		switch (totalNoOfPlayers)
		{
			case 6:
				viewHolder.layoutPlayer6.setVisibility(View.VISIBLE);
			case 5:
				viewHolder.layoutPlayer5.setVisibility(View.VISIBLE);
			case 4:
				viewHolder.layoutPlayer4.setVisibility(View.VISIBLE);
			case 3:
				viewHolder.layoutPlayer3.setVisibility(View.VISIBLE);
			case 2:
				viewHolder.layoutPlayer2.setVisibility(View.VISIBLE);
			case 1:
				viewHolder.layoutPlayer1.setVisibility(View.VISIBLE);
			default:
				break;
		}

		setData(position, viewHolder);
		return view;
	}

	private void setData(int position, ViewHolder viewHolder)
	{
		ScoreBoardRndInfo roundInfo = roundInfoList.get(position);
		viewHolder.roundNo.setText(String.valueOf((int) roundInfo.getRoundNo()));
		// Time is a millisecond string, truncated to whole seconds, e.g. "65432" becomes 65. A
		// non-numeric value throws NumberFormatException.
		int seconds = Integer.valueOf(roundInfo.getTime()) / 1000;
		viewHolder.time.setText(context.getString(R.string.sb_round_time, seconds));

		Map<String, String> scoreMap = roundInfo.getPlayerScoreMap();
		Map<String, String> scoreInfoMap = roundInfo.getScoreInfoMap();

		int totalPlayers = scoreMap.size();
		// Falls through like getView, filling columns N down to 1. The map must hold keys pl1 to
		// plN for its size N, because a missing key passes null into setPlayerScore.
		switch (totalPlayers)
		{
			case 6:
				setPlayerScore(6, viewHolder.scorePlayer6, viewHolder.imgPlayer6, scoreMap.get("pl6"), scoreInfoMap);
			case 5:
				setPlayerScore(5, viewHolder.scorePlayer5, viewHolder.imgPlayer5, scoreMap.get("pl5"), scoreInfoMap);
			case 4:
				setPlayerScore(4, viewHolder.scorePlayer4, viewHolder.imgPlayer4, scoreMap.get("pl4"), scoreInfoMap);
			case 3:
				setPlayerScore(3, viewHolder.scorePlayer3, viewHolder.imgPlayer3, scoreMap.get("pl3"), scoreInfoMap);
			case 2:
				setPlayerScore(2, viewHolder.scorePlayer2, viewHolder.imgPlayer2, scoreMap.get("pl2"), scoreInfoMap);
			case 1:
				setPlayerScore(1, viewHolder.scorePlayer1, viewHolder.imgPlayer1, scoreMap.get("pl1"), scoreInfoMap);
			default:
				break;
		}
	}

	/**
	 * "X" blanks the score and shows the game-over icon. Otherwise the icon is chosen in order:
	 * left, rejoin, winner, each matched against "pl"+plId. E.g. plId 3 with winner "pl3" shows
	 * the winner icon unless leaveStr or rejoinStr is also "pl3". With no match the icon is
	 * cleared so a recycled row drops its old one.
	 */
	private void setPlayerScore(int plId, TextView scoreTextView, ImageView image, String score, Map<String, String> scoreInfoMap)
	{
		if (score.equals("X"))
		{
			scoreTextView.setText("");
			image.setImageResource(R.drawable.sb_game_over);
		} else
		{
			scoreTextView.setText(score);

			String leftStr = scoreInfoMap.get("leaveStr");
			String rejoinStr = scoreInfoMap.get("rejoinStr");
			String winnerStr = scoreInfoMap.get("winner");

			if (leftStr != null && leftStr.equals("pl" + plId))
			{
				image.setImageResource(R.drawable.sb_left_table);
			} else if (rejoinStr != null && rejoinStr.equals("pl" + plId))
			{
				image.setImageResource(R.drawable.sb_rejoin_game);
			} else if (winnerStr != null && winnerStr.equals("pl" + plId))
			{
				image.setImageResource(R.drawable.sb_winner);
			} else
			{
				image.setImageDrawable(null);
			}
		}
	}

	/**
	 * Column fields are numbered 1 to 6 to line up with the "pl1" to "pl6" score keys.
	 */
	static class ViewHolder
	{
		TextView roundNo;
		TextView time;
		View layoutPlayer1;
		View layoutPlayer2;
		View layoutPlayer3;
		View layoutPlayer4;
		View layoutPlayer5;
		View layoutPlayer6;
		TextView scorePlayer1;
		TextView scorePlayer2;
		TextView scorePlayer3;
		TextView scorePlayer4;
		TextView scorePlayer5;
		TextView scorePlayer6;

		ImageView imgPlayer1;
		ImageView imgPlayer2;
		ImageView imgPlayer3;
		ImageView imgPlayer4;
		ImageView imgPlayer5;
		ImageView imgPlayer6;
	}
}
