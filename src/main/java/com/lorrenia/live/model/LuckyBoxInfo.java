package com.lorrenia.live.model;

/**
 * What a sent lucky box opened into: the box, how its gift is shown (1 a real gift, 2 to 4 an
 * icon only) and the rebate.
 */
public class LuckyBoxInfo {

    private int boxId;
    private int sourceType;
    private int rebate;

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }
}
