/*
 * Groups a result code, a coin count and two lists of GiftBean. The lists are created empty with
 * the bean and are only ever refilled in place, never replaced, so getList and getAwardList never
 * return null.
 */
package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class GiftResultBean {
    public static final String LIST = "list";
    public static final String AWARD_LIST = "award_list";

    private int result;
    private int coin_num;
    private List<GiftBean> list = new ArrayList<GiftBean>();
    private List<GiftBean> awardList = new ArrayList<GiftBean>();

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the live list, so a caller that adds or removes items changes this bean directly.
     */
    public List<GiftBean> getList() {
        return list;
    }

    /**
     * Replaces the contents rather than adding to them, because it clears first. Calling it with
     * [a, b] and then with [c] leaves [c], and a null argument leaves the list empty. Passing
     * getList() itself also ends empty, since clear runs before addAll.
     */
    public void appendToList(List<GiftBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public List<GiftBean> getAwardList() {
        return awardList;
    }

    /**
     * Follows the same clear-then-copy rule as appendToList, applied to awardList.
     */
    public void appendToAwardList(List<GiftBean> awardList) {
        this.awardList.clear();
        if (awardList != null) {
            this.awardList.addAll(awardList);
        }
    }
}
