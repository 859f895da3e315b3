package com.kp.rummy.utility;

class PointGameFilter extends DeepLinkFilter {

    private final int playerCount;
    private final float amount;
    private final int numOfCards;

    PointGameFilter(int playerCount, float amount, int numOfCards) {
        this.playerCount = playerCount;
        this.amount = amount;
        this.numOfCards = numOfCards;
    }

    @Override
    public DeepLinkFilterable.Table getTable() {
        return DeepLinkFilterable.Table.POINT;
    }

    @Override
    public int getPlayerCount() {
        return playerCount;
    }

    @Override
    public float getAmount() {
        return amount;
    }

    @Override
    public int getNumOfCards() {
        return numOfCards;
    }
}
