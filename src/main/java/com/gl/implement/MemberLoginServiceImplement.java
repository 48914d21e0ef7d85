/*
 * Builds the request maps for two login commands: "HY001" sends member number and password, and
 * "GD002" sends only a machine code. Every value except cmdId is encoded with Encryptor.encode,
 * and each map goes to the inherited execute with identical address, action and method arguments.
 * onComplete reads the reply, decodes each field, and builds one MemberEntry for the
 * InvokeListener given to the constructor.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.MemberEntry;
import com.gl.service.MemberLoginService;
import com.gl.webservice.CommonService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 会员实现类
 * </p>
 * 
 */
public class MemberLoginServiceImplement extends CommonService<MemberEntry>
		implements MemberLoginService, WebServiceListener {

	public MemberLoginServiceImplement(InvokeListener<MemberEntry> listener) {
		super(listener);
	}

	@Override
	public void merchantLogin(String vipSN, String vipPassword,
			String machinecode) {
		Map<String, String> map = new HashMap<String, String>();
		// cmdId is the only entry left plain; every other value goes through Encryptor.encode.
		map.put("cmdId", "HY001");
		map.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
		map.put("agentsn", Encryptor.encode("80001"));
		map.put("vipSN", Encryptor.encode(vipSN));
		map.put("vipPassword", Encryptor.encode(vipPassword));
		map.put("machinecode", Encryptor.encode(machinecode));
		map.put("vipLoginIP", Encryptor.encode("127.0.0.1"));

		// deviceIdLogin passes these same four arguments, so the two logins differ only in the map
		// contents.
		execute(map, "http://vip.service.example/gdVipAppService",
				"http://vip.service.example/gdVipAppService/gdVipAppService",
				"http://vip.service.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	@Override
	public void deviceIdLogin(String machinecode) {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike merchantLogin, no vipSN or vipPassword is put in the map; the caller supplies
		// only the machine code.
		map.put("cmdId", "GD002");
		map.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
		map.put("agentsn", Encryptor.encode("80001"));
		map.put("machinecode", Encryptor.encode(machinecode));
		map.put("vipLoginIP", Encryptor.encode("127.0.0.1"));

		execute(map, "http://vip.service.example/gdVipAppService",
				"http://vip.service.example/gdVipAppService/gdVipAppService",
				"http://vip.service.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	@Override
	protected MemberEntry onComplete(JSONObject jo) throws JSONException {
		// Every field is read with getString, so a single missing key throws JSONException and no
		// MemberEntry is built; each value is decoded before use.
		String userid = Encryptor.decode(jo.getString("userid"));
		String vipsn = Encryptor.decode(jo.getString("vipsn"));
		String vipname = Encryptor.decode(jo.getString("vipname"));
		String cardid = Encryptor.decode(jo.getString("cardid"));
		String vipalias = Encryptor.decode(jo.getString("vipalias"));
		String sex = Encryptor.decode(jo.getString("sex"));
		String vipmoney = Encryptor.decode(jo.getString("vipmoney"));
		String ldmoney = Encryptor.decode(jo.getString("ldmoney"));
		String integral = Encryptor.decode(jo.getString("integral"));
		String mobilephone = Encryptor.decode(jo.getString("mobilephone"));
		String vipico = Encryptor.decode(jo.getString("vipico"));
		String agentSn = Encryptor.decode(jo.getString("agentsn"));
		// rate is the only field turned into a number; if its decoded text is not a valid float,
		// Float.parseFloat throws NumberFormatException, which the declared JSONException does not
		// cover.
		float rate = Float.parseFloat(Encryptor.decode(jo.getString("rate")));
		String canallcomm = Encryptor.decode(jo.getString("canallcomm"));
		String YHDChangeIntegral = Encryptor.decode(jo
				.getString("YHDChangeIntegral"));
		String commldmoney = Encryptor.decode(jo.getString("commldmoney"));
		String YHDMoney = Encryptor.decode(jo.getString("YHDMoney"));
		String shortid = Encryptor.decode(jo.getString("shortid"));
		String agnetVipMoney = Encryptor.decode(jo.getString("agnetVipMoney"));
		String agentvipsn = Encryptor.decode(jo.getString("agentvipsn"));
		String othervipid = Encryptor.decode(jo.getString("othervipid"));
		// Arguments must follow the constructor's parameter order exactly; since most are Strings,
		// two swapped values would still compile.
		return new MemberEntry(userid, vipsn, vipname,
				cardid, vipalias, sex, vipmoney, ldmoney, integral,
				mobilephone, vipico, agentSn, rate, canallcomm,
				YHDChangeIntegral, commldmoney, YHDMoney, shortid,
				agnetVipMoney, agentvipsn, othervipid);
	}

}
