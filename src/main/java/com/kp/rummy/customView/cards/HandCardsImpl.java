/*
 * Keeps a hand as an ordered list of cards plus the list of group ids in use, and converts it to
 * and from a text form. Group ids carry the meaning: positive ids are groups the player formed and
 * sit at the front of the list, negative ids are per-suit runs made by sort, and 0 means
 * ungrouped. parseCardStr reads "groups|rest", with ';' between groups, ':' between runs and ','
 * between cards, and getGroupCards writes the same form back. Adding is allowed only below the
 * hand-size limit, and removing only at it.
 */
package com.kp.rummy.customView.cards;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.kp.rummy.customView.cards.HandCardsView.Card;
import com.kp.rummy.customView.cards.HandCardsView.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandCardsImpl implements HandCards{

    /**
     * Ids in use, updated by parsing, sort, group, remove and ungroupAll.
     */
    private List<Integer> groupIds;
    private List<Card> cardsList;
    private CardComparator cardComparator;

    HandCardsImpl() {
        groupIds = new ArrayList<>();
        cardsList = new ArrayList<>();
        cardComparator = new CardComparator();
    }

    @Override
    public void sort() {
        List<Card> sortedCards = new ArrayList<>();
        for (Card card : cardsList) {
            if(card.getGroupId() <= 0){
                sortedCards.add(card);
            }
        }
        cardsList.removeAll(sortedCards);
        Collections.sort(sortedCards, cardComparator);

        // Assign sort ids to the cards
        removeSortIds();
        assignSortIds(sortedCards);
        for (Card card : sortedCards) {
            if(!groupIds.contains(card.getGroupId())){
                groupIds.add(card.getGroupId());
            }
        }

        cardsList.addAll(sortedCards);
    }

    /**
     * Leaves only positive ids in groupIds, so sort can add the fresh run ids without stale ones
     * remaining.
     */
    private void removeSortIds() {
        List<Integer> sortedIds = new ArrayList<>();
        for(int index = 0; index < groupIds.size(); index++){
            // Add only group ids and remove sort ids
            if(groupIds.get(index) <= 0){
                sortedIds.add(groupIds.get(index));
            }
        }
        groupIds.removeAll(sortedIds);
    }

    /**
     * Gives each suit in the sorted list a run id, starting at -1 and dropping by one whenever the
     * suit changes; jokers (value -1) take the current id. E.g. S3, S5, D2, Joker get -1, -1, -2,
     * -2.
     */
    private void assignSortIds(List<Card> sortedCards) {
        Card prevCard = null;
        int currSortId = -1;
        for(Card card : sortedCards){
            if(card.getValue() == -1){
                card.setGroupId(currSortId);
                prevCard = card;
                continue;
            }

            if(prevCard != null && prevCard.getSuit().getOrder() != card.getSuit().getOrder()){
                currSortId--;
            }
            card.setGroupId(currSortId);
            prevCard = card;
        }

    }

    /**
     * Orders cards by value plus a per-suit weight, spades lowest and clubs highest; value 5
     * scores 30 in spades and 105 in clubs, so with values under 25 each suit forms its own block.
     * Jokers (value -1) sort after every other card.
     */
    class CardComparator implements Comparator<Card>{
        private Map<Suit, Integer> suitValueMap = new HashMap<>();

        {
            suitValueMap.put(Suit.SPADE, 25);
            suitValueMap.put(Suit.DIAMOND, 50);
            suitValueMap.put(Suit.HEART, 75);
            suitValueMap.put(Suit.CLUB, 100);
        }

        @Override
        public int compare(Card card1, Card card2) {
            if(card1.getValue() == -1)
                return 1;
            else if(card2.getValue() == -1)
                return -1;
            else if(card1.getValue() == -1 && card2.getValue() == -1)
                return 0;
            else{
                return Integer.valueOf(card1.getValue() + suitValueMap.get(card1.getSuit()))
                        .compareTo(card2.getValue() + suitValueMap.get(card2.getSuit()));
            }
        }
    }

    @Override
    public Card add(String cardStr) {
        // Returns null without adding when the hand is already at its limit or is not one of the
        // known game sizes.
        if(!canAdd()){
            return null;
        }

        // A new card starts ungrouped (id 0) and goes to the end; groupIds is not touched.
        Card newCard = createCard(0, cardStr);
        cardsList.add(newCard);
        return newCard;
    }

    @Override
    public void add(int idx, Card card) {
        // Inserts without the size checks used by add(String).
        cardsList.add(idx, card);
    }

    @Override
    public void addAll(List<Card> cardList) {

    }

    @Override
    public void addCardsStr(String handCardsStr) {
        // The hand is cleared before the empty check, so an empty or null string leaves it empty
        // and then throws.
        cardsList.clear();
        groupIds.clear();
        if(TextUtils.isEmpty(handCardsStr)){
            throw new HandCardsUtil.HandCardsException("Card string cannot be empty or null.");
        }

        // The parsed list replaces cardsList, and parseCardStr fills groupIds as it goes.
        cardsList = parseCardStr(handCardsStr);

        Log.d("CardParse", cardsList.toString());
    }

    @Override
    public void removeAll() {
        cardsList.clear();
        groupIds.clear();
    }

    @Override
    public boolean remove(int idx) {
        return removeInternal(cardsList, idx, false);
    }


    /**
     * forSwapCandidac = When true, the group id of the removed card is never dropped from the group ids.
     **/
    private boolean removeInternal(List<Card> _cardsList, int idx, boolean forSwapCandidac) {
        // Removal is allowed only when the hand is at its maximum, one card over the game size,
        // e.g. 14 cards in a 13-card game.
        if(!canRemove()){
            return false;
        }

        // An index past the end, or an empty list, returns false rather than throwing.
        if(idx > _cardsList.size() - 1 || _cardsList.size() == 0){
            return false;
        }

        Card cardToRemove = _cardsList.get(idx);
        if(cardToRemove == null){
            return false;
        }

        // Counted before removal; a count of 1 means this card is the only one with that id.
        int groupCardsCount = getGroupIdCount(cardToRemove);
        boolean removed = _cardsList.remove(cardToRemove);

        if(removed){
            // Drop the group id if no card of the hand carries it
            if(groupCardsCount == 1 && !forSwapCandidac){
                // The cast removes the id value itself; remove(int) would treat it as an index.
                groupIds.remove((Object)cardToRemove.getGroupId());
            } else {
                // A group left with a single card no longer counts as a group.
                List<Card> cards = cardsOfGroup(_cardsList, cardToRemove.getGroupId());
                if(cards.size() == 1){
                    cards.get(0).setGroupId(0); // Assign group 0 to it
                }
            }
        }
        return removed;
    }

    /**
     * Reads the text of the card at idx from a copy, leaving the hand unchanged; an out-of-range
     * index returns null.
     */
    String removeTemp(int idx) {
        if(idx < 0 || idx >= size()){
            return null;
        }

        List<Card> handCards = cloneCardList();
        Card temp = handCards.get(idx);

        return temp.getStringRep();
    }

    /**
     * Returns a copy of the hand with the card at idx taken out; passing true leaves groupIds
     * unchanged, while the size limit used by remove still applies.
     */
    List<Card> removeTempList(int idx){
        List<Card> handCards = cloneCardList();
        removeInternal(handCards, idx, true);
        return handCards;
    }

    /**
     * Each card goes through Card's copy constructor into a new list, so changing the returned
     * list's order or membership leaves cardsList as it is.
     */
    private List<Card> cloneCardList() {
        List<Card> clonedCards = new ArrayList<>();
        for (Card card : cardsList) {
            clonedCards.add(new Card(card));
        }
        return clonedCards;
    }

    private int getGroupIdCount(Card cardToRemove) {
        int count = 0;
        for(int idx = 0; idx < cardsList.size(); idx++){
            if(cardsList.get(idx).getGroupId() == cardToRemove.getGroupId()){
                count++;
            }
        }
        return count;
    }

    @Override
    public void group(List<PlayCard> newGroupCards) {
        // The new id is one above the highest id in use and goes to the front of groupIds,
        // matching the new group's place at the front of the list.
        int nextGroupId = getNextGroupId();
        groupIds.add(0, nextGroupId);

        int groupCardPos = 0;

        // First remove these cards from main list
        for(PlayCard card : newGroupCards){
            cardsList.remove(card.getCard());
        }

        for(PlayCard card : newGroupCards){
            card.getCard().setGroupId(nextGroupId);

            // Put group cards in front of the Cards list
            cardsList.add(groupCardPos, card.getCard());
            groupCardPos++;
        }

        // Runs last so that cards left alone when the new group's cards were taken away are
        // ungrouped and moved to the end.
        manageLeftAloneCards();
    }

    /**
     * Sends ungrouped cards to the end, then turns every id held by exactly one card into 0 and
     * moves those cards to the end as well. SparseIntArray.get returns 0 for a missing key, so
     * each count starts from 0. E.g. ids [3,3,2,0,1,1] become [3,3,1,1,0,0].
     */
    void manageLeftAloneCards() {
        SparseIntArray sparseIntArray = new SparseIntArray();

        List<Card> moveToEnd = new ArrayList<>();
        for(int i = 0; i < cardsList.size(); i++){
            if(cardsList.get(i).getGroupId() == 0){
                moveToEnd.add(cardsList.get(i));
            }
        }
        cardsList.removeAll(moveToEnd);
        cardsList.addAll(moveToEnd);

        for (Card card : cardsList) {
            int groupId = card.getGroupId();
            sparseIntArray.put(groupId, sparseIntArray.get(groupId) + 1);
        }

        Set<Integer> aloneCardGroups = new HashSet<>();
        for(int i = 0; i < sparseIntArray.size(); i++){
            // 1 means it's a single card, so make it ungroup
            if(sparseIntArray.valueAt(i) == 1){
                aloneCardGroups.add(sparseIntArray.keyAt(i));
            }
        }

        List<Card> removablePlayCards = new ArrayList<>();
        for(Integer singleCardGroupId : aloneCardGroups){

            for(int i = 0; i < cardsList.size(); i++){
                Card card = cardsList.get(i);
                if(card.getGroupId() == singleCardGroupId){
                    card.setGroupId(0);
                    removablePlayCards.add(card);
                }
            }
        }

        for (Card playCard : removablePlayCards) {
            move(cardsList.indexOf(playCard), cardsList.size() - 1);
        }
    }

    public void group(String... notGroupGroupCardStrs){

    }

    @Override
    public void move(int fromIndex, int toIndex) {
        Card card = cardsList.get(fromIndex);
        cardsList.remove(card);
        this.cardsList.add(toIndex, card);
    }

    @Override
    public int size() {
        return cardsList.size();
    }

    @Override
    public List<Card> getAllCards() {
        // Returns the live list, so changes made by callers alter the hand.
        return cardsList;
    }

    @Override
    public Card getCardAt(int idx) {
        if(idx < 0 || idx > cardsList.size() - 1){
            throw new IndexOutOfBoundsException("Index: "+idx+", CardList size: "+cardsList.size());
        }
        return cardsList.get(idx);
    }

    @Override
    public int getUngroupedCardCount() {
        int ungroupedCardCount = 0;
        boolean ungroupedCardExists = false;
        for (Integer groupId : groupIds) {
            if(groupId <= 0){
                ungroupedCardExists = true;
                break;
            }
        }

        if(ungroupedCardExists){
            for (Card card : cardsList) {
                if(card.getGroupId() <= 0){
                    ungroupedCardCount++;
                }
            }
        }

        return ungroupedCardCount;
    }

    /**
     * One above the largest id in use and at least 1: [2, 0, -1] gives 3, and [0] gives 1.
     */
    private int getNextGroupId(){
        int groupId = 1;
        for(Integer id : groupIds){
            if(id >= groupId){
                groupId = id + 1;
            }
        }
        return groupId;
    }

    /**
     * Before the '|', groups split on ';' get ids counting down from the number of groups, so in
     * "A,B;C,D|E" the first group gets 2 and the second 1. After the '|', ':'-separated runs get
     * -1, -2, and so on, and a part without ':' is all id 0. In "A,B|" split drops the empty tail,
     * so no ungrouped cards are added.
     */
    private List<Card> parseCardStr(String handCardsStr){
        List<Card> cards = new ArrayList<>();
        String[] groupCards = handCardsStr.split("\\|");

        // Add Group Cards
        int groupId = 0;
        if(!TextUtils.isEmpty(groupCards[0])){
            String[] groups = groupCards[0].split(";");
            int groupIdCounter = groups.length;
            for(String group : groups){
                groupId = groupIdCounter;
                String[] groupCardsArray = group.split(",");
                cards.addAll(createCardList(groupId, groupCardsArray));
                groupIds.add(groupIdCounter);
                groupIdCounter--;
            }
        }

        // Add Non Group Cards
        if(groupCards.length > 1){
            if(groupCards[1].contains(":")){
                String[] groups = groupCards[1].split(":");
                int groupIdCounter = 0;
                for(String group : groups){
                    groupIdCounter--;
                    groupId = groupIdCounter;
                    String[] groupCardsArray = group.split(",");
                    cards.addAll(createCardList(groupId, groupCardsArray));
                    groupIds.add(groupId);
                }
            } else {
                String[] groupCardsArray = groupCards[1].split(",");
                groupId = 0;
                cards.addAll(createCardList(groupId, groupCardsArray));
                groupIds.add(groupId);
            }
        }

        return cards;
    }

    private List<Card> createCardList(int groupId, String[] groupCardsArray){
        List<Card> cardList = new ArrayList<>();
        for (String cardStr : groupCardsArray) {
            cardList.add(createCard(groupId, cardStr));
        }
        return cardList;
    }

    private Card createCard(int groupId, String cardStr){
        Card card;
        // For Joker's card
        if(TextUtils.equals(cardStr.toUpperCase(), "JOKER")){
            card = new Card(null, "Joker");
            card.setJoker(true);
            card.setGroupId(groupId);
        } else {
            String[] rankSuitArray = cardStr.split("#");
            card = new Card(HandCardsUtil.getSuit(rankSuitArray[0]), rankSuitArray[1]);
            card.setGroupId(groupId);
        }
        return card;
    }

    /**
     * Each game size accepts its base count and one extra card.
     */
    boolean is10CardsGame() {
        return size() >= 10 && size() <= 11;
    }

    boolean is13CardsGame() {
        return size() >= 13 && size() <= 14;
    }

    boolean is21CardsGame() {
        return size() >= 21 && size() <= 22;
    }

    boolean is27CardsGame() {
        return size() >= 27 && size() <= 28;
    }

    /**
     * Returns the upper end of the matching range, or 0 for any other size; with 0, canAdd is
     * false and canRemove is true only for an empty hand. E.g. 13 cards: the limit is 14, so
     * adding is allowed and removing is not.
     */
    int getMaxCardsAllowed() {
        if(is10CardsGame()){
            return 11;
        } else if(is13CardsGame()){
            return 14;
        } else if(is21CardsGame()){
            return 22;
        } else if(is27CardsGame()){
            return 28;
        }
        return 0;
    }

    boolean canAdd() {
        return getMaxCardsAllowed() > size();
    }

    boolean canRemove() {
        return getMaxCardsAllowed() == size();
    }

    /**
     * Resets every card to 0 and leaves 0 as the only id in use.
     */
    void ungroupAll() {
        groupIds.clear();
        groupIds.add(0);
        for (Card card : cardsList) {
            card.setGroupId(0);
        }
    }

    List<Card> cardsOfGroup(int groupPosition) {
        return cardsOfGroup(cardsList, groupPosition);
    }

    private List<Card> cardsOfGroup(List<Card> cards, int groupPosition) {
        List<Card> playCards = new ArrayList<>();
        for (Card card : cards) {
            if(card.getGroupId() == groupPosition){
                playCards.add(card);
            }
        }
        return playCards;
    }

    @Override
    public void ungroup(int groupPosition, String cardToUngroup) {

    }

    /**
     * Writes the form parseCardStr reads. The first loop finds the last positive-id card before
     * the first card with id 0 or below. E.g. ids [1,1,-1,-1,-2] for cards A to E give
     * "A,B|C,D:E"; a hand of only grouped cards gets a trailing '|', and a hand with no grouped
     * cards starts with '|'.
     */
    public String getGroupCards(List<Card> groupCards){
        if(groupCards == null){
            return null;
        }

        StringBuilder groupCardsStr = new StringBuilder();
        int lastGroupCardPos = groupCards.size() - 1;
        boolean hasGroupCard = false;
        for(int i = 0; i < groupCards.size(); i++){
            if(groupCards.get(i).getGroupId() > 0){
                hasGroupCard = true;
            }
            if(groupCards.get(i).getGroupId() <= 0){
                lastGroupCardPos = i - 1;
                break;
            }
        }

        if(hasGroupCard){
            String separator = ";";
            int lastGroupId = Integer.MIN_VALUE;
            for(int i = 0; i <= lastGroupCardPos; i++){
                Card currentGroupCard = groupCards.get(i);

                // ';' separates groups before the '|' and ':' separates runs after it; a comma
                // joins cards of the same id, except directly after the '|'.
                if(lastGroupId != currentGroupCard.getGroupId() && lastGroupId != Integer.MIN_VALUE){
                    groupCardsStr.append(separator);
                } else if(i != 0 && !TextUtils.equals(String.valueOf(groupCardsStr.charAt(groupCardsStr.length() - 1)), "|")){
                    groupCardsStr.append(",");
                }

                groupCardsStr.append(currentGroupCard.getStringRep());
                lastGroupId = currentGroupCard.getGroupId();

                // Continue with the non group cards after the separator
                if(i == lastGroupCardPos && i != groupCards.size() - 1){
                    groupCardsStr.append("|");
                    separator = ":";
                    lastGroupCardPos = groupCards.size() - 1;
                    lastGroupId = Integer.MIN_VALUE;
                }
            }
        } else {
            groupCardsStr.append("|");
            int lastGroupId = Integer.MIN_VALUE;
            for(int i = 0; i < groupCards.size(); i++){
                Card currentGroupCard = groupCards.get(i);

                if(lastGroupId != Integer.MIN_VALUE && lastGroupId != currentGroupCard.getGroupId()){
                    groupCardsStr.append(":");
                } else {
                    if(i != 0)
                        groupCardsStr.append(",");
                }
                lastGroupId = currentGroupCard.getGroupId();
                groupCardsStr.append(currentGroupCard.getStringRep());
            }
        }

        // A hand of only grouped cards never reaches the branch that writes '|', so it is added
        // here.
        if(!groupCardsStr.toString().contains("|")){
            groupCardsStr.append("|");
        }

        return groupCardsStr.toString();
    }

    /**
     * Counts runs of consecutive cards sharing a positive id, where a card with id 0 or below
     * breaks a run; e.g. ids [2,2,1,0,1] count 3.
     */
    int getGroupCount(){
        int groupCount = 0;
        int lastGroupId = Integer.MIN_VALUE;

        for(Card card : cardsList){
            if(card.getGroupId() <= 0){
                lastGroupId = card.getGroupId();
                continue;
            } else {
                if(lastGroupId == Integer.MIN_VALUE || lastGroupId != card.getGroupId()){
                    groupCount++;
                }
            }
            lastGroupId = card.getGroupId();
        }

        return groupCount;
    }
}
