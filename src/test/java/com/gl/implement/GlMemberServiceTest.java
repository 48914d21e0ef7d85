package com.gl.implement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import com.gl.Outcome;
import com.gl.entry.AccountAsset;
import com.gl.entry.AddressItem;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.ProductBuyItem;

/** The GL member service (SOAP) as the app's *ServiceImplement classes reach it, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GlMemberServiceTest {

	@Before
	public void startServer() {
		BackendServer.start();
		Store.reset();
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		Outcome<MemberEntry> login = new Outcome<MemberEntry>();
		new MemberLoginServiceImplement(login).merchantLogin("13800000001", "123456", "test-device-1");
		assertEquals("880001", login.result().getVipSn());

		Outcome<MemberEntry> wrong = new Outcome<MemberEntry>();
		new MemberLoginServiceImplement(wrong).merchantLogin("13800000001", "654321", "test-device-1");
		assertTrue(wrong.failure().length() > 0);
	}

	@Test
	public void anAddedAddressIsInTheNextList() throws Exception {
		Outcome<OperationResult> added = new Outcome<OperationResult>();
		new MemberServiceImplement().submitAddressList(added, "U1001", address("李四"));
		added.result();

		Outcome<List<AddressItem>> list = new Outcome<List<AddressItem>>();
		new MemberServiceImplement().queryAddressList(list, "U1001");
		boolean found = false;
		for (AddressItem item : list.result()) {
			found |= "李四".equals(item.getConsignee());
		}
		assertTrue(found);
	}

	@Test
	public void aMallOrderTakesItsPointsAndOnePastTheBalanceIsRefused() throws Exception {
		assertEquals(500f, pea(), 0.001f);
		// goods 1 costs 120
		Outcome<OperationResult> order = new Outcome<OperationResult>();
		new OrderServiceImplement().submitGoodsOrder(order, "880001", "U1001", "摇摇", "", address("摇摇"), goods("1", 1));
		order.result();
		assertEquals(380f, pea(), 0.001f);
		// goods 2 costs 400
		Outcome<OperationResult> tooDear = new Outcome<OperationResult>();
		new OrderServiceImplement().submitGoodsOrder(tooDear, "880001", "U1001", "摇摇", "", address("摇摇"), goods("2", 1));
		assertTrue(tooDear.failure().length() > 0);
		assertEquals(380f, pea(), 0.001f);
	}

	private static float pea() throws InterruptedException {
		Outcome<AccountAsset> asset = new Outcome<AccountAsset>();
		new MemberServiceImplement().queryMemberAsset(asset, "880001");
		return Float.parseFloat(asset.result().getPea());
	}

	private static AddressItem address(String consignee) {
		AddressItem item = new AddressItem();
		item.setConsignee(consignee);
		item.setCountry("1");
		item.setProvince("6");
		item.setCity("77");
		item.setDistrict("698");
		item.setAddress("深南大道1号");
		item.setMobile("13800000001");
		item.setTel("");
		item.setZipcode("518000");
		item.setIsDefault("0");
		return item;
	}

	private static List<ProductBuyItem> goods(String goodsId, int number) {
		ProductBuyItem item = new ProductBuyItem();
		item.setGoodsId(goodsId);
		item.setGoodsName("商品" + goodsId);
		item.setGoodsNumber(number);
		return Arrays.asList(item);
	}
}
