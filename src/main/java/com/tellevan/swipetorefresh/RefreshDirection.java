package com.tellevan.swipetorefresh;

/**
 * Used to determine the direction of the refresh
 */

public enum  RefreshDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);


    private int mValue;

    RefreshDirection(int value){
        this.mValue = value;
    }

    /**
     * Unknown values fall back to BOTH rather than throwing, so any int outside 0 to 2 means
     * refresh in both directions.
     */
    public static RefreshDirection getFromInt(int value){
        for(RefreshDirection direction : RefreshDirection.values()){
            if(direction.mValue == value){
                return direction;
            }
        }
        return RefreshDirection.BOTH;
    }

}
