package com.brivolix.shakemoment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brivolix.shakemoment.bean.ExchangeResultBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.bean.ShakeResultBean;

/** How the shake API's replies and error results reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class JsonResultTest {

	private static final String GIFT = "{\"gift_id\":%d,\"gift_name\":\"%s\",\"gift_desc\":\"\",\"gift_image\":\"\",\"gift_big_image\":\"\","
			+ "\"info_short\":\"\",\"gift_integral\":100,\"gift_price\":50,\"exchange_num\":3,\"favorite_num\":1}";

	@Test
	public void giftListReplyFillsTheBeans() {
		String reply = "{\"result\":0,\"data\":{\"list\":[" + String.format(GIFT, 1, "电影票") + "," + String.format(GIFT, 2, "水杯")
				+ "],\"award_list\":[]}}";
		GiftResultBean bean = JsonResult.parseGetGiftListResult(reply);
		assertEquals(0, bean.getResult());
		assertEquals(2, bean.getList().size());
		assertEquals("水杯", bean.getList().get(1).getGift_name());
		assertEquals(100, bean.getList().get(0).getGift_integral());
	}

	@Test
	public void errorResultsReachTheScreens() {
		// not enough coins: the code without data still reaches the exchange screen
		ExchangeResultBean exchange = JsonResult.parseExchangeResult("{\"result\":60003,\"msg\":\"摇币不足\"}");
		assertEquals(60003, exchange.getResult());
		// a refused shake carries its message
		ShakeResultBean shake = JsonResult.parseShakeResult("{\"result\":80001,\"msg\":\"今天的次数已用完\"}");
		assertEquals("今天的次数已用完", shake.getMsg());
		// any other failure without data is no result at all
		assertNull(JsonResult.parseShakeResult("{\"result\":90001,\"msg\":\"签名错误\"}"));
		// no connection
		assertEquals(-1, JsonResult.parseGeneralResult(""));
		assertNull(JsonResult.parseGetGiftListResult("null"));
	}
}
