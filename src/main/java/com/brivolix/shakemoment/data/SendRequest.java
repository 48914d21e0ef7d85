package com.brivolix.shakemoment.data;

import android.os.Handler;

import com.base.utility.LogCat;
import com.gl.common.DES;
import com.brivolix.shakemoment.bean.PhoneBean;
import com.brivolix.shakemoment.network.GetDataTask;
import com.brivolix.shakemoment.network.HttpAsyncTask;
import com.brivolix.shakemoment.network.HttpPayAsyncTask;
import com.brivolix.shakemoment.network.ShakeCoinTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the server calls. Each method builds its query string through
 * RequestParams and starts one new task for one URL. Handler and what go to the task unchanged, so
 * a caller can tell replies apart by what. The task class differs by group: HttpPayAsyncTask for
 * the two payment calls, ShakeCoinTask for the game and channel calls, HttpAsyncTask for the one
 * call without a handler, and GetDataTask for the rest.
 */
public class SendRequest {
	
	/**
	 * 提交订单接口
	 */
	public static void GlSubmitPay(Handler handler, int what,String orderNo, String userId, String orderInfo,
			String agentsn,String orderMoney,String payMoney,String payType,String payType2) {
		// The order is built as JSON here rather than through RequestParams, because the body is
		// encoded as a whole with DES before sending. All money fields go in as the strings given;
		// nothing here parses or checks amounts.
		JSONObject jsonData = new JSONObject();
		try {
			// A null argument leaves its key out of the JSON instead of sending a null value,
			// since org.json's put removes the mapping when the value is null.
			jsonData.put("orderNo", orderNo);
			jsonData.put("userId", userId);
			jsonData.put("orderInfo", orderInfo);
			jsonData.put("agentsn", agentsn);
			jsonData.put("orderMoney", orderMoney);
			jsonData.put("payMoney", payMoney);
			jsonData.put("payType", payType);
			jsonData.put("payType2", payType2);
			LogCat.v("GlSubmitPay:", jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Encoding sits after the try block, so it runs whether or not every put succeeded.
		String orderPay = DES.encode(jsonData.toString());
		// The encoded string goes to the pay host, not the API host used by every other call in
		// this class.
		new HttpPayAsyncTask(handler, "http://pay.example/dfspay/app_appPay.action",orderPay,what).execute();
	}
	
	/**
	 * 提交支付完成
	 * @param handler
	 * @param what
	 * @param orderNo
	 * @param payNo
	 */
	public static void GlsubmitFinishPay(Handler handler, int what,String orderNo, String payNo) {
		// Same steps as GlSubmitPay: the fields are collected as JSON, encoded with DES and sent
		// through HttpPayAsyncTask to the pay host. A null orderNo or payNo drops that key from
		// the body.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("orderNo", orderNo);
			jsonData.put("payNo", payNo);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		String orderPay = DES.encode(jsonData.toString());
		new HttpPayAsyncTask(handler, "http://pay.example/dfspay/app_payBack.action",orderPay,what).execute();
		
	}

	/**
	 * 广告
	 * 
	 * @param handler
	 * @param what
	 * @param ad_categories
	 */
	public static void sendGetAdRequest(Handler handler, int what,
			int ad_categories) {
		String params = RequestParams.getAdParams(ad_categories);
		new GetDataTask(handler, "http://api.example/api/ad/list", params, what).execute();
	}

	/**
	 * 邀请好友接口
	 * 
	 * @param handler
	 * @param user_id
	 */
	public static void sendInviteRequest(Handler handler, int what,
			String user_id) {
		// getInviteParams builds the params for this call and for the contacts and friend-request
		// lists below. A change to it changes all three requests.
		String params = RequestParams.getInviteParams(user_id);
		new GetDataTask(handler, "http://api.example/api/interact/invite", params, what).execute();
	}

	/**
	 * 获取手机通讯录
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetContactsRequest(Handler handler, int what,
			String user_id) {
		// The params are the same as the invite call's; only the endpoint differs.
		String params = RequestParams.getInviteParams(user_id);
		new GetDataTask(handler, "http://api.example/api/user/getcontacts", params, what).execute();
	}

	/**
	 * 交友成功人员列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetFriendRequestRequest(Handler handler, int what,
			String user_id) {
		// The params are again the invite params, keyed by user_id alone.
		String params = RequestParams.getInviteParams(user_id);
		new GetDataTask(handler, "http://api.example/api/interact/getfriendrequest", params, what).execute();
	}

	/**
	 * 发送手机短信邀请接口
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param invite_mobile
	 */
	public static void sendMsgInviteRequest(Handler handler, int what,
			String user_id, String invite_mobile) {
		String params = RequestParams.getMsgInviteParams(user_id, invite_mobile);
		new GetDataTask(handler, "http://api.example/api/interact/invitefriend", params, what).execute();
	}

	/**
	 * 邀请分享接口
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param share_type
	 */
	public static void sendInviteShareRequest(Handler handler, int what,
			String user_id, int share_type) {
		String params = RequestParams.getInviteShareParams(user_id, share_type);
		new GetDataTask(handler, "http://api.example/api/interact/inviteshare", params, what).execute();
	}

	/**
	 * 上传手机通讯录
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param contacts
	 */
	public static void sendUploadContactsRequest(Handler handler, int what,
			String user_id, List<PhoneBean> contacts) {
		String params = RequestParams.uploadContactsParams(user_id, contacts);
		new GetDataTask(handler, "http://api.example/api/user/contacts", params, what).execute();
	}

	/**
	 * 好友请求接受
	 * 
	 * @param handler
	 * @param what
	 * @param message_id
	 */
	public static void sendReceiveFriendRequest(Handler handler, int what,
			int message_id) {
		String params = RequestParams.getReceiveFriendParams(message_id);
		new GetDataTask(handler, "http://api.example/api/interact/acceptinteract", params, what)
				.execute();
	}

	/**
	 * 用户幸运元
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetHappyRollTotalRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getRollTotalParams(user_id);
		new GetDataTask(handler, "http://api.example/api/game/gethappyrolltotal", params, what)
				.execute();
	}

	/**
	 * 我的礼物
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetMyGiftRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getMyGiftParams(user_id);
		new GetDataTask(handler, "http://api.example/api/gift/myallgift", params, what).execute();
	}

	/**
	 * 本周排行榜
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetWeekRankRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getWeekRankParams(user_id);
		new GetDataTask(handler, "http://api.example/api/user/weekrank", params, what).execute();
	}

	/**
	 * 代理商列表
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetAgentsRequest(Handler handler, int what) {
		// getAgentParams takes no arguments and also serves the roll-image, version and guest
		// scratch-card calls. Changing it changes all four requests.
		String params = RequestParams.getAgentParams();
		new GetDataTask(handler, "http://api.example/api/ad/agents", params, what).execute();
	}

	/**
	 * 幸运轮轴图片
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetRollImagesRequest(Handler handler, int what) {
		String params = RequestParams.getAgentParams();
		new GetDataTask(handler, "http://api.example/api/game/getrollimages", params, what).execute();
	}

	/**
	 * 获取版本
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetVersionRequest(Handler handler, int what) {
		String params = RequestParams.getAgentParams();
		new GetDataTask(handler, "http://api.example/api/user/version", params, what).execute();
	}

	/**
	 * 新闻类型
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetNewsTypeRequest(Handler handler, int what) {
		String params = RequestParams.getNewTypeParams();
		new GetDataTask(handler, "http://api.example/api/news/type", params, what).execute();
	}

	/**
	 * 企业达人殿堂列表
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetAwardListRequest(Handler handler, int what) {
		String params = RequestParams.getAwardListParams();
		new GetDataTask(handler, "http://api.example/api/user/awardlist", params, what).execute();
	}

	/**
	 * 视频类型
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetVideoTypeRequest(Handler handler, int what) {
		String params = RequestParams.getVideoTypeParams();
		new GetDataTask(handler, "http://api.example/api/video/type", params, what).execute();
	}

	/**
	 * 新闻列表
	 * 
	 * @param handler
	 * @param what
	 * @param page_index
	 * @param record_count
	 * @param is_new
	 * @param search_keyword
	 */
	public static void sendGetNewsListRequest(Handler handler, int what,
			int page_index, int record_count, boolean is_new,
			String search_keyword) {
		// The endpoint is news/latest whether is_new is true or false; the flag only travels in
		// the params.
		String params = RequestParams.getGetNewsListParams(page_index,
				record_count, is_new, search_keyword);
		new GetDataTask(handler, "http://api.example/api/news/latest", params, what).execute();
	}

	/**
	 * 消息已读
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param message_id
	 * @param message_type
	 */
	public static void sendKnewMsgRequest(Handler handler, int what,
			String user_id, int message_id, int message_type) {
		String params = RequestParams.getKnewMsgParams(user_id, message_id,
				message_type);
		new GetDataTask(handler, "http://api.example/api/usercenter/knewmsg", params, what).execute();
	}

	/**
	 * 关闭推送
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param type
	 * @param set
	 */
	public static void sendSettingRequest(Handler handler, int what,
			String user_id, int type, int set) {
		String params = RequestParams.getSettingParams(user_id, type,
				set);
		new GetDataTask(handler, "http://api.example/api/usercenter/setting", params, what).execute();
	}

	/**
	 * 修改密码
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param user_pass
	 * @param re_user_pass
	 * @param new_user_pass
	 */
	public static void sendUpdatePassRequest(Handler handler, int what,
			String user_id, String user_pass, String re_user_pass,
			String new_user_pass) {
		String params = RequestParams.getUpdatePassParams(user_id, user_pass,
				re_user_pass, new_user_pass);
		new GetDataTask(handler, "http://api.example/api/usercenter/updatepass", params, what).execute();
	}

	/**
	 * 第一次取礼物广场列表
	 * 
	 * @param handler
	 * @param what
	 * @param page_id
	 * @param record_count
	 */
	public static void sendGetSlidingRequest(Handler handler, int what,
			int page_id, int record_count) {
		// This overload sends no user id. The one below hits the same sliding endpoint with a user
		// id; the caller chooses which to use, and the endpoint itself does not change.
		String params = RequestParams.getSlidingParams(page_id, record_count);
		new GetDataTask(handler, "http://api.example/api/user/sliding", params, what).execute();
	}

	/**
	 * 除第一次取礼物广场列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_id
	 * @param record_count
	 */
	public static void sendGetSlidingRequest(Handler handler, int what,
			String user_id, int page_id, int record_count) {
		String params = RequestParams.getSlidingParams(user_id, page_id,
				record_count);
		new GetDataTask(handler, "http://api.example/api/user/sliding", params, what).execute();
	}

	/**
	 * 领取礼物 请求
	 * 
	 * @param handler
	 * @param what
	 * @param mobile
	 * @param gift_id
	 */
	public static void sendGetGiftRequest(Handler handler, int what,
			String mobile, int gift_id) {
		// The gift is requested by mobile number and gift_id; no user id is passed.
		String params = RequestParams.getGetGiftParams(mobile, gift_id);
		new GetDataTask(handler, "http://api.example/api/gift/getgift", params, what).execute();
	}

	/**
	 * 上传推送 token 与标签
	 * 
	 * @param handler
	 * @param what
	 * @param token
	 * @param tag
	 */
	public static void sendSetTagRequest(Handler handler, int what,
			String token, String tag) {
		String params = RequestParams.getSetTagParams(token, tag);
		new GetDataTask(handler, "http://api.example/api/timing_message/getoken", params, what).execute();
	}

	/**
	 * 我的文章列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 */
	public static void sendGetMyNewsListRequest(Handler handler, int what,
			String user_id, int page_index, int record_count,
			String search_keyword) {
		String params = RequestParams.getGetMyNewsListParams(user_id,
				page_index, record_count, search_keyword);
		new GetDataTask(handler, "http://api.example/api/news/mylist", params, what).execute();
	}

	/**
	 * 礼物列表
	 * 
	 * @param handler
	 * @param what
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 * @param order_by
	 */
	public static void sendGetGiftListRequest(Handler handler, int what,
			int page_index, int record_count, String search_keyword,
			int order_by) {
		String params = RequestParams.getGetGiftListParams(page_index,
				record_count, search_keyword, order_by);
		new GetDataTask(handler, "http://api.example/api/gift/list", params, what).execute();
	}

	/**
	 * 第三方注册，接口
	 * 
	 * @param other_id
	 * @param userName
	 * @param nickname
	 * @param password
	 * @param device_token
	 * @param device_type
	 */
	public static void sendRegisterRequest(String other_id, String userName, String nickname,
			String password, String device_token, String device_type) {
		String params = RequestParams.getRegisterParams(other_id,userName, nickname, password,
				device_token, device_type);
		// There is no handler or what here, so the caller gets no reply through a handler from
		// this call. The overload below, which takes a handler, posts to registerGlShike instead
		// of register.
		new HttpAsyncTask("http://api.example/api/user/register", params).execute();
	}

	/**
	 * 注册接口
	 * 
	 * @param handler
	 * @param what
	 * @param userName
	 * @param nickname
	 * @param password
	 * @param identifyingCode
	 * @param invitationCode
	 * @param deviceId
	 * @param device_token
	 * @param device_type
	 */
	public static void sendRegisterRequest(Handler handler, int what,
			String userName, String nickname, String password,
			String identifyingCode, String invitationCode, String deviceId,String device_token, String device_type) {
		String params = RequestParams.getRegisterParams(userName, nickname,
				password, identifyingCode, invitationCode, deviceId, device_token, device_type);
		new GetDataTask(handler, "http://api.example/api/user/registerGlShike", params, what).execute();
	}
	
	/**
	 * 验证用户
	 * @param handler
	 * @param what
	 * @param user_sn
	 * @param device_token
	 * @param device_type
	 */
	public static void sendCheakShikeGlUser(Handler handler, int what,String user_sn, String device_token, String device_type) {
		String params = RequestParams.getCheckShikeGlUserParams(user_sn, device_token, device_type);
		new GetDataTask(handler, "http://api.example/api/user/checkShikeGlUser", params, what).execute();
	}

	/**
	 * 获取手机验证码接口
	 * 
	 * @param handler
	 * @param what
	 * @param userName
	 */
	public static void sendGetIdentyCodeRequest(Handler handler, int what,
			String userName) {
		String params = RequestParams.getIdentifyCodeParams(userName);
		new GetDataTask(handler, "http://api.example/api/user/identifycode", params, what).execute();
	}

	/**
	 * 团队，奖金说明等
	 * 
	 * @param handler
	 * @param what
	 * @param rule_type
	 * @param id
	 */
	public static void sendGetRuleRequest(Handler handler, int what,
			int rule_type, int id) {
		String params = RequestParams.getRuleParams(rule_type, id);
		new GetDataTask(handler, "http://api.example/api/game/rule", params, what).execute();
	}

	/**
	 * 联系我们
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetRuleContactUsRequest(Handler handler, int what) {
		// Both rule-content calls use the same params. The id at the end of the path (16 here, 17
		// in the next method) is the only thing that differs between them.
		String params = RequestParams.getRuleContentParams();
		new GetDataTask(handler, "http://api.example/api/rule/list/id/16", params, what).execute();
	}

	/**
	 * 企业达人殿堂 -周榜
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendGetRuleWeekListRequest(Handler handler, int what) {
		String params = RequestParams.getRuleContentParams();
		new GetDataTask(handler, "http://api.example/api/rule/list/id/17", params, what)
				.execute();
	}

	/**
	 * 彩蛋信息发送
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param pd_id
	 * @param user_sn
	 */
	public static void sendShakeRequest(Handler handler, int what,
			String user_id, int pd_id, String user_sn) {
		// The game actions go through ShakeCoinTask rather than GetDataTask. The signed-in
		// variants pass user_sn along with user_id, while the guest variants further down take no
		// user arguments at all.
		String params = RequestParams.getShakeParams(user_id, pd_id, user_sn);
		new ShakeCoinTask(handler, "http://api.example/api/game/shake", params, what).execute();
	}

	/**
	 * 频道数据
	 * 
	 * @param handler
	 * @param what
	 * @param activity_id
	 */
	public static void sendPinDaoRequest(Handler handler, int what, int activity_id) {
		String params = RequestParams.getPinDaoParams(activity_id);
		// This call sits under the ad path but is still sent through ShakeCoinTask, like the game
		// calls.
		new ShakeCoinTask(handler, "http://api.example/api/ad/pindao", params, what).execute();
	}

	/**
	 * 个人主页
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetUserProfileRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getUserProfileParams(user_id);
		new GetDataTask(handler, "http://api.example/api/usercenter/userprofile", params, what).execute();
	}

	/**
	 * 新闻评论列表
	 * 
	 * @param handler
	 * @param what
	 * @param news_id
	 */
	public static void sendGetCommontListRequest(Handler handler, int what,
			int news_id) {
		String params = RequestParams.getCommentListParams(news_id);
		new GetDataTask(handler, "http://api.example/api/news/comlist", params, what).execute();
	}

	/**
	 * 未读新闻评论数
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetUsercomnumRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getUsercomnum(user_id);
		new GetDataTask(handler, "http://api.example/api/news/usercomnum", params, what).execute();
	}

	/**
	 * 动态列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendBuddyActionRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getBuddyActionParams(user_id);
		new GetDataTask(handler, "http://api.example/api/interact/buddyaction", params, what).execute();
	}

	/**
	 * 投注数
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param user_sn
	 * @param coins_bet
	 */
	public static void sendCoinsBetRequest(Handler handler, int what,
			String user_id, String user_sn, int coins_bet) {
		String params = RequestParams.getCoinsBetParams(user_id, user_sn, coins_bet);
		new ShakeCoinTask(handler, "http://api.example/api/game/coinbet", params, what).execute();
	}

	/**
	 * guest 投注数
	 * 
	 * @param handler
	 * @param what
	 * @param coins_bet
	 */
	public static void sendCoinsBetGuestRequest(Handler handler, int what,
			int coins_bet) {
		// The guest bet passes only the bet count; there is no user id or user_sn.
		String params = RequestParams.getCoinsBetGuestParams(coins_bet);
		new ShakeCoinTask(handler, "http://api.example/api/game/coinbetguest", params, what)
				.execute();
	}

	/**
	 * 礼物详情
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param gift_id
	 */
	public static void sendGetGiftDetailRequest(Handler handler, int what,
			String user_id, int gift_id) {
		String params = RequestParams.getGiftDetailParams(user_id, gift_id);
		new GetDataTask(handler, "http://api.example/api/gift/detail", params, what).execute();
	}

	/**
	 * 幸运轮轴
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param user_sn
	 */
	public static void sendHappyRollRequest(Handler handler, int what,
			String user_id, String user_sn) {
		// The roll uses the slot-machine params builder. The arguments are passed in this method's
		// own order.
		String params = RequestParams.getSlotMachineParams(user_id, user_sn);
		new ShakeCoinTask(handler, "http://api.example/api/game/happyroll", params, what).execute();
	}

	/**
	 * guest 幸运轮轴
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendHappyRollGuestRequest(Handler handler, int what) {
		String params = RequestParams.getSlotMachineGuestParams();
		new ShakeCoinTask(handler, "http://api.example/api/game/happyrollguest", params, what)
				.execute();
	}

	/**
	 * 动态列表评论
	 * 
	 * @param handler
	 * @param what
	 * @param message_id
	 */
	public static void sendBuddyActionComListRequest(Handler handler, int what,
			int message_id) {
		String params = RequestParams.getBuddyActionComListParams(message_id);
		new GetDataTask(handler, "http://api.example/api/interact/buddyactioncomlist", params, what)
				.execute();
	}

	/**
	 * 刮刮卡
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param user_sn
	 * @param ad_id
	 */
	public static void sendScrapeRequest(Handler handler, int what,
			String user_id, String user_sn, int ad_id) {
		// The argument order differs from this method's signature, because the builder takes ad_id
		// before user_sn. Keep the two in step when editing either side.
		String params = RequestParams.getScrapeParams(user_id, ad_id, user_sn);
		new ShakeCoinTask(handler, "http://api.example/api/game/scratchcard", params, what).execute();
	}

	/**
	 * GUEST 刮刮卡
	 * 
	 * @param handler
	 * @param what
	 */
	public static void sendScrapeGuestRequest(Handler handler, int what) {
		// The guest scratch card sends the same argument-free params as the agent list.
		String params = RequestParams.getAgentParams();
		new ShakeCoinTask(handler, "http://api.example/api/game/scratchcardguest", params, what).execute();
	}

	/**
	 * 视频列表
	 * 
	 * @param handler
	 * @param what
	 * @param page_index
	 * @param record_count
	 * @param video_type
	 * @param search_keyword
	 */
	public static void sendGetVideoListRequest(Handler handler, int what,
			int page_index, int record_count, int video_type,
			String search_keyword) {
		String params = RequestParams.getGetVideoListParams(page_index,
				record_count, video_type, search_keyword);
		new GetDataTask(handler, "http://api.example/api/video/list", params, what).execute();
	}

	/**
	 * 视频收藏列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 */
	public static void sendGetVideoCollectListRequest(Handler handler,
			int what, String user_id, int page_index, int record_count,
			String search_keyword) {
		String params = RequestParams.getGetVideoCollectListParams(user_id,
				page_index, record_count, search_keyword);
		new GetDataTask(handler, "http://api.example/api/video/favoritelist", params, what)
				.execute();
	}

	/**
	 * 我的系统消息
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 */
	public static void sendGetMyMsgRequest(Handler handler, int what,
			String user_id, int page_index, int record_count) {
		String params = RequestParams.getMyMsgParams(user_id, page_index,
				record_count);
		new GetDataTask(handler, "http://api.example/api/usercenter/getsysmsg", params, what).execute();
	}

	/**
	 * 礼物收藏列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 * @param order_by
	 */
	public static void sendGetGiftCollectListRequest(Handler handler,
			int what, String user_id, int page_index, int record_count,
			String search_keyword, int order_by) {
		String params = RequestParams.getGetGiftCollectListParams(user_id,
				page_index, record_count, search_keyword, order_by);
		new GetDataTask(handler, "http://api.example/api/gift/collectlist", params, what)
				.execute();
	}

	/**
	 * 用户我的动态
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 */
	public static void sendUserCenterActiveListRequest(Handler handler,
			int what, String user_id, int page_index, int record_count) {
		String params = RequestParams.getUserCenterActiveListParams(user_id,
				page_index, record_count);
		new GetDataTask(handler, "http://api.example/api/usercenter/list", params, what)
				.execute();
	}

	/**
	 * 兑换记录列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 * @param order_by
	 */
	public static void sendGetGiftExchangeRecordListRequest(Handler handler,
			int what, String user_id, int page_index, int record_count,
			String search_keyword, int order_by) {
		String params = RequestParams.getGetGiftExchangeRecordListParams(
				user_id, page_index, record_count, search_keyword, order_by);
		new GetDataTask(handler, "http://api.example/api/gift/cashlist", params,
				what).execute();
	}

	/**
	 * 发表评论
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param news_id
	 * @param mark_message
	 */
	public static void sendPostCommentRequest(Handler handler, int what,
			String user_id, int news_id, String mark_message) {
		String params = RequestParams.getPostCommentParams(user_id, news_id,
				mark_message);
		new GetDataTask(handler, "http://api.example/api/news/comment", params, what).execute();
	}

	/**
	 * 搜索朋友
	 * 
	 * @param handler
	 * @param what
	 * @param friend_user_name
	 * @param user_id
	 */
	public static void sendSeekFriendRequest(Handler handler, int what,
			String friend_user_name, String user_id) {
		// getSeekFriendParams takes friend_user_name first, while getFindFriendParams below takes
		// user_id first. Each call matches its own builder's order.
		String params = RequestParams.getSeekFriendParams(friend_user_name, user_id);
		new GetDataTask(handler, "http://api.example/api/interact/seekf", params, what).execute();
	}

	/**
	 * 添加朋友
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param friend_user_id
	 */
	public static void sendAddFriendRequest(Handler handler, int what,
			String user_id, int friend_user_id) {
		String params = RequestParams.getAddFriendParams(user_id,
				friend_user_id);
		new GetDataTask(handler, "http://api.example/api/interact/addfriend", params, what).execute();
	}

	/**
	 * 取我的朋友列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendBuddyInteractRequest(Handler handler, int what,
			String user_id) {
		// This method has the same doc title as the next one, but it posts to buddyinteract with
		// its own params builder. The two are separate endpoints.
		String params = RequestParams.getBuddyInterActParams(user_id);
		new GetDataTask(handler, "http://api.example/api/interact/buddyinteract", params, what).execute();
	}

	/**
	 * 取我的朋友列表
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 */
	public static void sendGetBuddiesRequest(Handler handler, int what,
			String user_id) {
		String params = RequestParams.getGetBuddiesParams(user_id);
		new GetDataTask(handler, "http://api.example/api/interact/getbuddies", params, what).execute();
	}

	/**
	 * 好友互动 赠送幸运币 请求
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param friend_user_id
	 * @param operate_gold_count
	 * @param operate_type
	 */
	public static void sendCoinDonateRequest(Handler handler, int what,
			String user_id, int friend_user_id, int operate_gold_count,
			int operate_type) {
		String params = RequestParams.getCoinDonateParams(user_id,
				friend_user_id, operate_gold_count, operate_type);
		new GetDataTask(handler, "http://api.example/api/interact/coindonate", params, what).execute();
	}

	/**
	 * 好友互动 恭贺好友
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param friend_user_id
	 * @param operate_message_id
	 */
	public static void sendCongratulateRequest(Handler handler, int what,
			String user_id, int friend_user_id, int operate_message_id) {
		String params = RequestParams.getCongratulateParams(user_id,
				friend_user_id, operate_message_id);
		new GetDataTask(handler, "http://api.example/api/interact/crongrafriend", params, what).execute();
	}

	/**
	 * 我的所有评论列表
	 * 
	 * @param handler
	 * @param what
	 * @param page_index
	 * @param record_count
	 * @param message_id
	 */
	public static void sendGetMyCommentRequest(Handler handler, int what,
			int page_index, int record_count, int message_id) {
		// Only the paging values and message_id are passed here; no user id is sent.
		String params = RequestParams.getMyCommentParams(page_index,
				record_count, message_id);
		new GetDataTask(handler, "http://api.example/api/usercenter/getmycomment", params, what).execute();
	}

	/**
	 * 动态列表评论
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param mark_message
	 * @param message_id
	 */
	public static void sendBuddyActionCommontRequest(Handler handler, int what,
			String user_id, String mark_message, int message_id) {
		String params = RequestParams.getBuddyActionCommontParams(user_id,
				mark_message, message_id);
		new GetDataTask(handler, "http://api.example/api/interact/buddyactioncomment", params, what)
				.execute();
	}

	/**
	 * 搜索朋友信息
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param friend_user_name
	 */
	public static void sendFindFriendRequest(Handler handler, int what,
			String user_id, String friend_user_name) {
		String params = RequestParams.getFindFriendParams(user_id, friend_user_name);
		new GetDataTask(handler, "http://api.example/api/interact/find", params, what).execute();
	}

	/**
	 * 收藏视频
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param video_id
	 * @param operate_type
	 */
	public static void sendFavoriteVideoRequest(Handler handler, int what,
			String user_id, int video_id, int operate_type) {
		String params = RequestParams.getFavoriteVideoParams(user_id, video_id,
				operate_type);
		new GetDataTask(handler, "http://api.example/api/video/favorite", params, what).execute();
	}

	/**
	 * 收藏礼物
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param gift_id
	 * @param operate_type
	 */
	public static void sendCollectRequest(Handler handler, int what, String user_id,
			int gift_id, int operate_type) {
		String params = RequestParams.getCollectParams(user_id, gift_id,
				operate_type);
		new GetDataTask(handler, "http://api.example/api/gift/collect", params, what).execute();
	}

	/**
	 * 兑换礼物
	 * 
	 * @param handler
	 * @param what
	 * @param user_id
	 * @param user_sn
	 * @param gift_id
	 * @param buy_count
	 * @param mobile
	 * @param buy_type
	 */
	public static void sendGiftExchangeRequest(Handler handler, int what,
			String user_id, String user_sn, int gift_id, int buy_count,
			String mobile, int buy_type) {
		// The arguments are passed in the same order as this method's parameters, so that order
		// must stay in step with getGiftExchangeParams.
		String params = RequestParams.getGiftExchangeParams(user_id, user_sn,
				gift_id, buy_count, mobile, buy_type);
		new GetDataTask(handler, "http://api.example/api/gift/cash", params, what).execute();
	}

}
