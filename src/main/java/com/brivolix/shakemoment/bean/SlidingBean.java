/*
 * Holds two Strings, a coin count and some text, with plain accessors. The coin count is kept as
 * text here, whereas GiftResultBean keeps coin_num as an int.
 */
package com.brivolix.shakemoment.bean;

public class SlidingBean {
    private String coin_num;
    private String slidingTxt;
    
    public String getCoin_num() {
        return coin_num;
    }
    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }
    public String getSlidingTxt() {
        return slidingTxt;
    }
    public void setSlidingTxt(String slidingTxt) {
        this.slidingTxt = slidingTxt;
    }
    
}
