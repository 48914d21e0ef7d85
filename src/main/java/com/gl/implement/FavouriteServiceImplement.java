/*
 * Sends favourite-product and favourite-store requests to a VIP web service and parses the
 * replies. Each method first fills a JSONObject with a command id, a check code and its arguments,
 * every value except the command id passed through Encryptor.encode. It then hands that object to
 * AbstractService.invoke with an anonymous handler, the same endpoint strings and the method name
 * "vipMethod". The two list queries use WebServiceBatchLoadListHandler with a parseItem per
 * element. The add and delete calls use WebServiceHandler and map the reply's "result" and
 * "descript" to an OperationResult delivered through the InvokeListener.
 */
package com.gl.implement;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;
import com.gl.entry.FavoriteItem;
import com.gl.entry.OperationResult;
import com.gl.service.FavouriteService;
import com.gl.webservice.AbstractService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;
import com.gl.webservice.WebServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteServiceImplement extends AbstractService implements FavouriteService {
	/**
	 * Requests one page of a user's favourite products; pageNumber and pageSize are turned into
	 * strings and encoded rather than sent as JSON numbers.
	 */
	@Override
	public void queryFavouriteProductList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageSize,
			int pageNumber, String userId) {
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY011");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("userId", Encryptor.encode(userId));
			invoke.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			invoke.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			// The logged object already holds the encoded values, since each field is encoded as
			// it is put.
			LogCat.v("queryFavouriteProductList", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// Both catch branches report the same way, passing the exception and its message to
			// the listener.
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceBatchLoadListHandler<FavoriteItem>(listener) {
			@Override
			protected FavoriteItem parseItem(JSONObject item) throws JSONException {
				// Product entries fill the goods fields of FavoriteItem; the server's "integral"
				// value is stored through setGoodsLdPrice and "goodsminthumb" becomes the
				// thumbnail.
				FavoriteItem entryItem = new FavoriteItem();
				entryItem.setGoodsId(Encryptor.decode(item.getString("goodsid")));
				entryItem.setGoodsName(Encryptor.decode(item.getString("goodsname")));
				entryItem.setMarketPrice(Encryptor.decode(item.getString("marketprice")));
				entryItem.setGoodsLdPrice(Encryptor.decode(item.getString("integral")));
				entryItem.setGoodsThumb(Encryptor.decode(item.getString("goodsminthumb")));
				return entryItem;
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Uses the same paging as the product list but is keyed by vipSn instead of userId;
	 * coordinates are optional and sent only when non-null, longitude as coordinates_x and
	 * latitude as coordinates_y.
	 */
	@Override
	public void queryFavouriteStoreList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageSize,
			int pageNumber, String vipSn, String longitude, String latitude) {
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY024");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("vipSN", Encryptor.encode(vipSn));
			invoke.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			invoke.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			if (longitude != null) {
				// String.valueOf on a String returns that same string, so this simply encodes the
				// longitude text.
				invoke.put("coordinates_x", Encryptor.encode(String.valueOf(longitude)));
			}
			if (latitude != null) {
				invoke.put("coordinates_y", Encryptor.encode(String.valueOf(latitude)));
			}
			LogCat.v("queryFavouriteStoreList", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceBatchLoadListHandler<FavoriteItem>(listener) {
			@Override
			protected FavoriteItem parseItem(JSONObject item) throws JSONException {
				// Store entries fill the agent, space and integral fields of the same FavoriteItem
				// class used for products; this parser sets none of the goods fields.
				FavoriteItem entryItem = new FavoriteItem();
				entryItem.setAgentsn(Encryptor.decode(item.getString("agentsn")));
				entryItem.setAgentname(Encryptor.decode(item.getString("agentname")));
				entryItem.setAgentDistance(Encryptor.decode(item.getString("distance")));
				entryItem.setAgentPic(Encryptor.decode(item.getString("agent_pic")));
				entryItem.setAgentShortName(Encryptor.decode(item.getString("agent_short_name")));
				entryItem.setSpaceStyle(Encryptor.decode(item.getString("spacestyle")));
				entryItem.setCbdName(Encryptor.decode(item.getString("areaname")));
				entryItem.setAgentDistance(Encryptor.decode(item.getString("distance")));
				entryItem.setUserPea(Encryptor.decode(item.getString("integral")));
				entryItem.setFlag(Encryptor.decode(item.getString("flag")));
				entryItem.setUserSpace(Encryptor.decode(item.getString("canusespace")));
				return entryItem;
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Adds a product for userId; agentSN is put only when agentSn is non-null, so the request may
	 * omit it.
	 */
	@Override
	public void addFavouriteProduct(final InvokeListener<OperationResult> listener, String userId, String goodsId,
			String agentSn) {
		
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY029");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("userId", Encryptor.encode(userId));
			invoke.put("goodsId", Encryptor.encode(goodsId));
			if(agentSn!=null){
				invoke.put("agentSN", Encryptor.encode(agentSn));
			}
			LogCat.v("addFavouriteProduct", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				// Both "result" and "descript" must be present in the reply or getString throws
				// JSONException; the decoded strings go into the OperationResult unchecked.
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Unlike the other methods here, every argument is put without a null check and no request log
	 * is written.
	 */
	@Override
	public void addFavouriteStore(InvokeListener<OperationResult> listener, String vipSn, String agentSn, String vipName,
			String vipPic, String agentName, String mobilePhone) {
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY030");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("vipSN", Encryptor.encode(vipSn));
			invoke.put("vipName", Encryptor.encode(vipName));
			invoke.put("vipPic", Encryptor.encode(vipPic));
			invoke.put("agentSN", Encryptor.encode(agentSn));
			invoke.put("agentName", Encryptor.encode(agentName));
			invoke.put("mobilephone", Encryptor.encode(mobilePhone));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult, opMessage);
				// Besides the usual result pair, this reply must carry "className", "integral" and
				// "otherVIP", decoded into the three attach-data slots in that order; a missing
				// one fails the whole parse.
				operationResult.setAttachData(Encryptor.decode(jsonResult.getString("className")));
				operationResult.setAttachData1(Encryptor.decode(jsonResult.getString("integral")));
				operationResult.setAttachData2(Encryptor.decode(jsonResult.getString("otherVIP")));
				return operationResult;
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * recId, goodsId and agentSn are each optional and put only when non-null, so any subset of
	 * them can be sent; the goods key here is lower-case "goodsid", unlike "goodsId" in
	 * addFavouriteProduct.
	 */
	@Override
	public void deleteFavouriteProduct(final InvokeListener<OperationResult> listener, String userId, String recId,
			String goodsId, String agentSn) {
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY027");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("userId", Encryptor.encode(userId));
			if(recId!=null){
				invoke.put("recId", Encryptor.encode(recId));
			}
			if(goodsId!=null){
				invoke.put("goodsid", Encryptor.encode(goodsId));
			}
			if(agentSn!=null){
				invoke.put("agentSN", Encryptor.encode(agentSn));
			}
			LogCat.v("deleteFavouriteProduct", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Works like the product delete but for stores: vipSN is always sent, and collectId and
	 * agentSN only when non-null; the reply is read into an OperationResult the same way.
	 */
	@Override
	public void deleteFavouriteStore(final InvokeListener<OperationResult> listener, String vipSn, String collectId,
			String agentSn) {
		JSONObject invoke = new JSONObject();
		try {
			invoke.put("cmdId", "HY028");
			invoke.put("checkCode", Encryptor.encode("CHECK_CODE_PLACEHOLDER"));
			invoke.put("vipSN", Encryptor.encode(vipSn));
			if(collectId!=null){
				invoke.put("collectId", Encryptor.encode(collectId));
			}
			if(agentSn!=null){
				invoke.put("agentSN", Encryptor.encode(agentSn));
			}
			LogCat.v("deleteFavouriteStore", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, invoke, "http://vip-service.example/gdVipAppService", "http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

}
