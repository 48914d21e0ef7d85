/*
 * Wraps the member web service: each public method sends one request and turns one reply into a
 * typed result for the caller's listener. Each method fills a new JSONObject with a plain cmdId
 * and, except for the avatar bytes in getUserVipIcon, values passed through Encryptor.encode. It
 * then hands that object, a handler and the same four endpoint strings with the "vipMethod" name
 * to the inherited invoke. The handler is either an anonymous WebServiceHandler or a named list
 * listener, and its handleResult decodes response fields with Encryptor.decode into the listener's
 * result type. The class declares no fields, so separate calls share no state here.
 */
package com.gl.implement;

import android.text.TextUtils;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;
import com.gl.entry.AccountAsset;
import com.gl.entry.AddressItem;
import com.gl.entry.BankCardItem;
import com.gl.entry.ConvertPeaOperationResult;
import com.gl.entry.CreditTransactionItem;
import com.gl.entry.GiftRecordItem;
import com.gl.entry.GlcoinDetailsItem;
import com.gl.entry.HistoryMessage;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.PayInfoEntry;
import com.gl.entry.PeaTransactionItem;
import com.gl.entry.UpdateInfo;
import com.gl.service.MemberService;
import com.gl.webservice.AbstractService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method follows the same two steps. First it fills the request inside a try block. Then it
 * passes the request to super.invoke with a handler whose handleResult builds the object the
 * listener is typed for.
 */
public class MemberServiceImplement extends AbstractService implements MemberService {

	/**
	 * Looks up one member by vipSn, with the lookup value and a queryType of "1" both encoded. The
	 * anonymous handler decodes seventeen string fields and one float from the reply and passes
	 * them, in constructor order, to MemberEntry.
	 */
	@Override
	public void loadMemberInformation(InvokeListener<MemberEntry> listener, String vipSn) {
		// A new JSONObject per call keeps requests independent, so nothing carries over from an
		// earlier call.
		JSONObject json = new JSONObject();
		// All puts share one try block, so a failure on one key leaves the keys put before it in
		// the object.
		try {
			// cmdId is the only request value here not passed through Encryptor.encode.
			json.put("cmdId", "HY003");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("queryValue", Encryptor.encode(vipSn));
			json.put("queryType", Encryptor.encode("1"));
			// Logs the request after encoding, so the log shows encoded values rather than the raw
			// vipSn.
			LogCat.v("loadMemberInformation", json.toString());
		} catch (JSONException e) {
			// JSONException is caught before Exception because it is a subclass of Exception. In
			// the reverse order the second catch would be unreachable and the code would not
			// compile.
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			// Catches any other runtime failure while building the request, such as one thrown
			// from Encryptor.encode, and reports it to the listener the same way as the JSON case.
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		// The caller's listener goes to WebServiceHandler's constructor. The endpoint strings and
		// "vipMethod" that follow are identical in every call of this class.
		super.invoke(new WebServiceHandler<MemberEntry>(listener) {

			@Override
			protected MemberEntry handleResult(JSONObject item) throws JSONException {
				
				// org.json's getString throws JSONException when a key is absent, so a reply
				// missing any one of these fields fails the whole parse instead of leaving that
				// field null.
				String userid = Encryptor.decode(item.getString("userid"));
				String vipsn = Encryptor.decode(item.getString("vipsn"));
				String vipname = Encryptor.decode(item.getString("vipname"));
				String cardid = Encryptor.decode(item.getString("cardid"));
				String vipalias = Encryptor.decode(item.getString("vipalias"));
				String email = Encryptor.decode(item.getString("email"));
				String sex = Encryptor.decode(item.getString("sex"));
				String birthday = Encryptor.decode(item.getString("birthday"));
				String vipmoney = Encryptor.decode(item.getString("vipmoney"));
				// ldmoney here and commLDMoney below are both decoded from the commLDMoney key, so
				// MemberEntry receives that value in two constructor slots.
				String ldmoney = Encryptor.decode(item.getString("commLDMoney"));//乐币
				String integral = Encryptor.decode(item.getString("integral"));
				String mobilephone = Encryptor.decode(item.getString("mobilephone"));
				String vipico = Encryptor.decode(item.getString("vipico"));
				String agentSn = Encryptor.decode(item.getString("agentsn"));
				String YHDMoney = Encryptor.decode(item.getString("YHDMoney"));
				String commLDMoney = Encryptor.decode(item.getString("commLDMoney"));
				String YBMoney = Encryptor.decode(item.getString("YBMoney"));
				float rate;
				// A rate that is not a number, such as "abc", makes parseFloat throw
				// NumberFormatException. That exception is turned into the JSONException that
				// handleResult declares, so it leaves the method the same way a missing key does.
				// A decoded "0.8" gives rate 0.8f.
				try {
					rate = Float.parseFloat(Encryptor.decode(item.getString("rate")));
				} catch (NumberFormatException e) {
					throw new JSONException("Cat parse float for buyRate or changeRate");
				}
				// Arguments must follow the MemberEntry constructor order exactly. All but rate
				// are Strings, so two swapped arguments would still compile and go unnoticed.
				return new MemberEntry(userid, vipsn, vipname, cardid, vipalias,
						email, sex, birthday, vipmoney, ldmoney, integral, mobilephone,vipico,agentSn,rate,YHDMoney,commLDMoney,YBMoney);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Sends the same cmdId, queryType and query value as loadMemberInformation, so the request
	 * differs only in its log tag. Only the handler differs: it reads the asset and total fields
	 * into an AccountAsset.
	 */
	@Override
	public void queryMemberAsset(InvokeListener<AccountAsset> listener, String vipSn) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY003");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("queryValue", Encryptor.encode(vipSn));
			json.put("queryType", Encryptor.encode("1"));
			LogCat.v("queryMemberAsset", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<AccountAsset>(listener) {

			@Override
			protected AccountAsset handleResult(JSONObject item) throws JSONException {
				
				String vipsn = Encryptor.decode(item.getString("vipsn"));
				String cardid = Encryptor.decode(item.getString("cardid"));
				String vipmoney = Encryptor.decode(item.getString("vipmoney"));
				// Reads the lowercase ldmoney key, while loadMemberInformation reads commLDMoney
				// from its reply. JSON keys are case-sensitive, so each spelling must match its
				// reply.
				String ldmoney = Encryptor.decode(item.getString("ldmoney"));
				String integral = Encryptor.decode(item.getString("integral"));
				String sumoutldmoney = Encryptor.decode(item.getString("sumoutldmoney"));
				String suminldmoney = Encryptor.decode(item.getString("suminldmoney"));
				String sumbuymoney = Encryptor.decode(item.getString("sumbuymoney"));
				String sumoutintegral = Encryptor.decode(item.getString("sumoutintegral"));
				String suminintegral = Encryptor.decode(item.getString("suminintegral"));
				
				// No value is parsed as a number here; all ten amounts stay as the decoded
				// strings, in constructor order.
				return new AccountAsset(vipsn, cardid, vipmoney, ldmoney, integral,
						sumoutldmoney, suminldmoney, sumbuymoney, sumoutintegral, suminintegral);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Requests one page of credit transactions for vipSn, with optional date and type filters.
	 * CreditTransactionListListener does the parsing.
	 */
	@Override
	public void queryMemberCreditList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageSize, int pageNumber, String vipSn, String beginDate, String endDate, String opType) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY005");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			// Page number and size go out as encoded decimal text. For pageNumber 2 and pageSize
			// 20, the strings encoded are "2" and "20".
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("vipSN", Encryptor.encode(vipSn));
			// A date is sent only when it is neither null nor empty. Passing "" or null drops that
			// filter key from the request entirely.
			if(beginDate!=null&&!beginDate.equals("")){
				json.put("beginDate", Encryptor.encode(beginDate));
			}
			if(endDate!=null&&!endDate.equals("")){
				json.put("endDate", Encryptor.encode(endDate));
			}
			// Unlike the dates, opType is checked only for null. An empty string is still sent,
			// under the lowercase key optype.
			if(opType!=null){
				json.put("optype", Encryptor.encode(opType));
			}
			LogCat.v("queryMemberCreditList", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Turning the reply into ListResultWrapper<CreditTransactionItem> is left to
		// CreditTransactionListListener, which receives the caller's listener.
		super.invoke(new CreditTransactionListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Uses the same paging and date rules as queryMemberCreditList, but for the pea list. Here
	 * opType is put under the camel-case key opType with no null check, so it is part of every
	 * request.
	 */
	@Override
	public void queryMemberPeaList(InvokeListener<ListResultWrapper<PeaTransactionItem>> listener, int pageSize, int pageNumber, String vipSn, String beginDate, String endDate, String opType) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY006");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("vipSN", Encryptor.encode(vipSn));
			json.put("opType", Encryptor.encode(opType));
			if(beginDate!=null&&!beginDate.equals("")){
				json.put("beginDate", Encryptor.encode(beginDate));
			}
			if(endDate!=null&&!endDate.equals("")){
				json.put("endDate", Encryptor.encode(endDate));
			}
			LogCat.v("queryMemberPeaList", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// PeaTransactionListListener receives the caller's listener and parses the paged reply.
		super.invoke(new PeaTransactionListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Changes a known member's password: vipSN and the old and new passwords are encoded next to a
	 * fixed agentsn. The reply is reduced to its result and descript pair.
	 */
	@Override
	public void changePassword(InvokeListener<OperationResult> listener, String vipSN, String originalPassword, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY004");
			// agentsn is a constant here, not a parameter. changePassword, userRegister,
			// modifyNewPassword, getGlOtherVipID, goldTransfer and deviceIdUnLogin all send this
			// same constant.
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipSN", Encryptor.encode(vipSN));
			json.put("oldPassword", Encryptor.encode(originalPassword));
			json.put("newPassword", Encryptor.encode(password));
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				// Every OperationResult handler in this class reads these two keys, except
				// queryPayDetail, which leaves both empty.
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	
	/**
	 * Submits a credit conversion for vipSn under the given agentSn with a remark. It returns the
	 * decoded revoucherid, vipendintegral and vipendmoney values along with the result pair.
	 */
	@Override
	public void submitConvertPea(
			InvokeListener<ConvertPeaOperationResult> listener, String vipSn,
			String credit, String remark, String agentSn) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY007");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipSN", Encryptor.encode(vipSn));
			// The credit amount is sent as the caller's string, with no numeric check, under the
			// key opIntagral.
			json.put("opIntagral", Encryptor.encode(credit));
			json.put("agentSN", Encryptor.encode(agentSn));
			// The remark goes under opDesc, the same key submitTransfer uses for its remark.
			json.put("opDesc", Encryptor.encode(remark));
			LogCat.v("submitConvertPea", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		// The request and endpoint arguments follow the anonymous handler, as in every other
		// method.
		super
				.invoke(
						new WebServiceHandler<ConvertPeaOperationResult>(
								listener) {

							@Override
							protected ConvertPeaOperationResult handleResult(
									JSONObject jsonResult) throws JSONException {
								String opResult = Encryptor.decode(jsonResult
										.getString("result"));
								String opMessage = Encryptor.decode(jsonResult
										.getString("descript"));
								String voucherId = Encryptor.decode(jsonResult
										.getString("revoucherid"));
								// This local credit hides the method parameter of the same name
								// inside handleResult. From here on, credit is the decoded
								// vipendintegral value, not the amount that was submitted.
								String credit = Encryptor.decode(jsonResult
										.getString("vipendintegral"));
								String pea = Encryptor.decode(jsonResult
										.getString("vipendmoney"));
								// Five decoded strings go in by position: result, descript,
								// revoucherid, vipendintegral, then vipendmoney.
								return new ConvertPeaOperationResult(
										opResult, opMessage, voucherId, credit,
										pea);
							}
						}, json, "http://vip.example/gdVipAppService",
						"http://vip.example/gdVipAppService/gdVipAppService",
						"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * Sends the editable profile fields of item back to the server. Only seven MemberEntry values
	 * go out (vipSN, alias, email, sex, birthday, mobile phone and icon), so changes to any other
	 * field of item have no effect on the request.
	 */
	@Override
	public void modifyInformation(InvokeListener<OperationResult> listener, MemberEntry item) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY002");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			// A null item makes this line throw NullPointerException, which the second catch below
			// handles.
			json.put("vipSN", Encryptor.encode(item.getVipSn()));
			json.put("vipAlias", Encryptor.encode(item.getVipAlias()));
			json.put("email", Encryptor.encode(item.getEmail()));
			json.put("sex", Encryptor.encode(item.getSex()));
			json.put("birthday", Encryptor.encode(item.getBirthday()));
			json.put("mobilePhone", Encryptor.encode(item.getMobilephone()));
			json.put("vipIco", Encryptor.encode(item.getVipico()));
			LogCat.v("modifyInformation", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		// The reply yields only result and descript; the updated profile is not read back, so
		// callers wanting fresh data must call loadMemberInformation again.
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * Fetches the user's address list with the same request as queryAddressList. It keeps only the
	 * first entry flagged as default and returns null from handleResult when none is.
	 */
	@Override
	public void queryDefaultAddressList(
			InvokeListener<AddressItem> listener, String userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY012");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("userId", Encryptor.encode(userId));
			LogCat.v("queryDefaultAddressList", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<AddressItem>(listener) {

			@Override
			protected AddressItem handleResult(JSONObject jsonResult)
					throws JSONException {
				// getJSONArray throws JSONException when list is absent. An empty array skips the
				// loop and gives null.
				JSONArray listItems = jsonResult.getJSONArray("list");
				int itemCount = listItems.length();
				AddressItem defaultAddressItem = null;
				for (int i = 0; i < itemCount; i++) {
						AddressItem entryItem = new AddressItem();
						JSONObject item = listItems.getJSONObject(i);
						// isdefault is decoded before any other key, so entries that are not
						// default are skipped without reading their other keys. A missing field on
						// such an entry cannot fail the parse.
						entryItem.setIsDefault(Encryptor.decode(item
								.getString("isdefault")));
						// Only the exact decoded string "1" counts as default; "0", "true" or null
						// all go on to the next entry. With flags "0", "1", "1", the second entry
						// is returned and the third is never read.
						if (!"1".equals(entryItem.getIsDefault())) {
							continue;
						}
						entryItem.setAddressId(Encryptor.decode(item
								.getString("addid")));
						entryItem.setAddressName(Encryptor.decode(item
								.getString("addname")));
						entryItem.setUserId(Encryptor.decode(item
								.getString("userid")));
						entryItem.setConsignee(Encryptor.decode(item
								.getString("consignee")));
						entryItem.setEmail(Encryptor.decode(item
								.getString("email")));
						entryItem.setCountry(Encryptor.decode(item
								.getString("country")));
						entryItem.setProvince(Encryptor.decode(item
								.getString("province")));
						entryItem.setCity(Encryptor.decode(item
								.getString("city")));
						entryItem.setDistrict(Encryptor.decode(item
								.getString("district")));
						entryItem.setAddress(Encryptor.decode(item
								.getString("address")));
						entryItem.setZipcode(Encryptor.decode(item
								.getString("zipcode")));
						entryItem.setTel(Encryptor.decode(item
								.getString("tel")));
						entryItem.setMobile(Encryptor.decode(item
								.getString("mobile")));
						entryItem.setSignBuilding(Encryptor.decode(item
								.getString("signbuilding")));
						entryItem.setBesttime(Encryptor.decode(item
								.getString("besttime")));
						// break stops at the first default entry. If the server flags several, the
						// later ones are ignored.
						defaultAddressItem = entryItem;
						break;
				}
				return defaultAddressItem;
			
			}
		}, json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	
	/**
	 * Sends the same command and userId as queryDefaultAddressList. The difference is that
	 * AddressListListener turns the reply into the full List<AddressItem> instead of one entry.
	 */
	@Override
	public void queryAddressList(
			InvokeListener<List<AddressItem>> listener, String userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY012");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("userId", Encryptor.encode(userId));
			LogCat.v("queryAddressList", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The named AddressListListener wraps the caller's listener, just as the list queries use
		// their own listener classes.
		super.invoke(new AddressListListener(listener),
				json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}
	
	
	/**
	 * Saves one address for userId by copying thirteen AddressItem values into the request. The
	 * item's address name, best time and user id are not among them.
	 */
	@Override
	public void submitAddressList(
			InvokeListener<OperationResult> listener, String userId,
			AddressItem item) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY013");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("userId", Encryptor.encode(userId));
			// addId is taken from item as is; neither it nor any other field is checked for null
			// before encoding.
			json.put("addId", Encryptor.encode(item.getAddressId()));
			json.put("consignee", Encryptor.encode(item.getConsignee()));
			json.put("email", Encryptor.encode(item.getEmail()));
			json.put("country", Encryptor.encode(item.getCountry()));
			json.put("province", Encryptor.encode(item.getProvince()));
			json.put("city", Encryptor.encode(item.getCity()));
			json.put("district", Encryptor.encode(item.getDistrict()));
			json.put("address", Encryptor.encode(item.getAddress()));
			json.put("zipCode", Encryptor.encode(item.getZipcode()));
			json.put("tel", Encryptor.encode(item.getTel()));
			json.put("mobile", Encryptor.encode(item.getMobile()));
			json.put("signBuilding", Encryptor.encode(item.getSignBuilding()));
			// isDefault carries whatever flag the item holds. queryDefaultAddressList treats only
			// "1" as default when it reads the list back.
			json.put("isDefault", Encryptor.encode(item.getIsDefault()));
			LogCat.v("submitAddressList", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(
				listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	
	}

	/**
	 * 删除收货地址
	 */
	@Override
	public void deleteAddressStore(InvokeListener<OperationResult> listener, String userId, String addressId) {
		// Removes one stored address identified by the pair of userId and addressId. Both go into
		// the request with no null check, and the reply gives only result and descript.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY031");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("userId", Encryptor.encode(userId));
			json.put("addId", Encryptor.encode(addressId));
			LogCat.v("deleteAddressStore", json.toString());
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
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	
	/**
	 * Registers a new account from email, phone, password and a verification code. On success it
	 * parses the full member record in the reply into the long MemberEntry constructor.
	 */
	@Override
	public void userRegister(InvokeListener<MemberEntry> listener,
			String vipSN, String email, String phoneNum, String passwork,
			String inviteNum, String verifyCode) {
		JSONObject json = new JSONObject();
		try {
			// This command id is a word rather than the HY-plus-digits form used by most calls.
			// Like every cmdId, it is sent without encoding.
			json.put("cmdId", "vipRegist41");
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("email", Encryptor.encode(email));
			json.put("mobilePhone", Encryptor.encode(phoneNum));
			json.put("passWord", Encryptor.encode(passwork));
			json.put("randomCode", Encryptor.encode(verifyCode));
			// The invitation value is optional. It is added under vipshortid only when non-null,
			// so an empty string is still sent.
			if (inviteNum != null) {
				json.put("vipshortid", Encryptor.encode(inviteNum));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<MemberEntry>(listener) {

			@Override
			protected MemberEntry handleResult(JSONObject item) throws JSONException {
				String userid = Encryptor.decode(item.getString("userid"));
				String vipsn = Encryptor.decode(item.getString("vipsn"));
				String vipname = Encryptor.decode(item.getString("vipname"));
				String cardid = Encryptor.decode(item.getString("cardid"));
				String vipalias = Encryptor.decode(item.getString("vipalias"));
				// This local email hides the email parameter inside handleResult, so it holds the
				// decoded reply value, not the address that was submitted.
				String email = Encryptor.decode(item.getString("email"));
				String sex = Encryptor.decode(item.getString("sex"));
				String birthday = Encryptor.decode(item.getString("birthday"));
				String vipmoney = Encryptor.decode(item.getString("vipmoney"));
				// Reads the lowercase commldmoney key, not the commLDMoney read by
				// loadMemberInformation. Keys are case-sensitive, so each must match its own
				// reply.
				String ldmoney = Encryptor.decode(item.getString("commldmoney"));//乐币
				String integral = Encryptor.decode(item.getString("integral"));
				String sumoutldmoney = Encryptor.decode(item.getString("sumoutldmoney"));
				String suminldmoney = Encryptor.decode(item.getString("suminldmoney"));
				String sumbuymoney = Encryptor.decode(item.getString("sumbuymoney"));
				String sumoutintegral = Encryptor.decode(item.getString("sumoutintegral"));
				String suminintegral = Encryptor.decode(item.getString("suminintegral"));
				String regdate = Encryptor.decode(item.getString("regdate"));
				String lastlogindate = Encryptor.decode(item.getString("lastlogindate"));
				String lastloginip = Encryptor.decode(item.getString("lastloginip"));
				String lastsalegiftdate = Encryptor.decode(item.getString("lastsalegiftdate"));
				String lastnetsaledate = Encryptor.decode(item.getString("lastnetsaledate"));
				String lastsalepaydate = Encryptor.decode(item.getString("lastsalepaydate"));
				String lastupdate = Encryptor.decode(item.getString("lastupdate"));
				String visitcount = Encryptor.decode(item.getString("visitcount"));
				String msn = Encryptor.decode(item.getString("msn"));
				String qq = Encryptor.decode(item.getString("qq"));
				String officephone = Encryptor.decode(item.getString("officephone"));
				String homephone = Encryptor.decode(item.getString("homephone"));
				String mobilephone = Encryptor.decode(item.getString("mobilephone"));
				String vipcertid = Encryptor.decode(item.getString("vipcertid"));
				String lastupdatepasswd = Encryptor.decode(item.getString("lastupdatepasswd"));
				String emailverifi = Encryptor.decode(item.getString("emailverifi"));
				String mobileverifi = Encryptor.decode(item.getString("mobileverifi"));
				String canrecmessages = Encryptor.decode(item.getString("canrecmessages"));
				String passwdquestion = Encryptor.decode(item.getString("passwdquestion"));
				String passwdanswer = Encryptor.decode(item.getString("passwdanswer"));
				String vipico = Encryptor.decode(item.getString("vipico"));
				String vipicoSub = Encryptor.decode(item.getString("vipicoSub"));
				String agentSn = Encryptor.decode(item.getString("agentsn"));
				String shortid = Encryptor.decode(item.getString("shortid"));
				String YHDMoney = Encryptor.decode(item.getString("YHDMoney"));
				
				String agnetVipMoney = Encryptor.decode(item.getString("agnetVipMoney"));
				String agentvipsn = Encryptor.decode(item.getString("agentvipsn"));
				String othervipid = Encryptor.decode(item.getString("othervipid"));
				// canallcomm and descript are not constructor arguments. They are set after
				// construction through setCanAllcomm and setGiftInfo.
				String canAllcomn = Encryptor.decode(item.getString("canallcomm"));
				String giftInfo = Encryptor.decode(item.getString("descript"));
				
				float changeRate;
				try {
					// Same conversion as in loadMemberInformation: a rate that is not a number
					// becomes a JSONException, so no MemberEntry is built without a parsed rate.
					changeRate = Float.parseFloat(Encryptor.decode(item.getString("rate")));
				} catch (NumberFormatException e) {
					throw new JSONException("Cat parse float for buyRate or changeRate");
				}
				// Forty-four decoded strings plus changeRate go in by position. With this many
				// String parameters, a shifted argument compiles without warning, so any change
				// must be checked against the constructor's parameter list.
				MemberEntry memberEntry = new MemberEntry(userid, vipsn, vipname, cardid, vipalias,
						email, sex, birthday, vipmoney, ldmoney, integral, sumoutldmoney,
						suminldmoney, sumbuymoney, sumoutintegral, suminintegral, regdate,
						lastlogindate, lastloginip, lastsalegiftdate, lastnetsaledate,
						lastsalepaydate, lastupdate, visitcount, msn, qq, officephone, homephone,
						mobilephone, vipcertid, lastupdatepasswd, emailverifi, mobileverifi,
						canrecmessages, passwdquestion, passwdanswer, vipico,vipicoSub,agentSn,shortid,YHDMoney,
						agnetVipMoney,agentvipsn,othervipid,changeRate);
				// These setters run after construction, so the returned entry carries both values
				// before it reaches the listener.
				memberEntry.setCanAllcomm(canAllcomn);
				memberEntry.setGiftInfo(giftInfo);
				return memberEntry;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	
	}

	/**
	 * Sets a new password using a phone number and a received code instead of vipSN, along with
	 * the fixed agentsn. Only result and descript come back.
	 */
	@Override
	public void modifyNewPassword(
			InvokeListener<OperationResult> listener, String phoneNum,
			String verifyCode, String newPassword) {
		JSONObject json = new JSONObject();
		try {
			/*非会员修改密码*/
			json.put("cmdId", "HY038");
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("mobilephone", Encryptor.encode(phoneNum));
			// The code goes out under recode and the password under the lowercase key password.
			// userRegister and submitTransfer use passWord instead.
			json.put("recode", Encryptor.encode(verifyCode));
			json.put("password", Encryptor.encode(newPassword));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	
	}

	/**
	 * Asks the server to send a verification code to phoneNum. The handler reads only result and
	 * descript, never a code value.
	 */
	@Override
	public void gainVerifyCode(
			InvokeListener<OperationResult> listener, String phoneNum) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY037");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			// Uses the lowercase key mobilephone, while getRegisterVerifyCode and userRegister
			// send mobilePhone.
			json.put("mobilephone", Encryptor.encode(phoneNum));
			LogCat.v("gainVerifyCode", json.toString());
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
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}
	
	/**
	 * 版本检测
	 */
	@Override
	public void getAppInfomation(InvokeListener<UpdateInfo> listener,String version,String softType,String vipSn) {
		// Sends the installed version and software type, plus vipSn when non-null. It maps the
		// reply into an UpdateInfo with six decoded fields.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "checkAppSoft42");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("softvar", Encryptor.encode(version));
			json.put("softflag", Encryptor.encode(softType));
			// Only a null vipSn is skipped; an empty string is still encoded and sent.
			if(vipSn!=null){
				json.put("vipsn", Encryptor.encode(vipSn));
			}
			LogCat.v("getAppInfomation", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
		super.invoke(
				new WebServiceHandler<UpdateInfo>(listener) {
					@Override
					protected UpdateInfo handleResult(JSONObject jsonResult) throws JSONException {
						// UpdateInfo is filled through setters rather than a constructor. Each
						// pairing is explicit, for example softsjtype feeds the flag and
						// softdownhttp feeds the apk URL.
						UpdateInfo info = new UpdateInfo();
						info.setFlag(Encryptor.decode(jsonResult.getString("softsjtype")));
						info.setDescription(Encryptor.decode(jsonResult.getString("softdesc")));
						info.setShortmsgid(Encryptor.decode(jsonResult.getString("shortmsgid")));
						info.setApkUrl(Encryptor.decode(jsonResult.getString("softdownhttp")));
						info.setVersion(Encryptor.decode(jsonResult.getString("softver")));
						info.setGiftInfo(Encryptor.decode(jsonResult.getString("YHDZSInfo")));
						return info;
					}
				}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 绑定银行卡
	 */
	@Override
	public void bindBankCard(InvokeListener<OperationResult> listener,String channeID,String cardID,String mobileNumber) {
		// Binds a card to a channel. The request holds only channeID, cardID and the mobile
		// number, with no vipsn.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY052");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("channeID", Encryptor.encode(channeID));
			json.put("cardID", Encryptor.encode(cardID));
			json.put("mobilephone", Encryptor.encode(mobileNumber));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		// Like every operation here, the bind reply is reduced to result and descript; no card
		// data comes back.
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 解除绑定
	 */
	@Override
	public void cancelBankCard(InvokeListener<OperationResult> listener,String vipsn,String cardID) {
		// Unbinds cardID from the member vipsn and reduces the reply to result and descript.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY053");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipsn));
			json.put("cardID", Encryptor.encode(cardID));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 查询银行卡
	 */
	@Override
	public void queryBankCardList(InvokeListener<List<BankCardItem>> listener,String vipSn) {
		// Lists the member's bound cards, keeping for each one only its number and bank name.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY054");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<List<BankCardItem>>(listener) {
			@Override
			protected List<BankCardItem> handleResult(JSONObject jsonResult) throws JSONException {
				// A missing list key throws JSONException. An empty array gives an empty list,
				// never null.
				JSONArray listItems = jsonResult.getJSONArray("list");
				int itemCount = listItems.length();
				// Sizing the list to itemCount up front avoids growing it, and the list keeps the
				// reply's order.
				List<BankCardItem> list = new ArrayList<BankCardItem>(itemCount); 
				for (int i=0;i<itemCount;i++){
					BankCardItem entryItem = new BankCardItem();
					JSONObject item = listItems.getJSONObject(i);
					// bankacid fills the card number and bankname the bank name; other keys on
					// each entry are ignored.
					entryItem.setBankCardNum(Encryptor.decode(item.getString("bankacid")));
					entryItem.setBankName(Encryptor.decode(item.getString("bankname")));
					list.add(entryItem);
				}
				return list;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 设置POS支付开关
	 */
	@Override
	public void posPaySwitch(InvokeListener<OperationResult> listener,String vipsn,String state) {
		// Switches POS payment for a member. The vipsn argument is sent under the key vipcardid,
		// and state under cancommstate, exactly as the caller supplies them.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY058");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipcardid", Encryptor.encode(vipsn));
			json.put("cancommstate", Encryptor.encode(state));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * 乐币的转换
	 */
	@Override
	public void glCoinSwitch(InvokeListener<OperationResult> listener, String vipsn, String state) {
		// Switches a coin setting for vipsn. state is passed through as the caller's string, with
		// no check here on what values it may take.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY097");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipsn));
			json.put("state", Encryptor.encode(state));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}
	/**
	 * 查询管家历史消息
	 */
	@Override
	public void queryPushMessage(InvokeListener<ListResultWrapper<HistoryMessage>> listener, int pageSize, int pageNumber, String vipSn, String agentSn) {
		// Requests a page of history messages. TextUtils.isEmpty drops agentSn when it is null or
		// empty, a stricter test than the null-only check in queryPayInfo.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY062");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("vipsn", Encryptor.encode(vipSn));
			if(!TextUtils.isEmpty(agentSn)){
				json.put("agentsn", Encryptor.encode(agentSn));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// HistoryMessageListListener receives the caller's listener and parses the paged reply.
		super.invoke(new HistoryMessageListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 查询乐币康乐币明细
	 */
	@Override
	public void queryGlcoinDetailsList(InvokeListener<ListResultWrapper<GlcoinDetailsItem>> listener, int pageSize, int pageNumber, String vipSn) {
		// Pages through coin details for vipsn. Paging is the only filter, and
		// GlcoinDetailsListListener parses the reply.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId","HY069");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("vipsn", Encryptor.encode(vipSn));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new GlcoinDetailsListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 代理商、排它会员的收银下的列表
	 */
	@Override
	public void queryAgentPeaList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageSize, int pageNumber, String vipcardId, String agentSn) {
		// Lists cashier records for a card and an agent, both always sent. The results share the
		// CreditTransactionItem type with queryMemberCreditList but are parsed by
		// AgentPeaListListener.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY063");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			// The card id goes under vipcardid, the same key posPaySwitch uses for its vipsn
			// argument.
			json.put("vipcardid", Encryptor.encode(vipcardId));
			json.put("agentsn", Encryptor.encode(agentSn));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new AgentPeaListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * 查询待支付信息
	 */
	@Override
	public void queryPayInfo(InvokeListener<ListResultWrapper<PayInfoEntry>> listener, int pageSize, int pageNumber, String vipSn, String agentSn) {
		// Fetches pending payments for vipSn, which is sent under glvipsn. agentSn is added only
		// when non-null, so an empty string is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY065");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("glvipsn", Encryptor.encode(vipSn));
			if(agentSn!=null){
				json.put("agentsn", Encryptor.encode(agentSn));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new PayInfoListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 确认支付
	 */
	@Override
	public void submitConfirmPay(InvokeListener<OperationResult> listener, String vipSn, String password,
			String agentSn, String voucherId, String operId, String payType) {
		// Confirms a payment by voucherId using the member's password. Besides result and
		// descript, the handler returns two balance strings in the attach slots.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY066");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("glvipsn", Encryptor.encode(vipSn));
			json.put("vipPwd", Encryptor.encode(password));
			json.put("agentsn", Encryptor.encode(agentSn));
			json.put("voucherid", Encryptor.encode(voucherId));
			json.put("operID", Encryptor.encode(operId));
			// payType is sent under the key object.
			json.put("object", Encryptor.encode(payType));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult, opMessage);
				// attachData gets endYHLDMoney and attachData1 gets endPayCommMoney, so callers
				// read the balances from those two slots.
				operationResult.setAttachData(Encryptor.decode(jsonResult.getString("endYHLDMoney")));
				operationResult.setAttachData1(Encryptor.decode(jsonResult.getString("endPayCommMoney")));
				return operationResult;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 取消支付
	 */
	@Override
	public void submitPayCancel(InvokeListener<OperationResult> listener, String vipSn, String agentSn,
			String voucherId, String operId) {
		// Cancels a pending payment identified by voucherId for vipSn, agentSn and operId. Unlike
		// submitConfirmPay, no password is sent and only result and descript are read.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY067");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("agentsn", Encryptor.encode(agentSn));
			json.put("voucherid", Encryptor.encode(voucherId));
			json.put("operID", Encryptor.encode(operId));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 确认支付信息
	 */
	@Override
	public void confirmPayInfo(InvokeListener<OperationResult> listener, String voucherId) {
		// Confirms payment information by voucher id alone, with no member or agent in the
		// request.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY068");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("voucherid", Encryptor.encode(voucherId));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 获取注册验证码
	 */
	@Override
	public void getRegisterVerifyCode(InvokeListener<OperationResult> listener, String phone) {
		// Requests a registration code for phone, sent under mobilePhone. The handler reads only
		// the result pair.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY070");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("mobilePhone", Encryptor.encode(phone));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 扫码领取乐币
	 */
	@Override
	public void getGlgiftByScan(InvokeListener<OperationResult> listener, String vipSn, String opType,
			String LdmoneyNum) {
		// Claims scanned coins. opType and the amount LdmoneyNum are forwarded as strings under
		// opType and addLDMony, with no numeric check.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY072");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("opType", Encryptor.encode(opType));
			json.put("addLDMony", Encryptor.encode(LdmoneyNum));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 查询支付明细
	 */
	@Override
	public void queryPayDetail(InvokeListener<OperationResult> listener, String orderSn, String vipSn, String agentSn,
			String payMoney, String payType) {
		// Asks for the payment breakdown of one order. payMoney and payType go out as billMoney
		// and saletype, and orderSn goes out as voucherID.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY083");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("voucherID", Encryptor.encode(orderSn));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("agentsn", Encryptor.encode(agentSn));
			json.put("billMoney", Encryptor.encode(payMoney));
			json.put("saletype", Encryptor.encode(payType));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				// The OperationResult is built with an empty result and descript because this
				// reply is read only for its four amounts. attachData itself is left unset, so
				// callers must use attachData1 to attachData4.
				OperationResult operationResult = new OperationResult("", "");
				// Mapping: rePayMoney fills slot 1, rePayYHLDMoney slot 2, rePayLDMoney slot 3 and
				// reoldPayMoney slot 4.
				operationResult.setAttachData1(Encryptor.decode(jsonResult.getString("rePayMoney")));
				operationResult.setAttachData2(Encryptor.decode(jsonResult.getString("rePayYHLDMoney")));
				operationResult.setAttachData3(Encryptor.decode(jsonResult.getString("rePayLDMoney")));
				operationResult.setAttachData4(Encryptor.decode(jsonResult.getString("reoldPayMoney")));
				return operationResult;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 提交意见反馈
	 */
	@Override
	public void submitComment(InvokeListener<OperationResult> listener, String vipSn, String content, String userName) {
		// Submits feedback text. appusername is added only when userName is neither null nor
		// empty.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY076");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("text", Encryptor.encode(content));
			if(!TextUtils.isEmpty(userName)){
				json.put("appusername", Encryptor.encode(userName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 奖励明细
	 */
	@Override
	public void queryGiftInfo(InvokeListener<ListResultWrapper<GiftRecordItem>> listener, int pageSize, int pageNumber, String vipSn,String agentSn,String giftType) {
		// Requests a page of gift records using the lowercase keys curpage and pagesize, not the
		// curPage and pageSize sent elsewhere. Keys are case-sensitive, so each command needs its
		// own spelling.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY079");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("curpage", Encryptor.encode(String.valueOf(pageNumber)));
			json.put("pagesize", Encryptor.encode(String.valueOf(pageSize)));
			json.put("vipsn", Encryptor.encode(vipSn));
			if(!TextUtils.isEmpty(agentSn)){
				json.put("agentsn", Encryptor.encode(agentSn));
			}
			// giftType is always sent, while agentSn is added only when non-empty.
			json.put("gifttype", Encryptor.encode(giftType));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// GiftInfoListListener receives the caller's listener and parses the paged reply.
		super.invoke(new GiftInfoListListener(listener), json,
				"http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}

	/**
	 * 会员互相赠送转账交易
	 */
	@Override
	public void submitTransfer(InvokeListener<OperationResult> listener,
			String vipSn, String password, String inAccout, String opType, String opMoney, String remark) {
		// Transfers opMoney of type opType from vipSn to inAccout, authorised by password. The
		// amount and type are passed through as strings.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY086");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("moveOutVipSN", Encryptor.encode(vipSn));
			json.put("passWord", Encryptor.encode(password));
			json.put("moveInvipSN", Encryptor.encode(inAccout));
			json.put("opType", Encryptor.encode(opType));
			json.put("opMoney", Encryptor.encode(opMoney));
			json.put("opDesc", Encryptor.encode(remark));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * 二维码赠送乐币
	 */
	@Override
	public void presentGlcoinByQrcode(InvokeListener<OperationResult> listener, String vipSn, String qrcode) {
		// Redeems a scanned code for vipSn; the qrcode string is sent under activeCode.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "HY088");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("activeCode", Encryptor.encode(qrcode));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * 判断当前账户是否另有账户
	 */
	@Override
	public void getGlOtherVipID(InvokeListener<OperationResult> listener, String vipSn, String mobilephone) {
		// Checks for another account tied to vipSn and mobilephone, sent with the fixed agentsn.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "GD095");
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("mobilephone", Encryptor.encode(mobilephone));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				// The reothervipid value is returned in attachData beside the result pair.
				String reothervipid = Encryptor.decode(jsonResult
						.getString("reothervipid"));
				OperationResult operationResult = new OperationResult(opResult, opMessage);
				operationResult.setAttachData(reothervipid);
				return operationResult;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * 更换头像图标
	 */
	@Override
	public void getUserVipIcon(InvokeListener<OperationResult> listener,String vipSn,String vipicoBinary) {
		// Uploads a new avatar for vipSn and returns the decoded icon value from the reply in
		// attachData.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId","HY096");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("vipicoBinary", vipicoBinary);//图片编码无需加密
			LogCat.v("getUserVipIlcon:",json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				String vipico = Encryptor.decode(jsonResult.getString("vipico"));
				// Logs the decoded icon value through LogCat.s before wrapping it in the result.
				LogCat.s("getUserVipIcon----vipico:"+vipico);
				OperationResult operationResult = new OperationResult(opResult, opMessage);
				operationResult.setAttachData(vipico);
				return operationResult;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * Sends saletype and salemoney for vipSn with the fixed agentsn, passed through as strings.
	 */
	@Override
	public void goldTransfer(InvokeListener<OperationResult> listener, String vipSn,
			String saletype, String salemoney) {
		JSONObject json = new JSONObject();
		try {
			/*康乐币转换为积分*/
			json.put("cmdId","GD090");
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("vipsn", Encryptor.encode(vipSn));
			json.put("saletype", Encryptor.encode(saletype));
			json.put("salemoney", Encryptor.encode(salemoney));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(
					JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult, opMessage);
				// endmoney goes to attachData and endlbmoney to attachData1, the two balances
				// callers read after the conversion.
				String attachData = Encryptor.decode(jsonResult.getString("endmoney"));
				String attachData1 = Encryptor.decode(jsonResult.getString("endlbmoney"));
				operationResult.setAttachData(attachData);
				operationResult.setAttachData1(attachData1);
				return operationResult;
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
		
	}

	/**
	 * UDID（deviceID）未登录查询账户
	 */
	@Override
	public void deviceIdUnLogin(InvokeListener<OperationResult> listener,String vipSN) {
		// Queries an account by vipSN without a login, along with the fixed agentsn. The handler
		// reads only result and descript.
		JSONObject json = new JSONObject();
		try {
			json.put("cmdId", "GD003");
			json.put("checkCode", Encryptor.encode("CHECK_CODE"));
			json.put("agentsn", Encryptor.encode("80001"));
			json.put("vipSN", Encryptor.encode(vipSN));
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}
		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				return new OperationResult(opResult, opMessage);
			}
		}, json, "http://vip.example/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService",
				"http://vip.example/gdVipAppService/gdVipAppService", "vipMethod");
	}
}
