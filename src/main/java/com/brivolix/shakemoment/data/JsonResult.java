/*
 * Turns server JSON response strings into the app's bean objects, lists or single values, with one
 * static parser per kind of response. Each parser first screens the text with isJsonNull, then
 * builds a JSONObject and reads the top-level "result" status code and/or the "data" payload. It
 * copies named fields into a new bean through setters, and gathers nested arrays into lists that
 * are attached with the bean's appendTo… methods. The class keeps no mutable state; the parsers
 * share only the two key constants, and no call order is required between them. On failure most
 * parsers print the stack trace and return null or a sentinel such as -1 or "", but a few return a
 * partly filled bean instead, as noted at each one.
 */
package com.brivolix.shakemoment.data;

import com.base.utility.LogCat;
import com.gl.entry.MemberEntry;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.AgentBean;
import com.brivolix.shakemoment.bean.AwardBean;
import com.brivolix.shakemoment.bean.AwardResultBean;
import com.brivolix.shakemoment.bean.CoinsBetBean;
import com.brivolix.shakemoment.bean.CommentBean;
import com.brivolix.shakemoment.bean.CommentResultBean;
import com.brivolix.shakemoment.bean.ContactsBean;
import com.brivolix.shakemoment.bean.ContactsInfo;
import com.brivolix.shakemoment.bean.ContactsResultBean;
import com.brivolix.shakemoment.bean.ExchangeResultBean;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.bean.FriendNewsBean;
import com.brivolix.shakemoment.bean.FriendNewsResultBean;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.GiftDetailBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.bean.IdentifyCodeBean;
import com.brivolix.shakemoment.bean.ImageTypeBean;
import com.brivolix.shakemoment.bean.InteractiveBean;
import com.brivolix.shakemoment.bean.InteractiveResultBean;
import com.brivolix.shakemoment.bean.InviteBean;
import com.brivolix.shakemoment.bean.MessageBean;
import com.brivolix.shakemoment.bean.MessageResultBean;
import com.brivolix.shakemoment.bean.MyActiveBean;
import com.brivolix.shakemoment.bean.MyActiveResultBean;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.bean.NewsDataBean;
import com.brivolix.shakemoment.bean.NewsTypeBean;
import com.brivolix.shakemoment.bean.PcDiceBean;
import com.brivolix.shakemoment.bean.PinDaoBean;
import com.brivolix.shakemoment.bean.PushBean;
import com.brivolix.shakemoment.bean.ResultBean;
import com.brivolix.shakemoment.bean.RollTotalBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.RuleContent;
import com.brivolix.shakemoment.bean.ScrapeBean;
import com.brivolix.shakemoment.bean.SeekFriendBean;
import com.brivolix.shakemoment.bean.ShakeResultBean;
import com.brivolix.shakemoment.bean.SlidingBean;
import com.brivolix.shakemoment.bean.SlotMachineBean;
import com.brivolix.shakemoment.bean.SubCatesBean;
import com.brivolix.shakemoment.bean.TencentAuthBean;
import com.brivolix.shakemoment.bean.UserDiceBean;
import com.brivolix.shakemoment.bean.UserInfoBean;
import com.brivolix.shakemoment.bean.UserProfileBean;
import com.brivolix.shakemoment.bean.UsercomnumBean;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.bean.VideoTypeBean;
import com.brivolix.shakemoment.bean.WeekRankBean;
import com.brivolix.shakemoment.bean.WeekRankResultBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; every method is static and works only on the string it is given, so
 * parsers can be called from any thread and in any order.
 */
public class JsonResult {
	
	/**
	 * Top-level key of the numeric status code; the login, register and news-list parsers treat 0
	 * as success and branch on it.
	 */
	private static final String RESULT = "result";
	
	/**
	 * Top-level key of the payload, which is an object in some responses and an array in others,
	 * so each parser calls getJSONObject or getJSONArray to match; the wrong shape throws
	 * JSONException.
	 */
	private static final String DATA = "data";
	
	/**
	 * 判断Json返回值是否为空
	 * 
	 * @param jsonResult
	 * @return true 为空
	 */
	public static boolean isJsonNull(String jsonResult) {
		// Only exact matches count: " {}" with surrounding whitespace or "[ ]" with an inner space
		// is not caught here, goes on to the JSON parser and either parses as empty or throws
		// there.
		if (jsonResult == null || "".equals(jsonResult) || "[]".equals(jsonResult) || "{}".equals(jsonResult)){
			return true;
		} else if ("null".equals(jsonResult)){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取广告
	 * @param jsonResult
	 * @return
	 */
	public static List<AdBean> parseGetAdResult(String jsonResult) {
		// Returns null both for empty input and for any JSONException, such as a missing data
		// array or a missing key in any one element, so a caller gets either the whole list or
		// nothing, never a partial list.
		List<AdBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray adArray = jsonObject.getJSONArray(DATA);
			if (adArray == null)
				return mList;
			mList = new ArrayList<AdBean>();
			for (int i = 0; i < adArray.length(); i++) {
				AdBean ab = new AdBean();
				// URLDecoder.decode turns %xx escapes back into characters and '+' into spaces,
				// using the platform default charset; a malformed escape throws
				// IllegalArgumentException, which the JSONException catch below does not handle.
				ab.setAdFileName(URLDecoder.decode(adArray.getJSONObject(i).getString("ad_file_name")));
				// getInt needs the key to be present and convertible to a number; an absent key
				// throws and abandons the whole list.
				ab.setAdType(adArray.getJSONObject(i).getInt("ad_type"));
				ab.setAd_id(adArray.getJSONObject(i).getInt("ad_id"));
				ab.setAd_url(URLDecoder.decode(adArray.getJSONObject(i).getString("ad_url")));
				// ad_content is kept exactly as received, without URL decoding, unlike the file
				// name and URL above.
				ab.setAd_content(adArray.getJSONObject(i).getString("ad_content"));
				mList.add(ab);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a caught JSONException, because every successful path has already
		// returned the list.
		return null;
	}
	
	/**
	 * 获取频道名
	 * @param jsonResult
	 * @return
	 */
	public static List<PinDaoBean> parsePinDaoResult(String jsonResult) {
		// Both id and name are read as strings here, whereas the video-type parser reads id as an
		// int; an element without either key makes the method return null.
		List<PinDaoBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray adArray = jsonObject.getJSONArray(DATA);
			if (adArray == null)
				return mList;
			mList = new ArrayList<PinDaoBean>();
			for (int i = 0; i < adArray.length(); i++) {
				PinDaoBean ab = new PinDaoBean();
				ab.setId(adArray.getJSONObject(i).getString("id"));
				ab.setName(adArray.getJSONObject(i).getString("name"));
				mList.add(ab);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取特约经销商
	 * @param jsonResult
	 * @return
	 */
	public static List<AgentBean> parseGetAgentResult(String jsonResult) {
		// Same layout as the ad parser: a data array of objects, each needing id, name and pic,
		// with pic URL-decoded.
		List<AgentBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray adArray = jsonObject.getJSONArray(DATA);
			if (adArray == null)
				return mList;
			mList = new ArrayList<AgentBean>();
			for (int i = 0; i < adArray.length(); i++) {
				AgentBean ab = new AgentBean();
				ab.setId(adArray.getJSONObject(i).getInt("id"));
				ab.setName(adArray.getJSONObject(i).getString("name"));
				ab.setPic(URLDecoder.decode(adArray.getJSONObject(i).getString("pic")));
				mList.add(ab);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * scrape ad
	 * @param jsonResult
	 * @return
	 */
	public static List<AgentBean> parseGetSrapeAdResult(String jsonResult) {
		// Same fields and null rules as parseGetAgentResult, but pic is stored as received with no
		// URL decoding.
		List<AgentBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray adArray = jsonObject.getJSONArray(DATA);
			if (adArray == null)
				return mList;
			mList = new ArrayList<AgentBean>();
			for (int i = 0; i < adArray.length(); i++) {
				AgentBean ab = new AgentBean();
				ab.setId(adArray.getJSONObject(i).getInt("id"));
				ab.setName(adArray.getJSONObject(i).getString("name"));
				ab.setPic(adArray.getJSONObject(i).getString("pic"));
				mList.add(ab);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取系统公告
	 * @param jsonResult
	 * @return
	 */
	public static String parseGetSlidingResult(String jsonResult) {
		// Joins every string in the data array into one line for a scrolling notice; result stays
		// null on empty input or on a JSONException.
		String result = null;
		try {
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray sArray = jsonObject.getJSONArray(DATA);
			if (sArray == null)
				return result;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sArray.length(); i++) {
				// Four spaces follow every element, including the last: ["a","b"] gives "a    b
				// ", and an empty array gives "" rather than null.
				sb.append(sArray.getString(i)).append("    ");
			}
			// Assigned only after the whole loop, so an exception partway through leaves result
			// null instead of a partial string.
			result = sb.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取系统公告
	 * @param jsonResult
	 * @return
	 */
	public static SlidingBean parseGetSlidingBeanResult(String jsonResult) {
		// Same joining as parseGetSlidingResult, packed into a SlidingBean together with the coin
		// count.
		SlidingBean slb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return slb;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray sArray = jsonObject.getJSONArray(DATA);
			if (sArray == null)
				return slb;
			slb = new SlidingBean();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sArray.length(); i++) {
				sb.append(sArray.getString(i)).append("    ");
			}
			slb.setSlidingTxt(sb.toString());
			// coin_num is read from the top-level object, not from data; if it is missing the
			// catch below discards the bean even though the text was already built.
			slb.setCoin_num(jsonObject.getString("coin_num"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Reset so that a bean with the text set but no coin count is never returned.
			slb = null;
		}
		return slb;
	}
	
	/**
	 * 获取最新版本
	 * @param jsonResult
	 * @return
	 */
	public static int parseGetVersionResult(String jsonResult) {
		// Returns -1 for empty or unparsable input, or when data.android is missing or not
		// numeric; otherwise returns the integer under data.android.
		int result = -1;
		try {
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject jobj = jsonObject.getJSONObject(DATA);
			if(jobj != null){
				result = jobj.getInt("android");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取最新版本的信息
	 * @param jsonResult
	 * @return
	 */
	public static String parseGetVersionInfo(String jsonResult) {
		// Defaults to "" rather than null, so callers can use the result directly; it stays "" on
		// empty input or a missing data.android_info key.
		String result = "";
		try {
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject jobj = jsonObject.getJSONObject(DATA);
			if(jobj == null){
				return result;
			}
			result = jobj.getString("android_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断邮箱或用户名是否已经存在
	 * @param jsonResult
	 * @return	0不存在，1存在
	 */
	public static int parseGetExisted(String jsonResult) {
		// -1 acts as a third outcome beside the documented 0 and 1, meaning the answer could not
		// be read.
		int result = -1;
		try {
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject jobj = jsonObject.getJSONObject(DATA);
			if(jobj != null){
				result = jobj.getInt("existed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取得奖显示信息
	 * @param jsonResult
	 * @return
	 */
	public static AwardResultBean parseGetAwardListResult(String jsonResult) {
		// Builds an AwardResultBean from a data array of award entries plus the top-level result
		// code; any missing key discards the bean and returns null.
		AwardResultBean arb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return arb;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray sArray = jsonObject.getJSONArray(DATA);
			if (sArray == null)
				return arb;
			arb  = new AwardResultBean();
			// The result code is read only after data is confirmed to be an array, so a response
			// with a result but no data array yields null rather than a bean with just a code.
			arb.setResult(jsonObject.getInt(RESULT));
			List<AwardBean> mList = new ArrayList<AwardBean>();
			for (int i = 0; i < sArray.length(); i++) {
				AwardBean ab = new AwardBean();
				ab.setAward_id(sArray.getJSONObject(i).getInt("award_id"));
				ab.setAward_name(sArray.getJSONObject(i).getString("award_name"));
				ab.setGift_name(sArray.getJSONObject(i).getString("gift_name"));
				ab.setNick_name(sArray.getJSONObject(i).getString("nick_name"));
				mList.add(ab);
			}
			// The completed list is handed over in one call, after all elements have parsed.
			arb.appendToList(mList);
		} catch (JSONException e) {
			e.printStackTrace();
			arb = null;
		}
		return arb;
	}
	
	/**
	 * 查看好友是否存在
	 * @param jsonResult
	 * @return
	 */
	public static List<SeekFriendBean> parseSeekFriendResult(String jsonResult) {
		// Expects data to be an object holding a "list" array, not an array itself as in the ad
		// and channel parsers.
		List<SeekFriendBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject obj = jsonObject.getJSONObject("data");
			
			if (obj == null){
				return mList;
			}
			JSONArray fArry = obj.getJSONArray("list");
			
			if (fArry == null){
				// Logs under the tag "TAG" before returning null.
				LogCat.e("TAG", "#! fArry==null ");
				return mList;
			}
			mList = new ArrayList<SeekFriendBean>();
			JSONObject sObj;
			
			for (int i = 0; i < fArry.length(); i++) {

				SeekFriendBean sfb = new SeekFriendBean();
				sObj = fArry.getJSONObject(i);
				sfb.setFriend_nick_name(sObj.getString("friend_nick_name"));
				sfb.setFriend_user_icon(sObj.getString("friend_user_icon"));
				sfb.setFriend_user_name(sObj.getString("friend_user_name"));
				// friend_user_id is the only numeric field; the three others are read as strings.
				sfb.setFriend_user_id(sObj.getInt("friend_user_id"));
				
				mList.add(sfb);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 登录
	 * 
	 * @param jsonResult
	 * @return
	 */
	public static UserInfoBean parseLoginResult(String jsonResult) {
		// Has two levels of failure handling: an unreadable document or missing result code
		// returns null, while a failure inside the user data still returns the bean with its
		// result code set.
		UserInfoBean uib = null;

		try {
			if (isJsonNull(jsonResult)) {
				return uib;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			uib = new UserInfoBean();
			// The result code is stored even when it is non-zero, so callers can tell a
			// server-side refusal (bean with result only) from unreadable input (null).
			uib.setResult(jsonObject.getInt(RESULT));
			if (jsonObject.getInt(RESULT) == 0) {
				// This inner catch takes any Exception, so a missing field under data, including a
				// missing happyroll array, leaves uib with the fields set before the failure and
				// falls through to the return below.
				try {
					JSONObject userInfoObj = jsonObject.getJSONObject(DATA);
					uib.setUser_id(userInfoObj.getString("user_id"));
					uib.setMobile(userInfoObj.getString("mobile"));
					uib.setGold_count(userInfoObj.getString("coin_num"));
					uib.setUserName(userInfoObj.getString("username"));
					uib.setNickname(userInfoObj.getString("nickname"));
					uib.setUser_icon(userInfoObj.getString("user_icon"));

					// happyroll is an array of image types, each needing id, img and power; the
					// list is attached only after every entry parsed.
					JSONArray jArray = userInfoObj.getJSONArray("happyroll");
					List<ImageTypeBean> mList = new ArrayList<ImageTypeBean>();

					for (int i = 0; i < jArray.length(); i++) {
						ImageTypeBean itb = new ImageTypeBean();
						JSONObject j = jArray.getJSONObject(i);
						itb.setId(j.getInt("id"));
						itb.setImg(j.getString("img"));
						itb.setPower(j.getString("power"));
						mList.add(itb);
					}
					uib.appendToList(mList);
					return uib;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached for a non-zero result code, returning a bean with only result set, and also
			// after an exception caught by the inner handler.
			return uib;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when the outer catch ran: the text was not a JSON object or had no readable
		// result code.
		return null;
	}
	
	/**
	 * 获取摇一摇滚轮图标解析
	 * @param jsonResult
	 * @return
	 */
	public static List<ImageTypeBean> parseGetRollImagesResult(String jsonResult) {
		// Reads no result code; data must be an array of objects with id, img and power, and any
		// missing key gives null instead of a shorter list.
		List<ImageTypeBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray jArray = jsonObject.getJSONArray("data");
			mList = new ArrayList<ImageTypeBean>();

			for (int i = 0; i < jArray.length(); i++) {
				ImageTypeBean itb = new ImageTypeBean();
				JSONObject j = jArray.getJSONObject(i);
				itb.setId(j.getInt("id"));
				itb.setImg(j.getString("img"));
				itb.setPower(j.getString("power"));
				mList.add(itb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Cleared so that a list filled up to the failing element is not returned.
			mList = null;
		}
		return mList;
	}

	/**
	 * 获取激活码
	 * @param jsonResult
	 * @return
	 */
	public static IdentifyCodeBean parseGetIdentifyCodeResult(String jsonResult) {
		// Needs both the top-level result code and data.identifying_code; if either is missing the
		// bean is discarded and null is returned.
		IdentifyCodeBean icb = null;
		try{
			if (isJsonNull(jsonResult)) {
				return icb;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			icb = new IdentifyCodeBean();
			// The setter is called by the name the bean declares.
			icb.setReuslt(jsonObject.getInt(RESULT));
			icb.setIdentifying_code(jsonObject.getJSONObject(DATA).getString("identifying_code"));
		}catch (JSONException e) {
			e.printStackTrace();
			icb = null;
		}
		return icb;
	}
	
	/**
	 * 获取推荐码
	 * @param jsonResult
	 * @return
	 */
	public static InviteBean parseGetInviteResult(String jsonResult) {
		// Same shape as the identify-code parser: result code plus one string, data.code.
		InviteBean ib = null;
		try{
			if (isJsonNull(jsonResult)) {
				return ib;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			ib = new InviteBean();
			ib.setResult(jsonObject.getInt(RESULT));
			ib.setCode(jsonObject.getJSONObject(DATA).getString("code"));
		}catch (JSONException e) {
			e.printStackTrace();
			ib = null;
		}
		return ib;
	}
	
	/**
	 * 查询消息
	 * @param jsonResult
	 * @return
	 */
	public static UsercomnumBean parseUserComnumResult(String jsonResult) {
		// Same shape again, but the single data field, news_count, is read as an int.
		UsercomnumBean ub = null;
		try{
			if (isJsonNull(jsonResult)) {
				return ub;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			ub = new UsercomnumBean();
			ub.setResult(jsonObject.getInt(RESULT));
			ub.setNews_count(jsonObject.getJSONObject(DATA).getInt("news_count"));
		}catch (JSONException e) {
			e.printStackTrace();
			ub = null;
		}
		return ub;
	}
	
	/**
	 * 解析兑换奖品返回参数
	 * @param jsonResult 
	 */
	public static ExchangeResultBean parseExchangeResult(String jsonResult){
		// The catch does not reset erb, so when data.coin_num is missing the method returns a bean
		// whose result is set and coin_num is left at its default.
		ExchangeResultBean erb = null;
		try{
			if (isJsonNull(jsonResult)) {
				return erb;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			erb = new ExchangeResultBean();
			erb.setResult(jsonObject.getInt(RESULT));
			
			erb.setCoin_num(jsonObject.getJSONObject(DATA).getString("coin_num"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return erb;
	}
	
	/**
	 * 解析添加评论返回参数
	 * @param jsonResult
	 * @return
	 */
	public static int parseGeneralResult(String jsonResult){
		// Returns the top-level result code, or -1 when the input is empty, not a JSON object, or
		// lacks a numeric result.
		int result = -1;
		try{
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			result = jsonObject.getInt(RESULT);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 解析删除相关请求返回参数
	 * @param jsonResult
	 * @return
	 */
	public static ResultBean parseGeneralBeanResult(String jsonResult){
		// coin_num is read from the top level; as in parseExchangeResult, a failure after the bean
		// is created still returns that bean, with result set if that read succeeded.
		ResultBean rb = null;
		try{
			if (isJsonNull(jsonResult)) {
				return rb;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			rb = new ResultBean();
			rb.setResult(jsonObject.getInt(RESULT));
			rb.setCoin_num(jsonObject.getString("coin_num"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return rb;
	}
	
	/**
	 * 注册
	 * @param jsonResult
	 * @return
	 */
	public static UserInfoBean parseRegisterResult(String jsonResult) {
		// Follows parseLoginResult but reads no nickname, user_icon or happyroll power, and has no
		// inner catch, so a missing field under data makes the whole method return null instead of
		// a partial bean.
		UserInfoBean uib = null;
		try {
			if (isJsonNull(jsonResult)) {
				return uib;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			uib = new UserInfoBean();
			uib.setResult(jsonObject.getInt(RESULT));

			if (jsonObject.getInt(RESULT) == 0) {
				JSONObject userInfoObj = jsonObject.getJSONObject(DATA);
				uib.setUser_id(userInfoObj.getString("user_id"));
				uib.setMobile(userInfoObj.getString("mobile"));
				uib.setGold_count(userInfoObj.getString("coin_num"));
				uib.setUserName(userInfoObj.getString("username"));
				JSONArray jArray = userInfoObj.getJSONArray("happyroll");
				List<ImageTypeBean> mList = new ArrayList<ImageTypeBean>();

				for (int i = 0; i < jArray.length(); i++) {
					ImageTypeBean itb = new ImageTypeBean();
					JSONObject j = jArray.getJSONObject(i);
					itb.setId(j.getInt("id"));
					itb.setImg(j.getString("img"));
					mList.add(itb);
				}
				uib.appendToList(mList);
				return uib;
			}
			return uib;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 摇一摇结果解析
	 * @param jsonResult
	 * @return 
	 */
	public static ShakeResultBean parseShakeResult(String jsonResult) {
		// Splits on the result code: one code carries only a message, every other code carries a
		// data object with coins and an optional gift.
		ShakeResultBean bean = null;
		try {

			if (isJsonNull(jsonResult)) {
				return bean;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new ShakeResultBean();
			int resultCode = jsonObject.getInt("result");
			bean.setResult(resultCode);
			
			// Code 80001 is the only case where msg is read; data is not touched at all for it.
			if (resultCode == 80001){
				bean.setMsg(jsonObject.getString("msg"));
			}
			
			// For every other code, including non-zero ones, data must be present with all four
			// counters, or the bean is discarded.
			if(resultCode != 80001){
				JSONObject srbObj = jsonObject.getJSONObject(DATA);
				bean.setGet_gold_count(srbObj.getInt("get_gold_count"));
				bean.setGet_type(srbObj.getInt("get_type"));
				bean.setGift_id(srbObj.getInt("gift_id"));
				bean.setGold_count(srbObj.getString("gold_count"));
				// gift_info is read only when gift_id is positive: gift_id 0 leaves the gift
				// fields unset and needs no gift_info key, while gift_id 7 requires a gift_info
				// object with all five fields.
				if (srbObj.getInt("gift_id") > 0 ){
					JSONObject giftObj = srbObj.getJSONObject("gift_info");
					// expired is read as a long, so values beyond the int range are kept.
					bean.setExpired(giftObj.getLong("expired"));
					bean.setGift_image(giftObj.getString("gift_image"));
					bean.setCustody(giftObj.getString("custody"));
					bean.setGift_name(giftObj.getString("gift_name"));
					bean.setId(giftObj.getInt("id"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * Coin中jinbi结果解析
	 * @param jsonResult
	 * @return 
	 */
	public static CoinsBetBean parseCoinsBetResult(String jsonResult) {
		// Needs the result code plus data with betting_count, gold_count, is_win and both dice
		// objects; any missing piece discards the whole bean.
		CoinsBetBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new CoinsBetBean();
			bean.setResult(jsonObject.getInt(RESULT));
			
			JSONObject cbbObj = jsonObject.getJSONObject(DATA);
			bean.setBetting_count(cbbObj.getInt("betting_count"));
			bean.setGold_count(cbbObj.getString("gold_count"));
			bean.setIs_win(cbbObj.getInt("is_win"));
			
			JSONObject udObj = cbbObj.getJSONObject("use_dice");
			UserDiceBean udb = new UserDiceBean();
			// Each dice object stores its three dice under the keys "1", "2" and "3" plus a
			// "total"; pc_dice below uses the same layout.
			udb.setFirstDice(udObj.getInt("1"));
			udb.setSecondDice(udObj.getInt("2"));
			udb.setThirdDice(udObj.getInt("3"));
			udb.setTotal(udObj.getInt("total"));
			
			JSONObject pdObj = cbbObj.getJSONObject("pc_dice");
			PcDiceBean pdb = new PcDiceBean();
			pdb.setFirstDice(pdObj.getInt("1"));
			pdb.setSecondDice(pdObj.getInt("2"));
			pdb.setThirdDice(pdObj.getInt("3"));
			pdb.setTotal(pdObj.getInt("total"));
			
			// Both dice beans are attached only after both objects parsed, and a failure at any
			// point replaces the bean with null anyway.
			bean.setUse_dice_bean(udb);
			bean.setPc_dice_bean(pdb);
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 老虎机结果解析
	 * @param jsonResult
	 * @return
	 */
	public static SlotMachineBean parseSlotMachineResult(String jsonResult) {
		// Needs data with four counters and three image objects, image1_type to image3_type, each
		// holding only id and img; power is read once for the whole result, not per image.
		SlotMachineBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new SlotMachineBean();
			bean.setResult(jsonObject.getInt(RESULT));
			JSONObject smbObj = jsonObject.getJSONObject(DATA);
			
			bean.setGet_gold_count(smbObj.getInt("get_gold_count"));
			bean.setGold_count(smbObj.getString("gold_count"));
			bean.setPower(smbObj.getInt("power"));
			bean.setHappy_roll_total(smbObj.getInt("happy_roll_total"));
			
			JSONObject jObj1 = smbObj.getJSONObject("image1_type");
			ImageTypeBean itb1 = new ImageTypeBean();
			itb1.setId(jObj1.getInt("id"));
			itb1.setImg(jObj1.getString("img"));
			bean.setImage1_type(itb1);
			
			JSONObject jObj2 = smbObj.getJSONObject("image2_type");
			ImageTypeBean itb2 = new ImageTypeBean();
			itb2.setId(jObj2.getInt("id"));
			itb2.setImg(jObj2.getString("img"));
			bean.setImage2_type(itb2);
			
			JSONObject jObj3 = smbObj.getJSONObject("image3_type");
			ImageTypeBean itb3 = new ImageTypeBean();
			itb3.setId(jObj3.getInt("id"));
			itb3.setImg(jObj3.getString("img"));
			bean.setImage3_type(itb3);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 刮刮乐
	 * @param jsonResult
	 * @return
	 */
	public static ScrapeBean parseScrapeResult(String jsonResult) {
		// Reads the result code and five flat fields from data; unlike the shake result there is
		// no nested gift object, and gift_name is always required.
		ScrapeBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new ScrapeBean();
			bean.setResult(jsonObject.getInt(RESULT));
			JSONObject sbObj= jsonObject.getJSONObject(DATA);
			
			bean.setGet_gold_count(sbObj.getInt("get_gold_count"));
			bean.setGold_count(sbObj.getString("gold_count"));
			bean.setGift_id(sbObj.getInt("gift_id"));
			bean.setGet_type(sbObj.getInt("get_type"));
			bean.setGift_name(sbObj.getString("gift_name"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 获取视频列表接口
	 * @param jsonResult
	 * @return
	 */
	public static VideoListBean parseGetVideoListResult(String jsonResult) {
		// Reads data.list but uses only its first entry: that entry's get_type and its sublist of
		// videos.
		VideoListBean vlb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return vlb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			vlb = new VideoListBean();
			vlb.setResult(jsonObject.getInt(RESULT));
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			
			JSONArray listArr = vlbObj.getJSONArray("list");
			// An empty list returns the bean with only the result code set, leaving get_type and
			// the video list unset.
			if (listArr.length() == 0){
				return vlb;
			}
			
			// Entries after index 0 are ignored: with a list of three groups, only the first
			// group's sublist is parsed and later groups are not even checked.
			JSONObject listObj = listArr.getJSONObject(0);
			
			vlb.setGet_type(listObj.getInt("get_type"));
			
			JSONArray subListArr = listObj.getJSONArray("sublist");
			if (subListArr == null){
				return vlb;
			}
			
			List<VideoBean> mVideoBeanList = new ArrayList<VideoBean>();
			
			for (int i = 0; i<subListArr.length(); i++){
				VideoBean vb = new VideoBean();
				JSONObject jObj = subListArr.getJSONObject(i);
				
				vb.setVideo_id(jObj.getInt("video_id"));
				// Both the image and the path are URL-decoded, while video_name is kept as
				// received.
				vb.setVideo_image(URLDecoder.decode(jObj.getString("video_image")));
				vb.setVideo_path(URLDecoder.decode(jObj.getString("video_path")));
				vb.setVideo_name(jObj.getString("video_name"));
				
				mVideoBeanList.add(vb);
			}
			vlb.appendToSubList(mVideoBeanList);
			return vlb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取活动资讯请求
	 * @param jsonResult
	 * @return
	 */
	public static List<NewsBean> parseGetNewsListResult(String jsonResult) {
		// Returns null when the result code is not 0, so callers cannot tell a server refusal from
		// empty input here.
		List<NewsBean> newBeanList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return newBeanList;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject.getInt(RESULT) != 0){
				return newBeanList;
			}
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr == null){
				return newBeanList;
			}
			newBeanList = new ArrayList<NewsBean>();
			// One NewsDataBean list object is created for the whole loop and reused for every news
			// item.
			List<NewsDataBean> newsDataList = new ArrayList<NewsDataBean>();
			for (int i = 0; i < listArr.length(); i++) {

				NewsBean nb = new NewsBean();
				// The shared list is emptied before each item, then refilled from that item's
				// sublist and passed to appendToSubList.
				newsDataList.clear();

				JSONObject jObj = listArr.getJSONObject(i);

				nb.setNews_time(jObj.getString("news_time"));
				nb.setNews_comment_count(jObj.getInt("news_comment_count"));
				nb.setNews_promulgator(jObj.getString("news_promulgator"));
				nb.setNews_content(jObj.getString("news_content"));
				nb.setNews_id(jObj.getInt("news_id"));
				// This variant reads the author's avatar, URL-decoded, and user id;
				// parseGetMyNewsListResult reads news_states instead.
				nb.setNews_user_avatar(URLDecoder.decode(jObj.getString("news_user_avatar")));
				nb.setNews_user_id(jObj.getInt("news_user_id"));

				// Every item must carry a sublist array; a missing one throws, and the catch turns
				// the whole result into null.
				JSONArray sublistArr = jObj.getJSONArray("sublist");
				if (sublistArr == null){
					continue;
				}
				for (int j = 0; j < sublistArr.length(); j++) {
					NewsDataBean ndb = new NewsDataBean();

					JSONObject sObj = sublistArr.getJSONObject(j);
					ndb.setFileurl(sObj.getString("fileurl"));
					ndb.setThumburl(sObj.getString("thumburl"));
					ndb.setId(sObj.getInt("id"));
					ndb.setType(sObj.getString("type"));

					newsDataList.add(ndb);
				}
				if (newsDataList != null) {
					nb.appendToSubList(newsDataList);
				}
				newBeanList.add(nb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newBeanList = null;
		}
		return newBeanList;
	}
	
	/**
	 * 获取我活动资讯请求
	 * @param jsonResult
	 * @return
	 */
	public static List<NewsBean> parseGetMyNewsListResult(String jsonResult) {
		// Same walk as parseGetNewsListResult, with the same reused attachment list, but it reads
		// news_states instead of the avatar and author id.
		List<NewsBean> newBeanList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return newBeanList;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject.getInt(RESULT) != 0){
				return newBeanList;
			}
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr == null){
				return newBeanList;
			}
			newBeanList = new ArrayList<NewsBean>();
			List<NewsDataBean> newsDataList = new ArrayList<NewsDataBean>();
			for (int i = 0; i < listArr.length(); i++) {

				NewsBean nb = new NewsBean();
				newsDataList.clear();

				JSONObject jObj = listArr.getJSONObject(i);

				nb.setNews_time(jObj.getString("news_time"));
				nb.setNews_comment_count(jObj.getInt("news_comment_count"));
				nb.setNews_promulgator(jObj.getString("news_promulgator"));
				nb.setNews_content(jObj.getString("news_content"));
				nb.setNews_id(jObj.getInt("news_id"));
				nb.setNews_states(jObj.getInt("news_states"));

				JSONArray sublistArr = jObj.getJSONArray("sublist");
				if (sublistArr == null){
					continue;
				}
				for (int j = 0; j < sublistArr.length(); j++) {
					NewsDataBean ndb = new NewsDataBean();

					JSONObject sObj = sublistArr.getJSONObject(j);
					ndb.setFileurl(sObj.getString("fileurl"));
					ndb.setThumburl(sObj.getString("thumburl"));
					ndb.setId(sObj.getInt("id"));
					ndb.setType(sObj.getString("type"));

					newsDataList.add(ndb);
				}
				if (newsDataList != null) {
					nb.appendToSubList(newsDataList);
				}
				newBeanList.add(nb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newBeanList = null;
		}
		return newBeanList;
	}
	
	/**
	 * 获取关注列表请求
	 * @param jsonResult
	 * @return
	 */
	public static FriendNewsResultBean parseGetBuddyActionListResult(String jsonResult) {
		// Reads coin_num from the data object as an int, whereas parseGetBuddiesResult reads it
		// from the top level as a string.
		FriendNewsResultBean fnrb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return fnrb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			fnrb = new FriendNewsResultBean();
			fnrb.setResult(jsonObject.getInt(RESULT));
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			fnrb.setCoin_num(vlbObj.getInt("coin_num"));
			
			JSONArray listArr = vlbObj.getJSONArray("list");
			// An empty list returns the bean with result and coin_num set but no list attached.
			if (listArr.length() == 0){
				return fnrb;
			}
			
			List<FriendNewsBean> mFriendNewsBeanList = new ArrayList<FriendNewsBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				FriendNewsBean fnb = new FriendNewsBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				fnb.setCongratulations_status(jObj.getInt("congratulations_status"));
				// Only the icon is URL-decoded; the name and message are kept as received.
				fnb.setFriend_user_icon(URLDecoder.decode(jObj.getString("friend_user_icon")));
				fnb.setFriend_user_id(jObj.getInt("friend_user_id"));
				fnb.setFriend_user_name(jObj.getString("friend_user_name"));
				fnb.setMark_status(jObj.getInt("mark_status"));
				fnb.setMessage(jObj.getString("message"));
				fnb.setMessage_id(jObj.getInt("message_id"));
				fnb.setGood_num(jObj.getInt("good_num"));
				fnb.setComment_num(jObj.getInt("comment_num"));
				
				mFriendNewsBeanList.add(fnb);
			}
			fnrb.appendToList(mFriendNewsBeanList);
			return fnrb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取新闻评论列表请求
	 * @param jsonResult
	 * @return
	 */
	public static CommentResultBean parseGetNewsCommentListResult(String jsonResult) {
		// Needs data.list; an empty list returns the bean with only the result code, and a missing
		// key in any comment returns null.
		CommentResultBean crb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return crb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			crb = new CommentResultBean();
			crb.setResult(jsonObject.getInt(RESULT));
			
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr.length() == 0){
				return crb;
			}
			
			List<CommentBean> mCommentBeanList = new ArrayList<CommentBean>();
			for (int i = 0; i<listArr.length(); i++){
				CommentBean cb = new CommentBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				// Each comment needs all four mark_* fields; the icon is not URL-decoded here.
				cb.setMark_message(jObj.getString("mark_message"));
				cb.setMark_user_id(jObj.getInt("mark_user_id"));
				cb.setMark_icon(jObj.getString("mark_icon"));
				cb.setMark_name(jObj.getString("mark_name"));
				
				mCommentBeanList.add(cb);
			}
			crb.appendToList(mCommentBeanList);
			
			return crb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取互动列表请求
	 * @param jsonResult
	 * @return
	 */
	public static InteractiveResultBean parseGetInteracticeListResult(String jsonResult) {
		// Needs data.list; each entry has nine fields including two booleans and a long timestamp,
		// and any missing one turns the whole result into null.
		InteractiveResultBean ir = null;
		try {
			if (isJsonNull(jsonResult)) {
				return ir;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			ir = new InteractiveResultBean();
			ir.setResult(jsonObject.getInt(RESULT));
			
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr.length() == 0){
				return ir;
			}
			
			List<InteractiveBean> mInteractiveBeanList = new ArrayList<InteractiveBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				InteractiveBean ib = new InteractiveBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				ib.setFriend_user_icon(URLDecoder.decode(jObj.getString("friend_user_icon")));
				ib.setFriend_user_id(jObj.getInt("friend_user_id"));
				ib.setFriend_user_name(jObj.getString("friend_user_name"));
				ib.setMessage(jObj.getString("message"));
				ib.setMessage_id(jObj.getInt("message_id"));
				ib.setAccept_status(jObj.getInt("accept_status"));
				// isReceived and isClicked are read with getBoolean, so each must hold a value
				// that org.json accepts as a boolean.
				ib.setReceived(jObj.getBoolean("isReceived"));
				ib.setClicked(jObj.getBoolean("isClicked"));
				// inter_time is read as a long, so millisecond-sized values fit.
				ib.setInter_time(jObj.getLong("inter_time"));
				
				mInteractiveBeanList.add(ib);
			}
			ir.appendToList(mInteractiveBeanList);
			return ir;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 好友列表操作返回参数
	 * @param jsonResult
	 * @return
	 */
	public static ContactsResultBean parseGetBuddiesResult(String jsonResult) {
		// Mixes levels: coin_num comes from the top-level object, while the list and the three
		// request counters come from data.
		ContactsResultBean crb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return crb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			crb = new ContactsResultBean();
			crb.setResult(jsonObject.getInt(RESULT));
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			crb.setCoin_num(jsonObject.getString("coin_num"));
			
			JSONArray listArr = vlbObj.getJSONArray("list");
			// The three counters are read before the empty-list check, so they are set on the bean
			// even when the friend list is empty.
			crb.setNew_requests(vlbObj.getInt("new_requests"));
			crb.setNew_inter_requests(vlbObj.getInt("new_inter_requests"));
			crb.setNew_invite_requests(vlbObj.getInt("new_invite_requests"));
			
			if (listArr.length() == 0){
				return crb;
			}
			List<ContactsBean> mContactsBeanList = new ArrayList<ContactsBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				ContactsBean cb = new ContactsBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				// friend_user_coin is read twice, once into the gold count here and once into the
				// user coin at the end of the element.
				cb.setFriend_gold_count(jObj.getInt("friend_user_coin"));
				// The icon is stored as received, not URL-decoded as in the interactive parsers.
				cb.setFriend_user_icon(jObj.getString("friend_user_icon"));
				cb.setFriend_user_name(jObj.getString("friend_user_name"));
				cb.setFriend_user_id(jObj.getInt("friend_user_id"));
				cb.setFriend_user_email(jObj.getString("friend_user_email"));
				cb.setFriend_nick_name(jObj.getString("friend_nick_name"));
				cb.setFriend_user_gender(jObj.getInt("friend_user_gender"));
				cb.setFriend_user_coin(jObj.getInt("friend_user_coin"));

				mContactsBeanList.add(cb);
			}
			crb.appendToList(mContactsBeanList);
			return crb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取礼物列表请求
	 * @param jsonResult
	 * @return
	 */
	public static GiftResultBean parseGetGiftListResult(String jsonResult) {
		// Reads two arrays from data, list and award_list, with the same ten fields per entry, and
		// attaches them to separate lists on the bean.
		GiftResultBean grb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return grb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			grb = new GiftResultBean();
			grb.setResult(jsonObject.getInt(RESULT));
			
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			JSONArray listArr = vlbObj.getJSONArray("list");
			// An empty list returns before award_list is read, so awards are never attached when
			// the main list is empty, even if the response contains them.
			if (listArr.length() == 0){
				return grb;
			}
			
			List<GiftBean> mGiftBeanList = new ArrayList<GiftBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				GiftBean gb = new GiftBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				gb.setGift_desc(jObj.getString("gift_desc"));
				gb.setGift_image(jObj.getString("gift_image"));
				gb.setGift_name(jObj.getString("gift_name"));
				gb.setInfo_short(jObj.getString("info_short"));
				gb.setGift_id(jObj.getInt("gift_id"));
				gb.setGift_integral(jObj.getInt("gift_integral"));
				gb.setGift_price(jObj.getInt("gift_price"));
				gb.setExchange_num(jObj.getInt("exchange_num"));
				gb.setFavorite_num(jObj.getInt("favorite_num"));
				gb.setGift_big_image(jObj.getString("gift_big_image"));
				
				mGiftBeanList.add(gb);
			}
			grb.appendToList(mGiftBeanList);
			
			
			// award_list is required once the main list is non-empty; if it is missing the catch
			// returns null and the gifts already attached are lost with the bean.
			JSONArray awardArr = vlbObj.getJSONArray("award_list");
			// An empty award array returns the bean with only the main list attached.
			if (awardArr.length() == 0){
				return grb;
			}
			
			List<GiftBean> awardList = new ArrayList<GiftBean>();
			
			for (int i = 0; i<awardArr.length(); i++){
				GiftBean gb = new GiftBean();
				JSONObject jObj = awardArr.getJSONObject(i);
				
				gb.setGift_desc(jObj.getString("gift_desc"));
				gb.setGift_image(jObj.getString("gift_image"));
				gb.setGift_name(jObj.getString("gift_name"));
				gb.setInfo_short(jObj.getString("info_short"));
				gb.setGift_id(jObj.getInt("gift_id"));
				gb.setGift_integral(jObj.getInt("gift_integral"));
				gb.setGift_price(jObj.getInt("gift_price"));
				gb.setExchange_num(jObj.getInt("exchange_num"));
				gb.setFavorite_num(jObj.getInt("favorite_num"));
				gb.setGift_big_image(jObj.getString("gift_big_image"));
				
				awardList.add(gb);
				
			}
			grb.appendToAwardList(awardList);
			return grb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get the gift detail json result
	 * @param jsonResult
	 * @return
	 */
	public static GiftDetailBean parseGetGiftDetailResult(String jsonResult){
		// Reads a single gift from the data object; any missing field discards the bean and
		// returns null.
		GiftDetailBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new GiftDetailBean();
			bean.setResult(jsonObject.getInt(RESULT));
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			bean.setGift_desc(vlbObj.getString("gift_desc"));
			// gift_image_list is kept as a single string, not split into a list.
			bean.setGift_image_list(vlbObj.getString("gift_image_list"));
			bean.setGift_name(vlbObj.getString("gift_name"));
			bean.setGift_id(vlbObj.getInt("gift_id"));
			bean.setGift_integral(vlbObj.getInt("gift_integral"));
			bean.setGift_price(vlbObj.getInt("gift_price"));
			bean.setIs_favorite(vlbObj.getInt("is_favorite"));
			bean.setExchange_num(vlbObj.getInt("exchange_num"));
			bean.setFavorite_num(vlbObj.getInt("favorite_num"));
			bean.setExchange_method(vlbObj.getString("exchange_method"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * get the gift collect list json result
	 * @param jsonResult
	 * @return
	 */
	public static GiftResultBean parseGetGiftCollectListResult(String jsonResult){
		// Reads seven fields per gift, including exchange_status but not exchange_num or the big
		// image; an empty list returns the bean with only the result code.
		GiftResultBean grb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return grb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			grb = new GiftResultBean();
			grb.setResult(jsonObject.getInt(RESULT));
			
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			JSONArray listArr = vlbObj.getJSONArray("list");
			if (listArr.length() == 0){
				return grb;
			}
			
			List<GiftBean> mGiftBeanList = new ArrayList<GiftBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				GiftBean gb = new GiftBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				gb.setGift_desc(jObj.getString("gift_desc"));
				gb.setGift_image(jObj.getString("gift_image"));
				gb.setGift_name(jObj.getString("gift_name"));
				gb.setGift_id(jObj.getInt("gift_id"));
				gb.setGift_integral(jObj.getInt("gift_integral"));
				gb.setGift_price(jObj.getInt("gift_price"));
				gb.setExchange_status(jObj.getInt("exchange_status"));
				
				mGiftBeanList.add(gb);
			}
			grb.appendToList(mGiftBeanList);
			return grb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get the gift exchange record json result
	 * @param jsonResult
	 * @return
	 */
	public static GiftResultBean parseGetGiftRecordListResult(String jsonResult){
		// Like the collect-list parser, plus exchange_num, the record id and the created string
		// for each exchange record.
		GiftResultBean grb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return grb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			grb = new GiftResultBean();
			grb.setResult(jsonObject.getInt(RESULT));
			
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			JSONArray listArr = vlbObj.getJSONArray("list");
			if (listArr.length() == 0){
				return grb;
			}
			
			List<GiftBean> mGiftBeanList = new ArrayList<GiftBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				GiftBean gb = new GiftBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				gb.setGift_desc(jObj.getString("gift_desc"));
				gb.setGift_image(jObj.getString("gift_image"));
				gb.setGift_name(jObj.getString("gift_name"));
				gb.setGift_id(jObj.getInt("gift_id"));
				gb.setGift_integral(jObj.getInt("gift_integral"));
				gb.setGift_price(jObj.getInt("gift_price"));
				gb.setExchange_status(jObj.getInt("exchange_status"));
				gb.setExchange_num(jObj.getInt("exchange_num"));
				gb.setId(jObj.getInt("id"));
				gb.setCreated(jObj.getString("created"));
				
				mGiftBeanList.add(gb);
			}
			grb.appendToList(mGiftBeanList);
			return grb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取所以礼物json
	 * @param jsonResult
	 * @return
	 */
	public static GiftResultBean parseGetAllGiftResult(String jsonResult){
		// Here data is itself an array, not an object with a list, so a response whose data is an
		// object throws and returns null.
		GiftResultBean grb = null;
		
		try {
			if (isJsonNull(jsonResult)) {
				return grb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			grb = new GiftResultBean();
			grb.setResult(jsonObject.getInt(RESULT));
			
			JSONArray listArr = jsonObject.getJSONArray(DATA);
			if (listArr.length() == 0){
				return grb;
			}
			
			List<GiftBean> mGiftBeanList = new ArrayList<GiftBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				GiftBean gb = new GiftBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				gb.setGift_image(jObj.getString("gift_image"));
				gb.setGift_name(jObj.getString("gift_name"));
				gb.setGift_id(jObj.getInt("gift_id"));
				gb.setExchange_status(jObj.getInt("exchange_status"));
				gb.setExchange_num(jObj.getInt("exchange_num"));
				gb.setId(jObj.getInt("id"));
				gb.setCreated(jObj.getString("created"));
				gb.setCoupon_code(jObj.getString("coupon_code"));
				gb.setGift_receive(jObj.getString("gift_receive"));
				// outdate is read as a long.
				gb.setOutdate(jObj.getLong("outdate"));
				gb.setBtype(jObj.getString("btype"));
				
				mGiftBeanList.add(gb);
			}
			grb.appendToList(mGiftBeanList);
			return grb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取我的活动列表请求
	 * @param jsonResult
	 * @return
	 */
	public static MyActiveResultBean parseGetMyActiveListResult(String jsonResult) {
		// coin_num is read from data as an int before the list is examined, so it is set even when
		// the list is empty.
		MyActiveResultBean mrb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mrb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			mrb = new MyActiveResultBean();
			mrb.setResult(jsonObject.getInt(RESULT));
			JSONObject vlbObj = jsonObject.getJSONObject(DATA);
			mrb.setCoin_num(vlbObj.getInt("coin_num"));
			
			JSONArray listArr = vlbObj.getJSONArray("list");
			if (listArr.length() == 0){
				return mrb;
			}
			
			// total and sys_total are read only when the list has entries; for an empty list they
			// stay unset and are not required.
			mrb.setTotal(vlbObj.getInt("total"));
			mrb.setSys_total(vlbObj.getInt("sys_total"));
			
			List<MyActiveBean> mMyActiveBeanList = new ArrayList<MyActiveBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				MyActiveBean mb = new MyActiveBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				mb.setCongratulations_count(jObj.getInt("congratulations_count"));
				mb.setMark_count(jObj.getInt("mark_count"));
				mb.setMessage_id(jObj.getInt("message_id"));
				mb.setMessage(jObj.getString("message"));
				mb.setMessage_datetime(jObj.getString("message_datetime"));
				
				mMyActiveBeanList.add(mb);
			}
			mrb.appendToList(mMyActiveBeanList);
			return mrb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取我的评论列表请求
	 * @param jsonResult
	 * @return
	 */
	public static CommentResultBean parseGetMyCommentListResult(String jsonResult) {
		// Same as parseGetNewsCommentListResult plus a per-comment reply_status, which must be
		// present.
		CommentResultBean crb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return crb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			crb = new CommentResultBean();
			crb.setResult(jsonObject.getInt(RESULT));
			
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr.length() == 0){
				return crb;
			}
			
			List<CommentBean> mCommentBeanList = new ArrayList<CommentBean>();
			for (int i = 0; i<listArr.length(); i++){
				CommentBean cb = new CommentBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				cb.setMark_message(jObj.getString("mark_message"));
				cb.setMark_user_id(jObj.getInt("mark_user_id"));
				cb.setMark_icon(jObj.getString("mark_icon"));
				cb.setMark_name(jObj.getString("mark_name"));
				cb.setReply_status(jObj.getInt("reply_status"));
				
				mCommentBeanList.add(cb);
			}
			crb.appendToList(mCommentBeanList);
			return crb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * get the message json result
	 * @param jsonResult
	 * @return
	 */
	public static MessageResultBean parseGetMyMessageResult(String jsonResult){
		// total is read before the list, so a response without total returns null even if the list
		// is valid.
		MessageResultBean mrb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mrb;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			mrb = new MessageResultBean();
			mrb.setResult(jsonObject.getInt(RESULT));
			JSONObject jboj = jsonObject.getJSONObject("data");
			mrb.setTotal(jboj.getInt("total"));
			
			// The list is filled in full and attached only after every message has parsed.
			List<MessageBean> mMessageBeanList = new ArrayList<MessageBean>();
			
			
			JSONArray jjArry = jboj.getJSONArray("list");
			if (jjArry == null){
				return mrb;
			}
			
			for (int i = 0; i<jjArry.length(); i++){
				MessageBean mb = new MessageBean();
				JSONObject jObj = jjArry.getJSONObject(i);
				
				mb.setMessage(jObj.getString("message"));
				mb.setMessage_datetime(jObj.getString("message_datetime"));
				mb.setMessage_id(jObj.getInt("message_id"));
				mb.setReceive_status(jObj.getInt("receive_status"));
				
				mMessageBeanList.add(mb);
			}
			mrb.appendToList(mMessageBeanList);
			return mrb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get the rule json result
	 * @param jsonResult
	 * @return
	 */
	public static RuleBean parseGetRuleResult(String jsonResult){
		// Only the first entry of data.rule_list is used; an empty rule_list returns the bean with
		// just the result code.
		RuleBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new RuleBean();
			bean.setResult(jsonObject.getInt(RESULT));
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("rule_list");
			if (listArr.length() == 0){
				return bean;
			}
			
			JSONObject ruleObj  = listArr.getJSONObject(0);
			bean.setRule_information(ruleObj.getString("rule_information"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * get the rule content json result
	 * @param jsonResult
	 * @return
	 */
	public static RuleContent parseGetRuleContentResult(String jsonResult){
		// Reads the result code and data.content into one RuleContent; either missing gives null.
		RuleContent content = null;
		try {
			if (isJsonNull(jsonResult)) {
				return content;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			content = new RuleContent();
			content.setResult(jsonObject.getInt(RESULT));
			content.setContent(jsonObject.getJSONObject(DATA).getString("content"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}
	
	/**
	 * parse the content of user profile
	 * @param jsonResult
	 * @return
	 */
	public static UserProfileBean parseGetUserProfileResult(String jsonResult){
		// Reads no result code, only the data object; the avatar is URL-decoded and gender must be
		// numeric.
		UserProfileBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new UserProfileBean();
			JSONObject jObj = jsonObject.getJSONObject(DATA);
			
			bean.setAvatar(URLDecoder.decode(jObj.getString("avatar")));
			bean.setEmail(jObj.getString("email"));
			bean.setNickname(jObj.getString("nickname"));
			bean.setMobile(jObj.getString("mobile"));
			bean.setGender(jObj.getInt("gender"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * parse the tencent auth json result
	 * @param jsonResult
	 * @return
	 */
	public static TencentAuthBean parseTencentAuthResult(String jsonResult){
		// Expects the token fields at the top level, with no result or data wrapper, and catches
		// any Exception, so every failure returns null.
		TencentAuthBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}
			bean = new TencentAuthBean();
			JSONObject jObj = new JSONObject(jsonResult);
			bean.setAccess_token(jObj.getString("access_token"));
			// expires_in is read as a long.
			bean.setExpires_in(jObj.getLong("expires_in"));
			bean.setOpenid(jObj.getString("openid"));
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 获取每周排名列表
	 * @param jsonResult
	 * @return
	 */
	public static WeekRankResultBean parseGetWeekRankResult(String jsonResult) {
		// Reads the user's own position and weekly coins, then the rank list and the prize gifts,
		// all from data.
		WeekRankResultBean wrrb = null;
		try {
			if (isJsonNull(jsonResult)) {
				return wrrb;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			wrrb = new WeekRankResultBean();
			wrrb.setResult(jsonObject.getInt(RESULT));
			
			JSONObject jObj = jsonObject.getJSONObject(DATA);
			wrrb.setPosition(jObj.getInt("position"));
			
			// my_week_coin is read as a string and parsed: "120" gives 120, while "12.5", "" or a
			// missing key throws and falls back to 0, because this inner catch takes any
			// Exception.
			int c = 0;
			try{
				c = Integer.parseInt(jObj.getString("my_week_coin"));
			}catch (Exception e) {
				c = 0;
			}
			wrrb.setMy_week_coin(c);
			
			JSONArray jArry = jObj.getJSONArray("rank");
			if (jArry == null){
				return wrrb;
			}
			
			List<WeekRankBean> mList = new ArrayList<WeekRankBean>();
			
			for (int i = 0; i < jArry.length(); i++){
				WeekRankBean wrb = new WeekRankBean();
				
				// The avatar is URL-decoded; each rank entry needs all six fields.
				wrb.setAvatar(URLDecoder.decode(jArry.getJSONObject(i).getString("avatar")));
				wrb.setNickname(jArry.getJSONObject(i).getString("nickname"));
				wrb.setId(jArry.getJSONObject(i).getInt("id"));
				wrb.setUser_coin(jArry.getJSONObject(i).getInt("user_coin"));
				wrb.setWeek_coin(jArry.getJSONObject(i).getInt("week_coin"));
				wrb.setUsername(jArry.getJSONObject(i).getString("username"));
				
				mList.add(wrb);
			}
			// The gift array is required; if it is missing the catch returns null and the parsed
			// rank list is lost.
			JSONArray giftArry = jObj.getJSONArray("gift");
			if (giftArry == null){
				return wrrb;
			}
			List<GiftBean> mGiftList =  new ArrayList<GiftBean>();
			for (int j = 0; j < giftArry.length(); j ++){
				JSONObject giftObj = giftArry.getJSONObject(j);
				
				GiftBean gb = new GiftBean();
				gb.setGift_id(giftObj.getInt("gift_id"));
				// Only gift_id and the decoded gift_image are filled for prize gifts; the other
				// GiftBean fields stay unset.
				gb.setGift_image(URLDecoder.decode(giftObj.getString("gift_image")));
				mGiftList.add(gb);
				
			}
			// Both lists are attached only after both arrays parsed, gifts first and then the rank
			// list.
			wrrb.appendToGiftList(mGiftList);
			
			wrrb.appendToList(mList);
			return wrrb;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获新闻分类列表
	 * @param jsonResult
	 * @return
	 */
	public static List<NewsTypeBean> parseGetNewsTypeResult(String jsonResult) {
		// Builds up to three news categories, each with its list of sub-categories.
		List<NewsTypeBean> mNewsTypeBeanList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mNewsTypeBeanList;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			mNewsTypeBeanList = new ArrayList<NewsTypeBean>();
			JSONArray jArry = jsonObject.getJSONArray("data");
			if (jArry == null){
				return null;
			}
			// With five categories the loop runs five times but builds beans only for indices 0 to
			// 2, and entries past index 2 are never read, so a malformed fourth entry does not
			// throw.
			for (int i = 0; i<jArry.length(); i++){
				// only the first three categories are used
				if (i < 3){
					NewsTypeBean ntb = new NewsTypeBean();
					
					JSONObject jObj = jArry.getJSONObject(i);
					ntb.setId(jObj.getInt("id"));
					ntb.setName(jObj.getString("name"));
					
					// sub_cates is required for each of the first three categories; a missing one
					// makes the method return null.
					JSONArray subArray = jObj.getJSONArray("sub_cates");
					
					List<SubCatesBean> mSubCatesBeanList = new ArrayList<SubCatesBean>();
					
					if (subArray != null){
						for (int j = 0; j < subArray.length(); j++){
							SubCatesBean scb = new SubCatesBean();
							scb.setId(subArray.getJSONObject(j).getInt("id"));
							scb.setName(subArray.getJSONObject(j).getString("name"));
							mSubCatesBeanList.add(scb);
						}
						
						ntb.appendToList(mSubCatesBeanList);
					}
					mNewsTypeBeanList.add(ntb);
				}
				
			}
			
			return mNewsTypeBeanList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取视频分类列表
	 * @param jsonResult
	 * @return
	 */
	public static List<VideoTypeBean> parseGetVideoTypeResult(String jsonResult) {
		// Same pattern as the ad parser: data array, int id and string name, with null for empty
		// input or any missing key.
		List<VideoTypeBean> mList = null;
		try {
			if (isJsonNull(jsonResult)) {
				return mList;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONArray adArray = jsonObject.getJSONArray(DATA);
			if (adArray == null)
				return mList;
			mList = new ArrayList<VideoTypeBean>();
			for (int i = 0; i < adArray.length(); i++) {
				VideoTypeBean vtb = new VideoTypeBean();
				vtb.setId(adArray.getJSONObject(i).getInt("id"));
				vtb.setName(adArray.getJSONObject(i).getString("name"));
				mList.add(vtb);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取roll返回结果
	 * @param jsonResult
	 * @return
	 */
	public static RollTotalBean parseGetRollResult(String jsonResult){
		// Needs the result code and data.happy_roll_total; either missing returns null.
		RollTotalBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new RollTotalBean();
			bean.setResult(jsonObject.getInt(RESULT));
			
			bean.setHappy_roll_total(jsonObject.getJSONObject(DATA).getInt("happy_roll_total"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
		
	}
	
	/**
	 * 获取推送结果
	 * @param jsonResult
	 * @return
	 */
	public static PushBean parsePushSwitchResult(String jsonResult){
		// Needs the result code and the numeric data.push; either missing returns null.
		PushBean bean = null;
		try {
			if (isJsonNull(jsonResult)) {
				return bean;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			bean = new PushBean();
			bean.setResult(jsonObject.getInt(RESULT));
			bean.setPush(jsonObject.getJSONObject(DATA).getInt("push"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
		
	}
	
	/**
	 * getFindResult
	 * get the result
	 * @param jsonResult
	 */
	public static FindBean parseGetFindResult(String jsonResult){
		// The catch does not reset fb, so a missing field returns a bean filled up to the failing
		// key, with result set if that read succeeded.
		FindBean fb = null;
		try{
			if (isJsonNull(jsonResult)) {
				return fb;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			fb = new FindBean();
			fb.setResult(jsonObject.getInt(RESULT));
			JSONObject fObj = jsonObject.getJSONObject(DATA);
			fb.setId(fObj.getInt("id"));
			fb.setUsername(fObj.getString("username"));
			fb.setAvatar(URLDecoder.decode(fObj.getString("avatar")));
			// isBuddy is read with getBoolean; the avatar above is the only URL-decoded field.
			fb.setBuddy(fObj.getBoolean("isBuddy"));
			fb.setCoin_num(fObj.getInt("coin_num"));
			fb.setEmail(fObj.getString("email"));
			fb.setGender(fObj.getInt("gender"));
			fb.setNickname(fObj.getString("nickname"));
			fb.setStatus(fObj.getInt("status"));
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return fb;
	}
	
	/**
	 * 获取好友列表api
	 * @param jsonResult
	 * @return
	 */
	public static InteractiveResultBean parseGetFriendResult(String jsonResult) {
		// Same as parseGetInteracticeListResult except that isClicked is not read, so responses
		// without it still parse.
		InteractiveResultBean ir = null;
		try {
			if (isJsonNull(jsonResult)) {
				return ir;
			}

			JSONObject jsonObject = new JSONObject(jsonResult);
			ir = new InteractiveResultBean();
			ir.setResult(jsonObject.getInt(RESULT));
			
			JSONArray listArr = jsonObject.getJSONObject(DATA).getJSONArray("list");
			if (listArr.length() == 0){
				return ir;
			}
			
			List<InteractiveBean> mInteractiveBeanList = new ArrayList<InteractiveBean>();
			
			for (int i = 0; i<listArr.length(); i++){
				InteractiveBean ib = new InteractiveBean();
				JSONObject jObj = listArr.getJSONObject(i);
				
				ib.setFriend_user_icon(URLDecoder.decode(jObj.getString("friend_user_icon")));
				ib.setFriend_user_id(jObj.getInt("friend_user_id"));
				ib.setFriend_user_name(jObj.getString("friend_user_name"));
				ib.setMessage(jObj.getString("message"));
				ib.setMessage_id(jObj.getInt("message_id"));
				ib.setAccept_status(jObj.getInt("accept_status"));
				ib.setReceived(jObj.getBoolean("isReceived"));
				ib.setInter_time(jObj.getLong("inter_time"));
				
				mInteractiveBeanList.add(ib);
			}
			ir.appendToList(mInteractiveBeanList);
			return ir;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get the contacts
	 * @param jsonResult
	 * @return
	 */
	public static List<ContactsInfo> parseGetContactsResult(String jsonResult){
		// The list is created before the empty check, so empty input returns null, but a
		// JSONException returns whatever was added so far: a failure at the third contact returns
		// the first two.
		List<ContactsInfo> mList = new ArrayList<ContactsInfo>();
		try{
			if (isJsonNull(jsonResult)) {
				return null;
			}
			
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject obj = jsonObject.getJSONObject(DATA);
			
			JSONArray listArr = obj.getJSONArray("list");
			if (listArr.length() == 0){
				// An empty list returns the empty ArrayList rather than null.
				return mList;
			}
			for (int i = 0; i < listArr.length(); i ++){
				ContactsInfo ci = new ContactsInfo();
				JSONObject jObj = listArr.getJSONObject(i);
				ci.setId(jObj.getInt("id"));
				ci.setMobile(jObj.getString("mobile"));
				ci.setName(jObj.getString("name"));
				ci.setStatus(jObj.getInt("status"));
				ci.setUser_id(jObj.getInt("user_id"));
				
				mList.add(ci);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/**
	 * Same logic as parseGeneralResult: the top-level result code, or -1 when it cannot be read.
	 */
	public static int getRegisterResult(String jsonResult){
		int result = -1;
		try{
			if (isJsonNull(jsonResult)) {
				return result;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			result = jsonObject.getInt(RESULT);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the top-level msg string, or "" when the input is empty or msg is missing.
	 */
	public static String getResultMsg(String jsonResult){
		String msg = "";
		try{
			if (isJsonNull(jsonResult)) {
				return msg;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			msg = jsonObject.getString("msg");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * get member entry
	 * @param result
	 * @return
	 */
	public static MemberEntry getRegisterMemberEntry(String result){
		// Skips the isJsonNull screen and reads twenty-one values from the data object, all as
		// strings except rate; null is returned on a JSONException.
		MemberEntry mem = null;
		try{
			JSONObject jsonObject = new JSONObject(result);
			
			JSONObject dataObj = jsonObject.getJSONObject(DATA);
			
			String userid = dataObj.getString("userid");
			String vipsn = dataObj.getString("vipsn");
			String vipname = dataObj.getString("vipname");
			String cardid = dataObj.getString("cardid");
			String vipalias = dataObj.getString("vipalias");
			String sex = dataObj.getString("sex");
			String vipmoney = dataObj.getString("vipmoney");
			String ldmoney = dataObj.getString("ldmoney");
			String integral = dataObj.getString("integral");
			String mobilephone = dataObj.getString("mobilephone");
			String vipico = dataObj.getString("vipico");
			String agentSn = dataObj.getString("agentsn");
			// rate arrives as a string and is parsed to a float, so "0.85" becomes 0.85f; a
			// non-numeric value throws NumberFormatException, which this catch does not handle.
			float rate = Float.parseFloat(dataObj.getString("rate"));
			String canallcomm = dataObj.getString("canallcomm");
			String YHDChangeIntegral = dataObj.getString("YHDChangeIntegral");
			String commldmoney = dataObj.getString("commldmoney");
			String YHDMoney = dataObj.getString("YHDMoney");
			String shortid = dataObj.getString("shortid");
			String agnetVipMoney = dataObj.getString("agnetVipMoney");
			String agentvipsn = dataObj.getString("agentvipsn");
			String othervipid = dataObj.getString("othervipid");
			
			// The constructor takes the values positionally in exactly this order, so adding or
			// reordering a field must match MemberEntry's parameter list.
			mem = new MemberEntry(userid, vipsn, vipname, cardid, vipalias, sex, vipmoney, ldmoney, integral, mobilephone, vipico, agentSn, rate, canallcomm, YHDChangeIntegral, commldmoney, YHDMoney, shortid, agnetVipMoney, agentvipsn, othervipid);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return mem;
	}
	
}
