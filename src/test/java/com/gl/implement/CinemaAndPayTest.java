package com.gl.implement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import com.base.utility.MD5Util;
import com.brivolix.shakemoment.utils.Util;
import com.gl.Outcome;
import com.gl.common.RequestDataHepler;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.SeatColumn;
import com.gl.entry.SeatItem;
import com.gl.entry.SeatRow;
import com.gl.httpservice.AbstractHttpService;

/** The cinema platform and the pay gateway as MovieServiceImplement and PayServiceImplement reach them. */
@RunWith(RobolectricTestRunner.class)
public class CinemaAndPayTest {

	@Before
	public void startServer() {
		BackendServer.start();
		Store.reset();
	}

	@Test
	public void aSeatOrderMakesItsSeatsTaken() throws Exception {
		assertEquals(0, seatStatus("2", "3"));
		order("01|2|3");
		assertEquals(1, seatStatus("2", "3"));
	}

	@Test
	public void aWrongValidCodeIsRefused() throws Exception {
		JSONObject head = RequestDataHepler.getRequestHead("getSeat");
		head.put("validCode", MD5Util.getMD5(head.getString("timestamp") + "NOT_THE_KEY"));
		final HashMap<String, String> form = new HashMap<String, String>();
		form.put("zip", "false");
		form.put("param", RequestDataHepler.getRequestData(head, new JSONObject().put("cinemaNo", "C001")));
		final Outcome<SeatItem> seats = new Outcome<SeatItem>();
		new AbstractHttpService<SeatItem>() {
			{
				invoke(new CinemaSeatListener(seats), form, "http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx");
			}
		};
		assertEquals("校验码错误", seats.failure());
	}

	@Test
	public void aPaymentInGlCoinsLowersTheBalanceAndOnePastItIsRefused() throws Exception {
		// member 880001 has 100 乐币; a seat costs 40
		OperationResult one = order("01|4|1");
		Outcome<OperationResult> paid = new Outcome<OperationResult>();
		new PayServiceImplement().GlSubmitPay(paid, one.getAttachData(), "880001", "电影票", "", one.getAttachData1(), one.getAttachData1(), "1", "");
		assertEquals("0", paid.result().getResult());
		assertEquals(60f, Float.parseFloat(glCoins()), 0.001f);

		OperationResult three = order("01|5|1", "01|5|2");
		Outcome<OperationResult> refused = new Outcome<OperationResult>();
		new PayServiceImplement().GlSubmitPay(refused, three.getAttachData(), "880001", "电影票", "", three.getAttachData1(), three.getAttachData1(), "1", "");
		assertTrue(refused.failure(), refused.failure().contains("不足"));
		assertEquals(60f, Float.parseFloat(glCoins()), 0.001f);
	}

	/** A seat order of show S1002 (C001, hall H1, 40 a seat), signed as CinemaChooseSeatFragment signs it. */
	private static OperationResult order(String... seats) throws InterruptedException {
		float price = 40f * seats.length;
		String sign = MD5Util.getMD5("U1001" + "13800000001" + 0 + 1 + "C001" + "F001" + "S1002" + "H1" + Util.formatFloat(price) + "695"
				+ "YOUR_SIGN_SALT");
		Outcome<OperationResult> order = new Outcome<OperationResult>();
		new MovieServiceImplement().createSeatTicketOrder(order, "U1001", "13800000001", 0, 1, "", "C001", "F001", "S1002", "H1", price,
				new JSONArray(java.util.Arrays.asList(seats)).toString(), "695", sign);
		return order.result();
	}

	private static int seatStatus(String rowNo, String colNo) throws InterruptedException {
		Outcome<SeatItem> seats = new Outcome<SeatItem>();
		new MovieServiceImplement().getSeat(seats, "C001", "H1", "S1002");
		for (SeatRow row : seats.result().getSections().get(0).getRows()) {
			for (SeatColumn column : row.getColumns()) {
				if (rowNo.equals(row.getRowNo()) && colNo.equals(column.getColNo())) {
					return column.getStatus();
				}
			}
		}
		throw new AssertionError("no seat " + rowNo + "|" + colNo);
	}

	private static String glCoins() throws InterruptedException {
		Outcome<MemberEntry> member = new Outcome<MemberEntry>();
		new MemberServiceImplement().loadMemberInformation(member, "880001");
		return member.result().getYHDMoney();
	}
}
