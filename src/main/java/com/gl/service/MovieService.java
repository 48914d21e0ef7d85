/*
 * Declares the movie-ticket operations: area, cinema, film, schedule, seat and review lookups,
 * order creation, confirmation, cancellation and queries, and voucher sync. Each method returns
 * void and takes as its first argument an InvokeListener typed with its result, such as a list of
 * areas, one order or an OperationResult. Paged lists here come back as MovieOrderList,
 * MovieActList or CommentItemList, not as the ListResultWrapper the other services use.
 */
package com.gl.service;

import com.gl.entry.AutoTicketItem;
import com.gl.entry.CinemaItem;
import com.gl.entry.CommentItemList;
import com.gl.entry.FilmDetailItem;
import com.gl.entry.FilmItem;
import com.gl.entry.FilmScheduleItem;
import com.gl.entry.MovieActList;
import com.gl.entry.MovieArea;
import com.gl.entry.MovieOrderItem;
import com.gl.entry.MovieOrderList;
import com.gl.entry.MovieVoucherItem;
import com.gl.entry.OperationResult;
import com.gl.entry.PayOrderItem;
import com.gl.entry.SeatItem;
import com.gl.webservice.InvokeListener;

import java.util.List;

/**
 * Every member is marked public, which Java already implies for interface methods, so dropping the
 * modifier changes nothing.
 */
public interface MovieService {
	
	/**
     * 获取电影城区
     */
	public void getMovieAreaList(InvokeListener<List<MovieArea>> listener);
    
	/**
	 * Reports a MovieOrderItem, the same result type qryOrderDetail uses, rather than an
	 * OperationResult.
	 */
	public void cancelOrders(InvokeListener<MovieOrderItem> listener, String userId, String orderNo);
	/**
	 * Order and payment amounts are floats, while sendType is an int and the payment channel, bank
	 * serial number and sign are strings.
	 */
	public void confirmOrder(InvokeListener<PayOrderItem> listener, String userId, String mobile, String orderNo,
			 float orderPrice, float payment,  int sendType, String payChannelNo, String bankSerialNum, String sign);
	
	/**
	 * 潮影创单(通票，代金券)
	 */
	public void createCommTicketOrder(InvokeListener<OperationResult> listener, String userId, String mobile, int sendType, int orderType,
			String actNo, String cinemaNo, String ticketNo, int ticketType, float price, int count, String areaNo, String sign);
	
	/**
	 * 潮影创单(座位票)
	 */
	public void createSeatTicketOrder(InvokeListener<OperationResult> listener, String userId, String mobile, int sendType,
			int orderType, String actNo, String cinemaNo, String filmNo,
			String showNo, String hallNo,
			float price, String seats,
			String areaNo, String sign);
	
	/**
	 * 查询优惠券
	 * @param listener
	 * @param userId
	 * @param syncTime
	 */
	public void syncVouchers(InvokeListener<List<MovieVoucherItem>> listener, String userId, String syncTime);
    
	/**
     * 获取影城信息
     * @param listener
     * @param cinemaNo
     */
	public void getCinemaInfo(InvokeListener<CinemaItem> listener, String cinemaNo);
	
    /**
     * 获取影城评论
     */
    public void getFilmReviews(InvokeListener<CommentItemList> listener, String filmNo, int pageSize, int pageNumber);
    
    /**
     * 获取通票
     */
    public void getCommTickets(InvokeListener<List<AutoTicketItem>> listener, String cinemaNo);
	
	/**
	 * 获取活动
	 */
	public void getActivityList(InvokeListener<MovieActList> listener, String areaNo, int pageSize, int pageNumber);
	
	/**
	 * 获取电影列表
	 */
	public void getHotFilms(InvokeListener<List<FilmItem>> listener, String areaNo, String cinemaNo);
	
	/**
	 * 获取电影详情
	 */
	public void getFilmDetails(InvokeListener<FilmDetailItem> listener, String filmNo);
	
	/**
     * 查询影城
     */
	public void getCinemas(InvokeListener<List<CinemaItem>> listener, String areaNo, String filmNo);

	/**
	 * Results are paged by pageSize and pageNumber and filtered by both userId and mobile.
	 */
	public void qryOrders(InvokeListener<MovieOrderList> listener, String userId, String mobile,
			int pageSize, int pageNumber);

	/**
	 * Takes the same userId and orderNo pair as cancelOrders.
	 */
	public void qryOrderDetail(InvokeListener<MovieOrderItem> listener, String userId, String orderNo);

	/**
	 * commentType is an int, itemNo names the reviewed item, and score is a float.
	 */
	public void submitReview(InvokeListener<OperationResult> listener, String userId, int commentType, String itemNo,
			String title, String content, float score);

	/**
	 * 获取排期
	 */
	public void getShowTime(InvokeListener<List<FilmScheduleItem>> listener, String cinemaNo, String filmNo);
	
	/**
	 * Identifies a show by cinema, hall and show number, the same three kinds of number
	 * createSeatTicketOrder takes along with a seats string.
	 */
	public void getSeat(InvokeListener<SeatItem> listener, String cinemaNo, String hallNo, String showNo);
}
