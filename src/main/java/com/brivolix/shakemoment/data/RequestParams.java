package com.brivolix.shakemoment.data;

import android.text.TextUtils;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.bean.PhoneBean;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.Utility;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RequestParams {
    // key used to sign every request
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public RequestParams() {

    }

    public static String getAdParams(int ad_categories) {
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"ad_categories\":").append(ad_categories).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getInviteParams(String user_id) {
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getMsgInviteParams(String user_id,String mobile) {
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",\"mobile\":\"").append(mobile).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getInviteShareParams(String user_id,int type) {
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",\"type\":").append(type).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String uploadContactsParams(String user_id,List<PhoneBean> list){
        StringBuilder sbTempData = new StringBuilder();
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",\"contacts\":[");
        for(int i=0;i<list.size();i++){
            PhoneBean pb=list.get(i);
            if(TextUtils.isEmpty(pb.getName()) || TextUtils.isEmpty(pb.getPhone_num()) || pb.getPhone_num().indexOf("1") !=0 ){
                if(i==list.size()-1){
                    // drop the trailing comma of the previous entry, if there is one
                    if(sbData.charAt(sbData.length()-1)==','){
                        sbTempData.append(sbData.substring(0, sbData.toString().length()-1));
                    }else{
                        sbTempData.append(sbData);
                    }
                    sbTempData.append("]}");
                    return Utility.getApiSign(APP_SECRET,sbTempData.toString());
                }else{
                    continue;
                }
            }

            if(i!= list.size()-1){
                sbData.append("{\"phone_num\":\"").append(pb.getPhone_num()).append("\",\"name\":\"").append(CommonUtil.getUnicodeAfterFilter(pb.getName())).append("\"},");
            }else{
                sbData.append("{\"phone_num\":\"").append(pb.getPhone_num()).append("\",\"name\":\"").append(CommonUtil.getUnicodeAfterFilter(pb.getName())).append("\"}]}");
            }
        }
        if(list.isEmpty()){
            sbData.append("]}");
        }

        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    //消除一些特殊不应该被收集的字符
    public static String StringNameFilter(String str) throws PatternSyntaxException {
        String regEx = "0123456789[`~+!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    public static String getReceiveFriendParams(int message_id) {
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"message_id\":").append(message_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getRollTotalParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getMyGiftParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getWeekRankParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getAgentParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getNewTypeParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getAwardListParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getVideoTypeParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getIdentifyCodeParams(String userName){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"username\":\"").append(userName).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getForgetPassParams(String userName){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"username\":\"").append(userName).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getRuleParams(int rule_type,int id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"rule_type\":").append(rule_type).append(",\"id\":").append(id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getRuleContentParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getLoginParams(String userName,String password,String device_token,String device_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"username\":\"").append(userName).append("\",").
                append("\"password\":\"").append(password).append("\",").
                append("\"device_token\":\"").append(device_token).append("\",").
                append("\"device_type\":\"").append(device_type).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getRegisterParams(String userName,String nickname, String password,String identifyingCode,String invitationCode,String deviceId,String device_token,String device_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"username\":\"").append(userName).append("\",").
                append("\"nickname\":\"").append(nickname).append("\",").
                append("\"identifying_code\":\"").append(identifyingCode).append("\",").
                append("\"password\":\"").append(password).append("\",").
                append("\"invitation_code\":\"").append(invitationCode).append("\",").
                append("\"device_id\":\"").append(deviceId).append("\",").
                append("\"device_token\":\"").append(device_token).append("\",").
                append("\"device_type\":\"").append(device_type).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getRegisterParams(String u_id,String userName,String nickname, String password,String device_token,String device_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"username\":\"").append(userName).append("\",").
                append("\"nickname\":\"").append(nickname).append("\",").
                append("\"password\":\"").append(password).append("\",").
                append("\"device_token\":\"").append(device_token).append("\",").
                append("\"device_type\":\"").append(device_type).append("\",").
                append("\"u_id\":\"").append(u_id).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }
    public static String getCheckShikeGlUserParams(String otherid,String device_token,String device_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"id\":\"").append(otherid).append("\",").
                append("\"device_token\":\"").append(device_token).append("\",").
                append("\"device_type\":\"").append(device_type).append("\"}");
        String signData = Utility.getApiSign(APP_SECRET,sbData.toString());
        LogCat.i("getRegisterParams","#$! sbData:"+sbData);
        return signData;
    }
    public static String getGetVideoListParams(int page_index,int record_count,int video_type,String search_keyword){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"video_type\":").append(video_type).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetVideoCollectListParams(String user_id,int page_index,int record_count,String search_keyword){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getMyMsgParams(String user_id,int page_index,int record_count){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getUserCenterActiveListParams(String user_id,int page_index,int record_count){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetGiftCollectListParams(String user_id,int page_index,int record_count,String search_keyword,int order_by){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"order_by\":").append(order_by).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetGiftExchangeRecordListParams(String user_id,int page_index,int record_count,String search_keyword,int order_by){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"order_by\":").append(order_by).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getPostCommentParams(String user_id,int news_id,String mark_message){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"news_id\":").append(news_id).append(",").
                append("\"mark_message\":\"").append(mark_message).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getAddFriendParams(String user_id,int friend_user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"friend_user_id\":").append(friend_user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getBuddyInterActParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetBuddiesParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getCoinDonateParams(String user_id,int friend_user_id,int operate_gold_count,int operate_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"friend_user_id\":").append(friend_user_id).append(",").
                append("\"operate_gold_count\":").append(operate_gold_count).append(",").
                append("\"operate_type\":").append(operate_type).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getCongratulateParams(String user_id,int friend_user_id,int message_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"friend_user_id\":").append(friend_user_id).append(",").
                append("\"message_id\":").append(message_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getMyCommentParams(int page_index,int record_count,int message_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"message_id\":").append(message_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getBuddyActionCommontParams(String user_id,String mark_message,int message_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"mark_message\":\"").append(mark_message).append("\",").
                append("\"message_id\":").append(message_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getFindFriendParams(String user_id,String friend_user_name){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"friend_user_name\":\"").append(friend_user_name).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSeekFriendParams(String friend_user_name, String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"friend_user_name\":\"").append(friend_user_name).append("\",").
                append("\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getFavoriteVideoParams(String user_id,int video_id,int operate_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"video_id\":").append(video_id).append(",").
                append("\"operate_type\":").append(operate_type).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    /***
     * 奖品收藏
     */
    public static String getCollectParams(String user_id,int gift_id,int operate_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"gift_id\":").append(gift_id).append(",").
                append("\"operate_type\":").append(operate_type).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGiftExchangeParams(String user_id,String user_sn,int gift_id,int gift_count,String user_mobile,int operate_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"user_sn\":").append(user_sn).append(",").
                append("\"gift_id\":").append(gift_id).append(",").
                append("\"gift_count\":").append(gift_count).append(",").
                append("\"user_mobile\":\"").append(user_mobile).append("\",").
                append("\"operate_type\":").append(operate_type).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getShakeParams(String user_id,int pd_id,String user_sn){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"pd_id\":").append(pd_id).append(",").
                append("\"user_sn\":").append(user_sn).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getPinDaoParams(int gift_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"gift_id\":").append(gift_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getUserProfileParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getCommentListParams(int news_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"news_id\":").append(news_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getUsercomnum(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getBuddyActionParams(String user_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSlotMachineParams(String user_id,String user_sn){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"user_sn\":").append(user_sn).append("}");
        LogCat.v("幸运转转乐：",sbData.toString());
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSlotMachineGuestParams(){
        StringBuilder sbData = new StringBuilder();
        sbData.append("");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getBuddyActionComListParams(int message_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"message_id\":").append(message_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getScrapeParams(String user_id,int ad_id,String user_sn){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"ad_id\":").append(ad_id).append(",").
                append("\"user_sn\":").append(user_sn).append("}");
        LogCat.v("刮刮乐：",sbData.toString());
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getCoinsBetParams(String user_id,String user_sn,int betting_count){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"user_sn\":").append(user_sn).append(",").
                append("\"betting_count\":").append(betting_count).append("}");
        LogCat.v("开心比大小：",sbData.toString());
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getCoinsBetGuestParams(int betting_count){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"betting_count\":").append(betting_count).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGiftDetailParams(String user_id,int gift_id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"user_id\":").append(user_id).append(",").
                append("\"gift_id\":").append(gift_id).append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetNewsListParams(int page_index,int record_count,boolean is_new,String search_keyword){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\",").
                append("\"is_new\":").append(is_new).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getKnewMsgParams(String user_id,int message_id,int operate_type){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"message_id\":").append(message_id).append(",").
                append("\"user_id\":").append(user_id).append(",").
                append("\"operate_type\":").append(operate_type).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSettingParams(String user_id,int type,int set){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"type\":").append(type).append(",").
                append("\"user_id\":").append(user_id).append(",").
                append("\"set\":").append(set).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getUpdatePassParams(String user_id,String password,String rePassword,String newPassword){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"password\":\"").append(password).append("\",").
                append("\"user_id\":").append(user_id).append(",").
                append("\"rePassword\":\"").append(rePassword).append("\",").
                append("\"newPassword\":\"").append(newPassword).append("\"").
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSlidingParams(int page_id,int number){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_id\":").append(page_id).append(",").
                append("\"number\":").append(number).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSlidingParams(String user_id,int page_id,int number){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_id\":").append(page_id).append(",").
                append("\"user_id\":").append(user_id).append(",").
                append("\"number\":").append(number).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetGiftParams(String mobile,int id){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"mobile\":\"").append(mobile).append("\",").
                append("\"id\":").append(id).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getSetTagParams(String token, String tag){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"token\":\"").append(token).append("\",").
                append("\"tag\":\"").append(tag).append("\"}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetMyNewsListParams(String user_id,int page_index,int record_count,String search_keyword){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\",").
                append("\"user_id\":").append(user_id).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

    public static String getGetGiftListParams(int page_index,int record_count,String search_keyword,int order_by){
        StringBuilder sbData = new StringBuilder();
        sbData.append("{\"page_index\":").append(page_index).append(",").
                append("\"record_count\":").append(record_count).append(",").
                append("\"search_keyword\":\"").append(search_keyword).append("\",").
                append("\"order_by\":").append(order_by).
                append("}");
        return Utility.getApiSign(APP_SECRET,sbData.toString());
    }

}
