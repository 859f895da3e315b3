/*
 * Builds one list row per player for a round's result summary: a status icon and label, the
 * player's name, scores and a strip of the player's melded cards that fall in a card set derived
 * from jokerCard. getView does the work for each row. It calls getDrawable for the icon and label,
 * and getAllCards to parse the meld string. It calls getUpDownJoker to build the comparison set,
 * whose size depends on numOfCardAdapter. The matching cards are joined into a "|"-prefixed string
 * for the strip. Where scores go depends on whether the engine's room group id is
 * "tournamentGameRoom" and whether gameType starts with "point".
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
import java.util.Arrays;

public class ResultAdapterTwentySummary extends BaseAdapter
{
	private ArrayList<ResultPlInfo> plInfo;
	private Context context;
	/**
	 * Login player id, read once in the constructor and compared with each row's player id to
	 * style that player's name.
	 */
	private int playerId;
	private String gameType;
	/**
	 * Only "21" (three cards) and "27" (five cards) produce a comparison set; any other value
	 * gives an empty set, so the card strip stays hidden.
	 */
	private String numOfCardAdapter;
	/**
	 * Card code whose first character is taken as the suit; suit "J" selects a fixed spade list
	 * instead of neighbours of this card.
	 */
	private String jokerCard;

	private KhelPlayGameEngine gameEngine;

	public ResultAdapterTwentySummary(Context context, KhelPlayGameEngine gameEngine,
									  ArrayList<ResultPlInfo> list, String gameType,
									  String numOfCardAdapter, String jokerCard)
	{
		this.gameType = gameType;
		this.plInfo = list;
		this.context = context;
		this.gameEngine = gameEngine;
		this.playerId = KhelPlayGameEngine.getsLoginResponse(context).getPlayerLoginInfo().getPlayerId();
		this.numOfCardAdapter = numOfCardAdapter;
		this.jokerCard = jokerCard;
	}


	/**
	 * Applies font 6 only to the current player's name and never undoes it; getView resets the
	 * typeface saved in the holder first, so a recycled row does not keep the style.
	 */
	private void makeCurrentPlayerTextView(TextView txt, int userId)
	{
		if (userId == playerId)
		{
			FontManager.setFont(context, txt,6);
		}

	}

	/**
	 * Each bind sets a fresh listener, replacing the previous row's, so a tap always toasts the
	 * name now shown.
	 */
	private void setOnClickListener(TextView txt, final String str)
	{
		txt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				Utils.showToast(context, str);


			}
		});
	}



	/**
	 * Matches resultType case-insensitively, writes the label into textResultStatus as a side
	 * effect and returns the icon, or -1 when nothing matches. "validshow" reuses the grouped icon
	 * with its own label.
	 */
	private int getDrawable(String gameType, String score, String resultType,
							TextView textResultStatus)
	{
		int imageRes = -1;
		String message = "";
		switch (resultType.toLowerCase())
		{
			case "grouped":
				imageRes = R.drawable.gameresults_grouped;
				message = context.getString(R.string.grouped);
				break;
			case "winner":
				imageRes = R.drawable.gameresults_winner;
				message = context.getString(R.string.winner);
				break;
			case "drop":
				imageRes = R.drawable.gameresults_drop;
				message = context.getString(R.string.drop);
				break;
			case "wrongshow":
				imageRes = R.drawable.gameresults_wrong_show;
				message = context.getString(R.string.wrong_show);
				break;
			case "left":
				imageRes = R.drawable.gameresults_left_table;
				message = context.getString(R.string.left_table);
				break;
			case "validshow":
				message = context.getString(R.string.valid_show);
				imageRes = R.drawable.gameresults_grouped;
				break;
			default:
				// A point game (first "-" segment of gameType, e.g. "Point" from "Point-Rummy")
				// with an empty result type and round score "0" is shown as the winner; otherwise
				// the label becomes "", clearing a recycled row's text.
				if (gameType.split("-")[0].equalsIgnoreCase("point")
						&& resultType.isEmpty() && score.equals("0"))
				{
					imageRes = R.drawable.gameresults_winner;
					message = context.getString(R.string.winner);
				}

		}
		textResultStatus.setText(message);
		return imageRes;
	}

	@Override
	public int getCount()
	{
		return plInfo.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		// Returns the position itself, not the player's data; callers must index plInfo.
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2)
	{
		ViewHolder holder;
		if (v == null)
		{
			v = LayoutInflater.from(context).inflate(R.layout.item_result_list_twenty_summary, arg2, false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else
		{
			holder = (ViewHolder) v.getTag();
		}

		// Alternating stripes: positions 0, 2, 4 get view_table_item_1 and positions 1, 3, 5 are
		// transparent.
		if ((position + 1) % 2 == 0)
		{
			holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
		} else
		{
			holder.layoutResultListHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.view_table_item_1));
		}

		if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
		{
			holder.resultPointsWon.setVisibility(View.VISIBLE);
		}

		int drawable = getDrawable(gameType,
				plInfo.get(position).getRoundScore(),plInfo.get(position).getResultType(), holder.textResultStatus);

		// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned across rows.
		if(drawable != -1)
		{
			holder.resultImage.setImageResource(drawable);
			holder.resultImage.setVisibility(View.VISIBLE);
		}else
		{
			holder.resultImage.setVisibility(View.INVISIBLE);
		}



		// The name gets a trailing space appended.
		holder.userName.setText(String.format("%s%s", plInfo.get(position).getName(), " "));
		holder.userName.setTypeface(holder.userNameTypeface);
		makeCurrentPlayerTextView(holder.userName, plInfo.get(position).getPlayerId().intValue());
		setOnClickListener(holder.userName, plInfo.get(position).getName());


		// The round score goes into points-won for tournaments, otherwise into total score. For
		// non-point games, total score is then overwritten with getTotalScore. For non-tournament
		// point games, total score keeps the round score and points-won shows getptWon.
		if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
		{
			holder.resultPointsWon.setText(String.valueOf(plInfo.get(position).getRoundScore()));
		} else
		{
			holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getRoundScore()));
		}
		if (gameType.split("-")[0].equalsIgnoreCase("point"))
		{
			if (gameEngine.roomUpdates.getGroupId().equalsIgnoreCase("tournamentGameRoom"))
			{
				holder.resultGameScore.setText(String.valueOf(plInfo.get(position).getAmt()));
				holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getTotalScore().intValue()));
			} else
			{
				holder.amount.setText(String.valueOf(plInfo.get(position).getAmt()));
				holder.resultValueScore.setText(String.valueOf(plInfo.get(position).getValueCardScore()));
				holder.resultPointsWon.setText(String.valueOf(plInfo.get(position).getptWon()));
			}

		} else
		{
			holder.resultTotalScore.setText(String.valueOf(plInfo.get(position).getTotalScore()));
		}


		// A meld string of literal "null" is treated as empty, so no cards are parsed.
		ArrayList<String> allCards = getAllCards(plInfo.get(position).getMeldCards()
				.equalsIgnoreCase("null") ? "" : plInfo.get(position).getMeldCards());

		ArrayList<String> matchingJokerList = new ArrayList<>();

		ArrayList<String> upDownJoker = getUpDownJoker(jokerCard);

		// Wrong-show rows collect no matches, so their strip is hidden.
		if (!plInfo.get(position).getResultType().equalsIgnoreCase("wrongshow"))
		{
			for (int i = 0; i < allCards.size(); i++)
			{
				if (upDownJoker.contains(allCards.get(i)))
				{
					matchingJokerList.add(allCards.get(i));
				}
			}
		}

		// Joins the matches with commas, e.g. ["S#2","S#3"] becomes "S#2,S#3", then "|S#2,S#3"
		// below.
		StringBuilder allCardsSeperated = new StringBuilder();

		if (matchingJokerList.size() > 0)
		{
			if (matchingJokerList.size() == 1)
			{
				allCardsSeperated.append(matchingJokerList.get(0));
			} else
			{
				for (int i = 0; i < matchingJokerList.size() - 1; i++)
				{
					allCardsSeperated.append(matchingJokerList.get(i));
					allCardsSeperated.append(",");
				}
				allCardsSeperated.append(matchingJokerList.get(matchingJokerList.size() - 1));

			}
		}

		String str1 = allCardsSeperated.toString();

		// An empty match string hides the strip, so a recycled row does not show the previous
		// player's cards.
		if (!TextUtils.isEmpty(str1))
		{
			str1 = "|" + str1;

			holder.resultCardLayout.addCardsStr(str1);
			holder.resultCardLayout.setVisibility(View.VISIBLE);
		} else
		{
			holder.resultCardLayout.setVisibility(View.INVISIBLE);
		}

		return v;
	}

	/**
	 * Builds the comparison set from the first character as suit and Utils.getCardName as rank.
	 * For "21" it holds the card plus one neighbour each side; for "27" it adds a second neighbour
	 * each side. With rank "A" and suit H under "21", the list is H#2, the card, H#K. With suit
	 * "J", the card itself is not added.
	 */
	private ArrayList<String> getUpDownJoker(String str)
	{
		ArrayList<String> list = new ArrayList<>();
		String midJoker = Utils.getCardName(str), midSuit = str.substring(0, 1);

		if (numOfCardAdapter.equalsIgnoreCase("21"))
		{
			if (midSuit.equalsIgnoreCase("J"))
			{
				list.add("S#K");
				list.add("S#A");
				list.add("S#2");
			} else
			{
				if (midJoker.equalsIgnoreCase("A"))
				{
					String twoUpJoker=midSuit+"#2";
					String twoDownJoker=midSuit+"#K";
					list.add(twoUpJoker);
					list.add(str);
					list.add(twoDownJoker);
				} else
				{
					String upJoker = midSuit + "#" + Utils.getUpJoker(str);
					String downJoker = midSuit + "#" + Utils.getDownJoker(str);
					list.add(upJoker);
					list.add(str);
					list.add(downJoker);
				}
			}
		} else if (numOfCardAdapter.equalsIgnoreCase("27"))
		{
			if (midSuit.equalsIgnoreCase("J"))
			{
				list.add("S#Q");
				list.add("S#K");
				list.add("S#A");
				list.add("S#2");
				list.add("S#3");
			} else
			{
				if (midJoker.equalsIgnoreCase("A"))
				{
					String twoUpJoker=midSuit+"#2";
					String twoDownJoker=midSuit+"#K";
					String oneUpJoker=midSuit+"#3";
					String oneDownJoker=midSuit+"#Q";
					list.add(oneUpJoker);
					list.add(twoUpJoker);
					list.add(str);
					list.add(twoDownJoker);
					list.add(oneDownJoker);
				} else
				{
					String upJoker = midSuit + "#" + Utils.getUpJoker(str);
					String downJoker = midSuit + "#" + Utils.getDownJoker(str);
					String oneUpJoker = midSuit + "#" + Utils.getOneUpJoker(str);
					String oneDownJoker = midSuit + "#" + Utils.getOneDownJoker(str);
					list.add(oneUpJoker);
					list.add(upJoker);
					list.add(str);
					list.add(downJoker);
					list.add(oneDownJoker);
				}
			}
		}
		return list;
	}

	/**
	 * Overwritten by every getAllCards call and read only there, so it holds the groups of the
	 * last parsed row.
	 */
	private ArrayList<String> mGroupedGroups = new ArrayList<>();

	/**
	 * Expects "groups|printedGroups". The first part has groups split by ";" and the second has
	 * groups split by ":"; cards in both are split by ",". E.g. "S#2,S#3;H#4|D#5:C#7" yields S#2,
	 * S#3, H#4, D#5, C#7. If the first part holds ":" or the second holds ";", the whole result is
	 * an empty list. Segments after a second "|" are ignored.
	 */
	private ArrayList<String> getAllCards(String allCards)
	{
		ArrayList<String> allCardsList = new ArrayList<>();
		String Groups = null, printedGroups = null;

		String[] groupsArray = allCards.split("\\|");
		if (groupsArray.length > 0)
			Groups = groupsArray[0];

		if (groupsArray.length > 1)
			printedGroups = groupsArray[1];

		if (Groups != null && !Groups.isEmpty())
		{
			if (Groups.contains(":"))
			{
				return new ArrayList<>();
			}
			mGroupedGroups = getCardsFromGroup(Groups, ";");
			for (String group : mGroupedGroups)
			{
				allCardsList.addAll(getCardsFromGroup(group, ","));
			}
		}

		if (printedGroups != null && !printedGroups.isEmpty())
		{
			if (printedGroups.contains(";"))
			{
				return new ArrayList<>();
			}
			ArrayList<String> mPrintedGroups = getCardsFromGroup(printedGroups, ":");
			for (String group : mPrintedGroups)
			{
				allCardsList.addAll(getCardsFromGroup(group, ","));
			}

		}

		return allCardsList;

	}

	/**
	 * String.split takes a regex; the separators passed here (";", ",", ":") have no special
	 * meaning. Trailing empty pieces are dropped, so "a,b," gives [a, b].
	 */
	private ArrayList<String> getCardsFromGroup(String groupOfCard, String seperator)
	{


		ArrayList<String> cardsInAGroup = new ArrayList<>();
		String[] cards = groupOfCard.split(seperator);

		cardsInAGroup.addAll(Arrays.asList(cards));


		return cardsInAGroup;
	}






	/**
	 * Caches one row's views; userNameTypeface records the name's typeface at inflation so each
	 * bind can undo the current-player font.
	 */
	static class ViewHolder
	{
		private LinearLayout layoutResultListHeader;

		private TextView userName;

		private Typeface userNameTypeface;

		private TextView resultGameScore;

		private TextView resultTotalScore;

		private TextView resultValueScore;

		private ImageView resultImage;

		private TextView textResultStatus;

		private TextView resultPointsWon;

		private TextView amount;

		private HandCardResultStrip resultCardLayout;



		public ViewHolder(View v)
		{
			layoutResultListHeader = (LinearLayout) v.findViewById(R.id.layoutResultListHeader);
			userName = (TextView) v.findViewById(R.id.text_result_username_summary);
			userNameTypeface = userName.getTypeface();
			resultGameScore = (TextView) v.findViewById(R.id.txt_item_game_score);
			resultTotalScore = (TextView) v.findViewById(R.id.txt_item_total_score_summary);
			resultValueScore = (TextView) v.findViewById(R.id.txt_item_value_score);
			resultImage = (ImageView) v.findViewById(R.id.img_result_icon_summary);
			textResultStatus = (TextView) v.findViewById(R.id.text_result_status_summary);
			resultPointsWon = (TextView) v.findViewById(R.id.txt_item_points_won);
			amount = (TextView) v.findViewById(R.id.txt_item_amount_summary);
			resultCardLayout = (HandCardResultStrip) v.findViewById(R.id.layout_cards_result_item_twe);
		}


	}

}
