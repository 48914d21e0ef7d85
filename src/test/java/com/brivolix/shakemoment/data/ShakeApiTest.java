package com.brivolix.shakemoment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.bean.CommentBean;
import com.brivolix.shakemoment.bean.CommentResultBean;
import com.brivolix.shakemoment.bean.ExchangeResultBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.network.GetDataTask;

/** The shake API as the app reaches it (SendRequest, GetDataTask, JsonResult), answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShakeApiTest {

	private final Replies replies = new Replies();

	@Before
	public void startServer() {
		BackendServer.start();
		Store.reset();
	}

	@Test
	public void giftListPages() throws Exception {
		SendRequest.sendGetGiftListRequest(replies, 1, 1, 2, "", 0);
		GiftResultBean first = JsonResult.parseGetGiftListResult(replies.await(1));
		SendRequest.sendGetGiftListRequest(replies, 2, 2, 2, "", 0);
		GiftResultBean last = JsonResult.parseGetGiftListResult(replies.await(2));
		assertEquals(2, first.getList().size());
		assertEquals(1, last.getList().size());
		assertNotEquals(first.getList().get(0).getGift_id(), last.getList().get(0).getGift_id());
	}

	@Test
	public void aCommentShowsInTheCommentList() throws Exception {
		SendRequest.sendPostCommentRequest(replies, 1, "1001", 1, "我也去摇");
		assertEquals(0, JsonResult.parseGeneralResult(replies.await(1)));
		SendRequest.sendGetCommontListRequest(replies, 2, 1);
		CommentResultBean comments = JsonResult.parseGetNewsCommentListResult(replies.await(2));
		boolean found = false;
		for (CommentBean comment : comments.getList()) {
			found |= "我也去摇".equals(comment.getMark_message());
		}
		assertTrue(found);
	}

	@Test
	public void anExchangeMovesCoinsOrIsRefusedWhenTheyCannotPay() throws Exception {
		// member 1002 has 20 coins, gift 1 costs 100
		SendRequest.sendGiftExchangeRequest(replies, 1, "1002", "880002", 1, 1, "13800000002", 1);
		assertEquals(60003, JsonResult.parseExchangeResult(replies.await(1)).getResult());
		// member 1001 has 500
		SendRequest.sendGiftExchangeRequest(replies, 2, "1001", "880001", 1, 1, "13800000001", 1);
		ExchangeResultBean paid = JsonResult.parseExchangeResult(replies.await(2));
		assertEquals(0, paid.getResult());
		assertEquals("400", paid.getCoin_num());
	}

	@Test
	public void aRequestWithABadSignIsRefused() throws Exception {
		new GetDataTask(replies, "http://api.example/api/gift/list", "{\"data\":\"{}\",\"sign\":\"0123\"}", 1).execute();
		assertNotEquals(0, JsonResult.parseGeneralResult(replies.await(1)));
	}
}
