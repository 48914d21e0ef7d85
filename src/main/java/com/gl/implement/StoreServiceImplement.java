/*
 * Builds request payloads for store, activity, discount, comment, product and event commands and
 * hands each one, with a reply handler, to the inherited invoke method. Every public method fills
 * a fresh JSONObject with a plain cmdId, an encoded checkCode and its own parameters, each passed
 * through Encryptor.encode. It then passes that payload, a handler and the same four endpoint
 * strings plus "vipMethod" to super.invoke. Handlers come in three forms: named listener classes,
 * anonymous WebServiceBatchLoadListHandler subclasses whose parseItem turns one JSON element into
 * one entry, and anonymous WebServiceHandler subclasses whose handleResult builds one result.
 * Reply fields are read with getString and passed through Encryptor.decode.
 */
package com.gl.implement;

import android.text.TextUtils;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;
import com.gl.entry.ActionItem;
import com.gl.entry.ActivityItem;
import com.gl.entry.AgentDiscount;
import com.gl.entry.AgentShowItem;
import com.gl.entry.CommentItem;
import com.gl.entry.DiscountItem;
import com.gl.entry.EventItem;
import com.gl.entry.MallCategoryItem;
import com.gl.entry.MarketItem;
import com.gl.entry.MemberLevelEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.SpecailProductItem;
import com.gl.entry.StoreItem;
import com.gl.entry.UserValueItem;
import com.gl.service.StoreService;
import com.gl.webservice.AbstractService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家相关service实现类(C层)
 * 
 *
 */
public class StoreServiceImplement extends AbstractService implements
		StoreService {

	/**
	 * Sends command HY019 for one page of stores; StoreListListener turns the reply into a
	 * ListResultWrapper of StoreItem. pageNumber and pageSize go out as decimal text, so page 2 of
	 * 20 becomes curPage "2" and pageSize "20" before encoding. vipSN is always put, while each
	 * filter after it is put only when its argument is non-null.
	 */
	@Override
	public void queryStoreList(
			InvokeListener<ListResultWrapper<StoreItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String vipSn,
			String city, String district, String industryId, String latitude,
			String longitude, String agentName, String distance, String flag,
			String orderbyfiled, String rateFlag) {
		// A new payload per call, so nothing from an earlier request carries over.
		JSONObject uploadData = new JSONObject();
		try {
			// cmdId selects the server command and is the only key stored without
			// Encryptor.encode, here and in every other method of this class.
			uploadData.put("cmdId", "HY019");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("vipSN", Encryptor.encode(vipSn));
			// Optional filters are skipped only for null; unlike the TextUtils.isEmpty checks in
			// queryActivityList and querySpecialProduct, an empty string here is still encoded and
			// sent.
			if (agentSn != null) {
				uploadData.put("agentSN", Encryptor.encode(agentSn));
			}
			if (city != null) {
				uploadData.put("city", Encryptor.encode(city));
			}
			if (district != null) {
				uploadData.put("district", Encryptor.encode(district));
			}
			if (industryId != null) {
				uploadData.put("catId", Encryptor.encode(industryId));
			}
			if (latitude != null) {
				uploadData.put("coordinates_x", Encryptor.encode(longitude));
			}
			if (longitude != null) {
				uploadData.put("coordinates_y", Encryptor.encode(latitude));
			}
			if (agentName != null) {
				uploadData.put("agentName", Encryptor.encode(agentName));
			}
			if (distance != null) {
				uploadData.put("meter", Encryptor.encode(distance));
			}
			if (flag != null) {
				uploadData.put("flag", Encryptor.encode(flag));
			}
			if (orderbyfiled != null) {
				uploadData.put("orderbyfiled", Encryptor.encode(orderbyfiled));
			}
			// rateFlag travels under the key canldsale, which is the one key queryAgentList does
			// not build.
			if (rateFlag != null) {
				uploadData.put("canldsale", Encryptor.encode(rateFlag));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The four string arguments after the payload are the same in every method of this class,
		// so only the handler and the payload vary per command.
		super
				.invoke(new StoreListListener(invokeListener), uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Same request shape as queryStoreList but with command HY019new, no canldsale key and a log
	 * of the payload; the reply goes to AgentListListener, which also yields StoreItem pages.
	 */
	@Override
	public void queryAgentList(
			InvokeListener<ListResultWrapper<StoreItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String vipSn,
			String city, String district, String industryId, String latitude,
			String longitude, String agentName, String distance, String flag,
			String orderbyfiled) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY019new");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("vipSN", Encryptor.encode(vipSn));
			if (agentSn != null) {
				uploadData.put("agentSN", Encryptor.encode(agentSn));
			}
			if (city != null) {
				uploadData.put("city", Encryptor.encode(city));
			}
			if (district != null) {
				uploadData.put("district", Encryptor.encode(district));
			}
			if (industryId != null) {
				uploadData.put("catId", Encryptor.encode(industryId));
			}
			if (latitude != null) {
				uploadData.put("coordinates_x", Encryptor.encode(longitude));
			}
			if (longitude != null) {
				uploadData.put("coordinates_y", Encryptor.encode(latitude));
			}
			if (agentName != null) {
				uploadData.put("agentName", Encryptor.encode(agentName));
			}
			if (distance != null) {
				uploadData.put("meter", Encryptor.encode(distance));
			}
			if (flag != null) {
				uploadData.put("flag", Encryptor.encode(flag));
			}
			if (orderbyfiled != null) {
				uploadData.put("orderbyfiled", Encryptor.encode(orderbyfiled));
			}
			// Logged after encoding, so the log shows encoded values next to the plain cmdId.
			LogCat.v("queryAgentList", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super
				.invoke(new AgentListListener(invokeListener), uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY034 takes at most one parameter; with a null agentSn only cmdId and checkCode are
	 * sent. MarketTypeListener turns the reply into MarketItem entries.
	 */
	@Override
	public void queryMarketType(
			InvokeListener<ListResultWrapper<MarketItem>> invokeListener,
			String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY034");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			if (agentSn != null) {
				uploadData.put("agentSN", Encryptor.encode(agentSn));
			}

			LogCat.v("queryMarketType", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super
				.invoke(new MarketTypeListener(invokeListener), uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY035 for the mall categories of one agent; unlike queryMarketType, agentSN is put
	 * without a null check, so a null agentSn is handed straight to Encryptor.encode.
	 */
	@Override
	public void queryMallCategory(
			InvokeListener<ListResultWrapper<MallCategoryItem>> invokeListener,
			String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY035");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentSN", Encryptor.encode(agentSn));

			LogCat.v("queryMallCategory", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super
				.invoke(new MallCategoryListener(invokeListener), uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY020 pages through the actions of one agent; the reply is parsed by an inline
	 * batch-list handler.
	 */
	@Override
	public void queryActionList(
			InvokeListener<ListResultWrapper<ActionItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY020");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("agentSN", Encryptor.encode(agentSn));
			LogCat.v("queryActionList", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(
				new WebServiceBatchLoadListHandler<ActionItem>(invokeListener) {
					// Builds one ActionItem from one reply element. Each of the seven keys is read
					// with getString, which throws JSONException when a key is absent, so every
					// element must carry activeid through activepic; each value is decoded before
					// it is stored.
					@Override
					protected ActionItem parseItem(JSONObject jsonItem)
							throws JSONException {
						ActionItem entryItem = new ActionItem();
						entryItem.setActionId(Encryptor.decode(jsonItem
								.getString("activeid")));
						entryItem.setActionTitle(Encryptor.decode(jsonItem
								.getString("activetitle")));
						entryItem.setActionContent(Encryptor.decode(jsonItem
								.getString("activetext")));
						entryItem.setActionState(Encryptor.decode(jsonItem
								.getString("activestate")));
						entryItem.setActionStartDate(Encryptor.decode(jsonItem
								.getString("activebegdate")));
						entryItem.setActionEndDate(Encryptor.decode(jsonItem
								.getString("activeenddate")));
						entryItem.setActionPic(Encryptor.decode(jsonItem
								.getString("activepic")));
						return entryItem;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY043 lists activities by page, with optional city, district and type filters; flag
	 * is always sent as encoded "0" and cannot be set by the caller.
	 */
	@Override
	public void queryActivityList(
			InvokeListener<ListResultWrapper<ActivityItem>> invokeListener,
			int pageSize, int pageNumber, String cityId, String districtId,
			String activeType) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY043");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			// TextUtils.isEmpty treats null and "" alike, so an empty filter is left out entirely
			// rather than sent as an empty value. The key names differ from queryStoreList: cityid
			// here, city there.
			if (!TextUtils.isEmpty(cityId)) {
				uploadData.put("cityid", Encryptor.encode(cityId));
			}
			if (!TextUtils.isEmpty(districtId)) {
				uploadData.put("district", Encryptor.encode(districtId));
			}
			if (!TextUtils.isEmpty(activeType)) {
				uploadData.put("activetype", Encryptor.encode(activeType));
			}
			uploadData.put("flag", Encryptor.encode("0"));
			LogCat.v("queryActivityList", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(
				new WebServiceBatchLoadListHandler<ActivityItem>(
						invokeListener) {
					// Eleven keys are required in each element, and activetype is the only
					// optional one.
					@Override
					protected ActivityItem parseItem(JSONObject jsonItem)
							throws JSONException {
						ActivityItem entryItem = new ActivityItem();
						entryItem.setAgentSn(Encryptor.decode(jsonItem
								.getString("agent_sn")));
						entryItem.setSpaceStyle(Encryptor.decode(jsonItem
								.getString("spacestyle")));
						entryItem.setAgentName(Encryptor.decode(jsonItem
								.getString("agent_name")));
						entryItem.setAgentShortName(Encryptor.decode(jsonItem
								.getString("agent_short_name")));
						entryItem.setAgentPic(Encryptor.decode(jsonItem
								.getString("agentpic")));
						entryItem.setActiveTitle(Encryptor.decode(jsonItem
								.getString("active_title")));
						entryItem.setActivePic(Encryptor.decode(jsonItem
								.getString("active_pic")));
						entryItem.setActiveDes(Encryptor.decode(jsonItem
								.getString("active_text")));
						entryItem.setOpDate(Encryptor.decode(jsonItem
								.getString("active_statedate")));
						entryItem.setBeginDate(Encryptor.decode(jsonItem
								.getString("active_begdate")));
						entryItem.setEndDate(Encryptor.decode(jsonItem
								.getString("active_enddate")));
						// has() guards the one field the server may leave out; without it
						// getString would throw JSONException out of parseItem. When the key is
						// absent, the entry keeps whatever activeType ActivityItem starts with.
						if (jsonItem.has("activetype")) {
							entryItem.setActiveType(Encryptor.decode(jsonItem.getString("activetype")));
						}

						return entryItem;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY041 lists the discount offers of an agent, optionally narrowed by shop and book
	 * type; publictype is always sent as encoded "1".
	 */
	@Override
	public void queryDiscountList(
			InvokeListener<ListResultWrapper<AgentDiscount>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String shopid,
			String bookType) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY041");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			// Unlike shopid and bookType below, agentsn is put unconditionally.
			uploadData.put("agentsn", Encryptor.encode(String.valueOf(agentSn)));
			if (shopid != null) {
				uploadData.put("shopid", Encryptor.encode(shopid));
			}
			if (bookType != null) {
				uploadData.put("bookType", Encryptor.encode(bookType));
			}
			uploadData.put("publictype", Encryptor.encode("1"));
			LogCat.v("queryDiscountList", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(
				new WebServiceBatchLoadListHandler<AgentDiscount>(
						invokeListener) {
					// Maps one discount element to an AgentDiscount; all sixteen keys are read
					// with getString and must be present. The server key booKMoney has a capital K
					// and has to match exactly, because org.json keys are case-sensitive.
					@Override
					protected AgentDiscount parseItem(JSONObject jsonItem)
							throws JSONException {
						AgentDiscount entryItem = new AgentDiscount();
						entryItem.setShopId(Encryptor.decode(jsonItem
								.getString("shopid")));
						entryItem.setActiveId(Encryptor.decode(jsonItem
								.getString("activeid")));
						entryItem.setActiveName(Encryptor.decode(jsonItem
								.getString("activename")));
						entryItem.setActiveBeginDate(Encryptor.decode(jsonItem
								.getString("begdate")));
						entryItem.setActiveEndDate(Encryptor.decode(jsonItem
								.getString("enddate")));
						entryItem.setActiveDes(Encryptor.decode(jsonItem
								.getString("activedesc")));
						entryItem.setBookId(Encryptor.decode(jsonItem
								.getString("bookid")));
						entryItem.setBookName(Encryptor.decode(jsonItem
								.getString("booktypename")));
						entryItem.setBookBuyType(Encryptor.decode(jsonItem
								.getString("booktype")));
						entryItem.setBookPrice(Encryptor.decode(jsonItem
								.getString("booKMoney")));

						entryItem.setBookBuyType(Encryptor.decode(jsonItem
								.getString("buyflagName")));
						entryItem.setBookBuyMoney(Encryptor.decode(jsonItem
								.getString("buymoney")));
						entryItem.setMinSaleMoney(Encryptor.decode(jsonItem
								.getString("minSaleMoney")));

						entryItem.setBookBeginDate(Encryptor.decode(jsonItem
								.getString("bookbegdate")));
						entryItem.setBookEndDate(Encryptor.decode(jsonItem
								.getString("bookenddate")));
						entryItem.setBuyType(Encryptor.decode(jsonItem
								.getString("buyflag")));
						return entryItem;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY022 pages through comments for one agent and city; agentSN and cityid are both put
	 * unconditionally.
	 */
	@Override
	public void queryCommentList(
			InvokeListener<ListResultWrapper<CommentItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String cityId) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY022");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("agentSN", Encryptor.encode(agentSn));
			uploadData.put("cityid", Encryptor.encode(cityId));
			LogCat.v("queryCommentList", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceBatchLoadListHandler<CommentItem>(
				invokeListener) {
			// Maps one comment element to a CommentItem; all seventeen keys must be present. The
			// three ratings arrive as sort1, sort2 and sort3 and are stored as service,
			// environment and performance in that order; these are the same key names
			// updateComment uses when posting.
			@Override
			protected CommentItem parseItem(JSONObject jsonItem)
					throws JSONException {
				CommentItem entryItem = new CommentItem();
				entryItem.setCommentId(Encryptor.decode(jsonItem
						.getString("haopingid")));
				entryItem.setVipSn(Encryptor.decode(jsonItem
						.getString("vipsn")));
				entryItem.setVipSnName(Encryptor.decode(jsonItem
						.getString("vipsnname")));
				entryItem.setCommentContent(Encryptor.decode(jsonItem
						.getString("haopingtext")));
				entryItem.setItemId(Encryptor.decode(jsonItem
						.getString("itemid")));
				entryItem.setItemName(Encryptor.decode(jsonItem
						.getString("itemname")));
				entryItem.setState(Encryptor.decode(jsonItem
						.getString("state")));
				entryItem.setStateName(Encryptor.decode(jsonItem
						.getString("statename")));
				entryItem.setCommentService(Encryptor.decode(jsonItem
						.getString("sort1")));
				entryItem.setCommentEnvironment(Encryptor.decode(jsonItem
						.getString("sort2")));
				entryItem.setCommentPerformance(Encryptor.decode(jsonItem
						.getString("sort3")));
				entryItem.setCommentDate(Encryptor.decode(jsonItem
						.getString("haopingdate")));
				entryItem.setAgentName(Encryptor.decode(jsonItem
						.getString("agent_name")));
				entryItem.setVipIcon(Encryptor.decode(jsonItem
						.getString("vipico")));
				entryItem.setAgentSn(Encryptor.decode(jsonItem
						.getString("agent_sn")));
				entryItem.setAgentShortName(Encryptor.decode(jsonItem
						.getString("shortname")));
				entryItem.setSpaceType(Encryptor.decode(jsonItem
						.getString("spacestyle")));
				return entryItem;
			}

		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY042 posts a comment for a member about an agent. agent_sn and vipsn are always
	 * put, and each other field is sent only when non-null. Key spelling here uses underscores
	 * (agent_sn, haoping_text, item_id), unlike the query commands, so keys cannot be copied
	 * across commands.
	 */
	@Override
	public void updateComment(InvokeListener<OperationResult> invokeListener,
			String agentSn, String vipSn, String vipName, String vipPic,
			String commentText, String itemId, String itemName, String sort1,
			String sort2, String sort3) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY042");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agent_sn", Encryptor.encode(agentSn));
			uploadData.put("vipsn", Encryptor.encode(vipSn));
			// Null-checked only, so an empty name or text is still sent as an encoded empty value.
			if (vipName != null) {
				uploadData.put("vipsnname", Encryptor.encode(vipName));
			}
			if (vipPic != null) {
				uploadData.put("vipsnpic", Encryptor.encode(vipPic));
			}
			if (commentText != null) {
				uploadData.put("haoping_text", Encryptor.encode(commentText));
			}
			if (itemId != null) {
				uploadData.put("item_id", Encryptor.encode(itemId));
			}
			if (itemName != null) {
				uploadData.put("item_name", Encryptor.encode(itemName));
			}
			if (sort1 != null) {
				uploadData.put("sort1", Encryptor.encode(sort1));
			}
			if (sort2 != null) {
				uploadData.put("sort2", Encryptor.encode(sort2));
			}
			if (sort3 != null) {
				uploadData.put("sort3", Encryptor.encode(sort3));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<OperationResult>(invokeListener) {
			// Reads result and descript from the top level of the reply, decodes both and wraps
			// them as an OperationResult; if either key is missing, getString throws
			// JSONException.
			@Override
			protected OperationResult handleResult(JSONObject result)
					throws JSONException {

				String opResult = Encryptor
						.decode(result.getString("result"));
				String opMessage = Encryptor.decode(result.getString("descript"));
				return new OperationResult(opResult,
						opMessage);
			}
		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * 
	 * @param invokeListener
	 * @param activeId
	 *            优惠卡id
	 * @param shopId
	 *            商户 id
	 * @param opUser
	 * @param vipMobile
	 *            用户手机号
	 * @param vipPwd
	 *            用户密码
	 * @param releaseType
	 *            收费赠送种类
	 * @see com.gl.service.StoreService#getDiscountCard(com.gl.webservice.InvokeListener,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void getDiscountCard(
			InvokeListener<OperationResult> invokeListener, String activeId,
			String shopId, String opUser, String vipMobile, String vipPwd,
			String releaseType) {
		// Command HY045 claims a discount card: the activity and shop ids are always put, while
		// operator, member phone, password and release type are put only when non-null.
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY045");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("aciveid", Encryptor.encode(activeId));
			uploadData.put("shopid", Encryptor.encode(shopId));
			if (opUser != null) {
				uploadData.put("opUser", Encryptor.encode(opUser));
			}
			if (vipMobile != null) {
				// vipMobile goes out under vipsaleid, the same key queryDiscountHistory uses for
				// the member phone.
				uploadData.put("vipsaleid", Encryptor.encode(vipMobile));
			}
			if (vipPwd != null) {
				uploadData.put("vippassord", Encryptor.encode(vipPwd));
			}
			if (releaseType != null) {
				uploadData.put("publictype", Encryptor.encode(releaseType));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<OperationResult>(invokeListener) {
			// Same result handling as updateComment: the decoded result and descript become an
			// OperationResult.
			@Override
			protected OperationResult handleResult(JSONObject result)
					throws JSONException {

				String opResult = Encryptor
						.decode(result.getString("result"));
				String opMessage = Encryptor.decode(result.getString("descript"));
				return new OperationResult(opResult,
						opMessage);
			}
		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");

	}

	/**
	 * Command HY046 pages through a member's discount history. It shares its command and payload
	 * with queryMyDiscountList and differs only in the result type: a ListResultWrapper built by
	 * the inline handler here, a plain List from DiscountListListener there.
	 */
	@Override
	public void queryDiscountHistory(
			InvokeListener<ListResultWrapper<DiscountItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String vipMobile,
			String discountState) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY046");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			// agentsn and state narrow the query only when non-null, while vipsaleid, the member
			// phone, is always put.
			if (agentSn != null) {
				uploadData.put("agentsn", Encryptor.encode(agentSn));
			}
			uploadData.put("vipsaleid", Encryptor.encode(vipMobile));
			if (discountState != null) {
				uploadData.put("state", Encryptor.encode(discountState));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(
				new WebServiceBatchLoadListHandler<DiscountItem>(
						invokeListener) {
					// Maps one history element. The server's statename text is stored as the
					// exchange type and agentname as the gaining agent, so no code lookup happens
					// on this side; all five keys must be present.
					@Override
					protected DiscountItem parseItem(JSONObject jsonItem)
							throws JSONException {
						DiscountItem entryItem = new DiscountItem();
						entryItem.setDiscountType(Encryptor.decode(jsonItem
								.getString("booktype")));
						entryItem.setGainTime(Encryptor.decode(jsonItem
								.getString("drawdate")));
						entryItem.setGainAgent(Encryptor.decode(jsonItem
								.getString("agentname")));
						entryItem.setDiscountPrice(Encryptor.decode(jsonItem
								.getString("bookmoney")));
						entryItem.setExchangeType(Encryptor.decode(jsonItem
								.getString("statename")));
						return entryItem;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Builds the same HY046 payload as queryDiscountHistory line for line; DiscountListListener
	 * turns the reply into a plain List, so the caller gets no paging wrapper.
	 */
	@Override
	public void queryMyDiscountList(
			InvokeListener<List<DiscountItem>> invokeListener, int pageSize,
			int pageNumber, String agentSn, String vipMobile,
			String discountState) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY046");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			if (agentSn != null) {
				uploadData.put("agentsn", Encryptor.encode(agentSn));
			}
			uploadData.put("vipsaleid", Encryptor.encode(vipMobile));
			if (discountState != null) {
				uploadData.put("state", Encryptor.encode(discountState));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.invoke(new DiscountListListener(invokeListener), uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY050 submits a payment. Agent, member, amount, payment object and operation type
	 * are always put; operator id, operator name and the original voucher id are put only when
	 * non-null.
	 */
	@Override
	public void payPeaPrice(
			InvokeListener<OperationResult> invokeListener, String agentSn,
			String VipSn, String saleMoney, String payType, String optype,
			String opUserId, String opUserName, String orivoucherId) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY050");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentsn", Encryptor.encode(agentSn));
			uploadData.put("vipsn", Encryptor.encode(VipSn));
			// saleMoney is sent as the caller gives it, encoded but never parsed or range-checked
			// here.
			uploadData.put("salemoney", Encryptor.encode(saleMoney));
			// payType is sent under the key object.
			uploadData.put("object", Encryptor.encode(payType));
			uploadData.put("optype", Encryptor.encode(optype));
			if (opUserId != null) {
				uploadData.put("opuserID", Encryptor.encode(opUserId));
			}
			if (opUserName != null) {
				uploadData.put("opusername", Encryptor.encode(opUserName));
			}
			if (orivoucherId != null) {
				uploadData.put("orivoucherID", Encryptor.encode(orivoucherId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		}

		// Same result handling as updateComment: the decoded result and descript become an
		// OperationResult.
		super.invoke(new WebServiceHandler<OperationResult>(invokeListener) {
			@Override
			protected OperationResult handleResult(JSONObject result)
					throws JSONException {

				String opResult = Encryptor
						.decode(result.getString("result"));
				String opMessage = Encryptor.decode(result.getString("descript"));
				return new OperationResult(opResult,
						opMessage);
			}
		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY047 fetches one member's balances at an agent; the member number goes out as
	 * glvipsn rather than vipsn.
	 */
	@Override
	public void getUserPeaInfo(
			InvokeListener<UserValueItem> invokeListener, String vipSn,
			String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY047");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentsn", Encryptor.encode(agentSn));
			uploadData.put("glvipsn", Encryptor.encode(vipSn));

		} catch (JSONException e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			this.invokeListener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<UserValueItem>(invokeListener) {
			// Reads three balance fields from the top level of the reply rather than from a list:
			// integral, commMoney and YHDMoney feed setIntegral, setCommPrice and setGlCoin, and
			// all three must be present.
			@Override
			protected UserValueItem handleResult(JSONObject result)
					throws JSONException {
				UserValueItem item = new UserValueItem();
				item.setIntegral(Encryptor.decode(result
						.getString("integral")));
				item.setCommPrice(Encryptor.decode(result
						.getString("commMoney")));
				item.setGlCoin(Encryptor.decode(result
						.getString("YHDMoney")));
				return item;
			}
		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY051 for the member levels of one agent; MemberLevelListener yields a plain List
	 * rather than a paged wrapper.
	 */
	@Override
	public void queryMemberLevelInfo(
			InvokeListener<List<MemberLevelEntry>> invokeListener, String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY051");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentSN", Encryptor.encode(agentSn));
			LogCat.v("queryMemberLevelInfo", uploadData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super
				.invoke(new MemberLevelListener(invokeListener), uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY089 pages through the gift activities of one agent. agentSN and activetype are put
	 * unconditionally, and appflag only when activeFlag is non-empty.
	 */
	@Override
	public void queryAgentGiftInfo(
			InvokeListener<ListResultWrapper<ActivityItem>> invokeListener,
			int pageSize, int pageNumber, String agentSn, String activeType,
			String activeFlag, String cityCode) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY089");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("agentSN", Encryptor.encode(agentSn));
			uploadData.put("activetype", Encryptor.encode(activeType));
			uploadData.put("city", Encryptor.encode("77"));
			if (!TextUtils.isEmpty(activeFlag)) {
				uploadData.put("appflag", Encryptor.encode(activeFlag));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.invoke(
				new WebServiceBatchLoadListHandler<ActivityItem>(
						invokeListener) {
					// Reuses ActivityItem for gift data but reads a different key set than
					// queryActivityList (activeid, activename, agentsn without underscores) and
					// fills the gift money, gift type and flag fields; all nine keys must be
					// present.
					@Override
					protected ActivityItem parseItem(JSONObject jsonItem)
							throws JSONException {
						ActivityItem entryItem = new ActivityItem();

						entryItem.setActiveId(Encryptor.decode(jsonItem
								.getString("activeid")));
						entryItem.setActiveTitle(Encryptor.decode(jsonItem
								.getString("activename")));
						entryItem.setAgentSn(Encryptor.decode(jsonItem
								.getString("agentsn")));
						entryItem.setAgentName(Encryptor.decode(jsonItem
								.getString("agentname")));
						entryItem
								.setBeginDate(Encryptor.decode(jsonItem
										.getString("begdate")));
						entryItem
								.setEndDate(Encryptor.decode(jsonItem
										.getString("enddate")));
						entryItem.setGiftMoney(Encryptor.decode(jsonItem
								.getString("giftmoney")));
						entryItem.setGiftType(Encryptor.decode(jsonItem
								.getString("gifttype")));
						entryItem.setActiveFlag(Encryptor.decode(jsonItem
								.getString("appflagcode")));
						return entryItem;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY090 pages through products of one sale type, with optional name, city, district
	 * and industry filters and a sort key. type and sort are always put; the four filters use
	 * TextUtils.isEmpty, so null and empty strings are both left out. querySalesProduct builds the
	 * same payload under HY091.
	 */
	@Override
	public void querySpecialProduct(
			InvokeListener<ListResultWrapper<SpecailProductItem>> invokeListener,
			int pageSize, int pageNumber, String saleType, String itemName,
			String cityId, String districtId, String industryId, String orderBy) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY090");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("type", Encryptor.encode(saleType));
			if(!TextUtils.isEmpty(itemName)){
				uploadData.put("itemname", Encryptor.encode(itemName));
			}
			if(!TextUtils.isEmpty(cityId)){
				uploadData.put("city", Encryptor.encode(cityId));
			}
			if(!TextUtils.isEmpty(districtId)){
				uploadData.put("district", Encryptor.encode(districtId));
			}
			if(!TextUtils.isEmpty(industryId)){
				uploadData.put("catinfo", Encryptor.encode(industryId));
			}
			
			uploadData.put("sort", Encryptor.encode(orderBy));
		} catch (JSONException e) {
			e.printStackTrace();
			// On a build error, this method reports to its own invokeListener parameter through
			// failInvoke, passing the exception message.
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super
				.invoke(
						new WebServiceBatchLoadListHandler<SpecailProductItem>(
								invokeListener) {

							private String itemImagePrefix;

							// Delegates straight to the base handler, so the page wrapper is built
							// the same way as in the other batch-list queries.
							@Override
							protected ListResultWrapper<SpecailProductItem> handleResult(
									JSONObject result) throws JSONException {

								return super.handleResult(result);
							}

							// Eight keys are required in every element, and the specialtype block
							// reads two more depending on its value.
							@Override
							protected SpecailProductItem parseItem(
									JSONObject jsonItem) throws JSONException {
								SpecailProductItem entryItem = new SpecailProductItem();
								entryItem.setItemSn(Encryptor.decode(jsonItem
										.getString("itemsn")));
								entryItem.setItemId(Encryptor.decode(jsonItem
										.getString("itemId")));
								entryItem.setItemName(Encryptor.decode(jsonItem
										.getString("itemname")));
								entryItem.setItemPrice(Encryptor
										.decode(jsonItem
												.getString("itemprice")));
								entryItem.setAgentSn(Encryptor.decode(jsonItem
										.getString("agentsn")));
								entryItem.setAgentName(Encryptor.decode(jsonItem
										.getString("agentname")));
								entryItem.setSpaceType(Encryptor.decode(jsonItem
										.getString("spacestyle")));
								entryItem.setItemPic(
												Encryptor.decode(jsonItem
														.getString("itemmainimage")));
								// Elements without specialtype are plain products, so no special
								// price, end time or limit is set on them.
								if(jsonItem.has("specialtype")){
									String specialType = Encryptor.decode(jsonItem
											.getString("specialtype"));
									entryItem.setSpecialType(specialType);
									// "0" selects a time-limited offer read from activeendtime;
									// any other value, for example "1", and a null decode as well,
									// since the literal is the receiver of equals, selects a
									// quantity-limited offer read from itemnum. Either way,
									// itemspecialprice is required once specialtype is present.
									if("0".equals(specialType)){
										entryItem.setEndTime(Encryptor.decode(jsonItem
												.getString("activeendtime")));
									} else {
										entryItem.setLimitNum(Encryptor.decode(jsonItem
												.getString("itemnum")));
									}
									entryItem.setItemSpecialPrice(Encryptor.decode(jsonItem
											.getString("itemspecialprice")));
								}
								return entryItem;
							}
						}, uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY091, with the same parameters, payload and per-item parsing as
	 * querySpecialProduct; only the command id differs, so a key change in one method should be
	 * checked against the other.
	 */
	@Override
	public void querySalesProduct(
			InvokeListener<ListResultWrapper<SpecailProductItem>> invokeListener,
			int pageSize, int pageNumber, String saleType, String itemName,
			String cityId, String districtId, String industryId, String orderBy) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY091");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("type", Encryptor.encode(saleType));
			if(!TextUtils.isEmpty(itemName)){
				uploadData.put("itemname", Encryptor.encode(itemName));
			}
			if(!TextUtils.isEmpty(cityId)){
				uploadData.put("city", Encryptor.encode(cityId));
			}
			if(!TextUtils.isEmpty(districtId)){
				uploadData.put("district", Encryptor.encode(districtId));
			}
			if(!TextUtils.isEmpty(industryId)){
				uploadData.put("catinfo", Encryptor.encode(industryId));
			}
			
			uploadData.put("sort", Encryptor.encode(orderBy));
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super
				.invoke(
						new WebServiceBatchLoadListHandler<SpecailProductItem>(
								invokeListener) {

							private String itemImagePrefix;

							// Returns the base result unchanged, as in querySpecialProduct.
							@Override
							protected ListResultWrapper<SpecailProductItem> handleResult(
									JSONObject result) throws JSONException {

								return super.handleResult(result);
							}

							@Override
							protected SpecailProductItem parseItem(
									JSONObject jsonItem) throws JSONException {
								SpecailProductItem entryItem = new SpecailProductItem();
								entryItem.setItemSn(Encryptor.decode(jsonItem
										.getString("itemsn")));
								entryItem.setItemId(Encryptor.decode(jsonItem
										.getString("itemId")));
								entryItem.setItemName(Encryptor.decode(jsonItem
										.getString("itemname")));
								entryItem.setItemPrice(Encryptor
										.decode(jsonItem
												.getString("itemprice")));
								entryItem.setAgentSn(Encryptor.decode(jsonItem
										.getString("agentsn")));
								entryItem.setAgentName(Encryptor.decode(jsonItem
										.getString("agentname")));
								entryItem.setSpaceType(Encryptor.decode(jsonItem
										.getString("spacestyle")));
								entryItem.setItemPic(
												Encryptor.decode(jsonItem
														.getString("itemmainimage")));
								if(jsonItem.has("specialtype")){
									String specialType = Encryptor.decode(jsonItem
											.getString("specialtype"));
									entryItem.setSpecialType(specialType);
									// Same branch as in querySpecialProduct: "0" reads
									// activeendtime, and anything else, including a null decode,
									// reads itemnum.
									if("0".equals(specialType)){
										entryItem.setEndTime(Encryptor.decode(jsonItem
												.getString("activeendtime")));
									} else {
										entryItem.setLimitNum(Encryptor.decode(jsonItem
												.getString("itemnum")));
									}
									entryItem.setItemSpecialPrice(Encryptor.decode(jsonItem
											.getString("itemspecialprice")));
								}
								return entryItem;
							}
						}, uploadData,
						"http://vipapp.example/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"http://vipapp.example/gdVipAppService/gdVipAppService",
						"vipMethod");
	}

	/**
	 * Command HY095 for one agent's photos; AgentPhotoListListener returns them as a plain List of
	 * AgentShowItem.
	 */
	@Override
	public void queryAgentPhoto(
			InvokeListener<List<AgentShowItem>> invokeListener, String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY095");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentsn", Encryptor.encode(agentSn));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.invoke(new AgentPhotoListListener(invokeListener), uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command HY092 for one agent's guide; the reply is a single object rather than a list.
	 */
	@Override
	public void queryAgentGuide(
			InvokeListener<AgentShowItem> invokeListener, String agentSn) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "HY092");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("agentsn", Encryptor.encode(agentSn));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.invoke(new WebServiceHandler<AgentShowItem>(invokeListener) {
			// ruletitle and rulecontent are read from the top level of the reply and must both be
			// present.
			@Override
			protected AgentShowItem handleResult(JSONObject result)
					throws JSONException {
				AgentShowItem item = new AgentShowItem();
				item.setTitle(Encryptor.decode(result.getString("ruletitle")));
				item.setShowText(Encryptor.decode(result
						.getString("rulecontent")));
				return item;
			}
		}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Command GD004 pages through events for one member; the parameter order puts vipSn before
	 * pageSize and pageNumber, unlike the other paged queries here.
	 */
	@Override
	public void queryEventList(InvokeListener<ListResultWrapper<EventItem>> invokeListener, String vipSn, 
			int pageSize, int pageNumber) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "GD004");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("curPage", Encryptor.encode(String
					.valueOf(pageNumber)));
			uploadData.put("pageSize", Encryptor.encode(String
					.valueOf(pageSize)));
			uploadData.put("vipSN", Encryptor.encode(vipSn));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(
				new WebServiceBatchLoadListHandler<EventItem>(invokeListener) {

					// Returns the base result unchanged; parseItem below supplies each EventItem.
					@Override
					protected ListResultWrapper<EventItem> handleResult(
							JSONObject result) throws JSONException {

						return super.handleResult(result);
					}

					// All five keys are required, and no per-item default is applied.
					@Override
					protected EventItem parseItem(JSONObject jsonItem)
							throws JSONException {

						EventItem obj = new EventItem();
						obj.setActivename(Encryptor.decode(jsonItem.getString("activename")));
						obj.setDate(Encryptor.decode(jsonItem.getString("date")));
						obj.setAgentname(Encryptor.decode(jsonItem.getString("agentname")));
						obj.setAgentaddress(Encryptor.decode(jsonItem.getString("agentaddress")));
						obj.setIteminfo(Encryptor.decode(jsonItem.getString("iteminfo")));
						return obj;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
		
	}

	/**
	 * Command GD005 sends a single activecheckcode and gets back an unpaged list of events.
	 */
	@Override
	public void shakeEventActivity(InvokeListener<List<EventItem>> invokeListener, String activecheckcode) {
		JSONObject uploadData = new JSONObject();
		try {
			uploadData.put("cmdId", "GD005");
			uploadData.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			uploadData.put("activecheckcode", Encryptor.encode(activecheckcode));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the single-result WebServiceHandler and walks the list array itself instead of
		// using a batch-list handler, so no page wrapper is produced.
		super.invoke(
				new WebServiceHandler<List<EventItem>>(invokeListener) {
					
					@Override
					protected List<EventItem> handleResult(JSONObject result)
							throws JSONException {
						
						// getJSONArray throws JSONException if the reply has no list key; an empty
						// array yields an empty list.
						JSONArray listItems = result.getJSONArray("list");
						int itemCount = listItems.length();
						// Sized to the array, so three elements fill a list of capacity three
						// without growing it.
						List<EventItem> list = new ArrayList<EventItem>(itemCount);

						for (int i = 0; i < itemCount; i += 1) {
							JSONObject item = listItems.getJSONObject(i);

							EventItem obj = new EventItem();
							obj.setActiveTypeName(Encryptor.decode(item.getString("activetypename")));
							obj.setKeyCode(Encryptor.decode(item.getString("keycode")));
							obj.setCheckCode(Encryptor.decode(item.getString("checkcode")));
							obj.setAgentname(Encryptor.decode(item.getString("agentname")));
							obj.setIteminfo(Encryptor.decode(item.getString("iteminfo")));
							// canPlay is kept as decoded text, and nothing here interprets it.
							obj.setCanPlay(Encryptor.decode(item.getString("canPlay")));
							
							list.add(obj);
						}
						return list;
					}
				}, uploadData,
				"http://vipapp.example/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"http://vipapp.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	
}
