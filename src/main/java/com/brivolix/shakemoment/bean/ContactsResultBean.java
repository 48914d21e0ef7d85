/*
 * Response for a contacts query. It holds a result code, a coin amount as a String, counts of new
 * requests, friend invites and interaction messages, and the friend list itself.
 */
package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class ContactsResultBean {
    public static final String LIST = "list";
    private int result;
    private String coin_num;
    private int new_requests;
    private int new_invite_requests; // 好友邀请数
    private int new_inter_requests; // 互动文本数
    /**
     * Created empty and never reassigned, so getList never returns null.
     */
    private List<ContactsBean> list = new ArrayList<ContactsBean>();

    public int getNew_invite_requests() {
        return new_invite_requests;
    }

    public void setNew_invite_requests(int new_invite_requests) {
        this.new_invite_requests = new_invite_requests;
    }

    public int getNew_inter_requests() {
        return new_inter_requests;
    }

    public void setNew_inter_requests(int new_inter_requests) {
        this.new_inter_requests = new_inter_requests;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }

    public int getNew_requests() {
        return new_requests;
    }

    public void setNew_requests(int new_requests) {
        this.new_requests = new_requests;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the internal list itself, so changes the caller makes show up in this bean.
     */
    public List<ContactsBean> getList() {
        return list;
    }

    /**
     * Replaces rather than adds: the list is cleared first and then filled from the argument, and
     * null leaves it empty. Calling it with 3 contacts and then with 2 leaves 2.
     */
    public void appendToList(List<ContactsBean> list) {
        this.list.clear();
        if (null != list) {
            this.list.addAll(list);
        }
    }
}
