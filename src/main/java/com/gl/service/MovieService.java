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

public interface MovieService {
	
	/**
     * 获取电影城区
     */
	public void getMovieAreaList(InvokeListener<List<MovieArea>> listener);
    
	public void cancelOrders(InvokeListener<MovieOrderItem> listener, String oprToken, String parentId);
	public void confirmOrder(InvokeListener<PayOrderItem> listener, String oprToken, String parentId, String oprToken1,
			 float totalPrice, float totalScore,  int source, String nchar, String oprToken2, String oprToken3);
	
	/**
	 * 潮影创单(通票，代金券)
	 */
	public void createCommTicketOrder(InvokeListener<OperationResult> listener, String oprToken, String cinemaId, int chargeUnit, int status,
			String positToken, String chinaName, String nchar, int foreignId, float totalPrice, int businessType, String createToken, String oprToken1);
	
	/**
	 * 潮影创单(座位票)
	 */
	public void createSeatTicketOrder(InvokeListener<OperationResult> listener, String oprToken, String cinemaId, int chargeUnit,
			int status, String positToken, String chinaName, String nchar,
			String oprToken1, String oprToken2,
			float totalPrice, String nchar2,
			String createToken, String oprToken4);
	
	/**
	 * 查询优惠券
	 * @param listener
	 * @param oprToken
	 * @param cinemaId
	 */
	public void syncVouchers(InvokeListener<List<MovieVoucherItem>> listener, String oprToken, String cinemaId);
    
	/**
     * 获取影城信息
     * @param listener
     * @param oprToken
     */
	public void getCinemaInfo(InvokeListener<CinemaItem> listener, String oprToken);
	
    /**
     * 获取影城评论
     */
    public void getFilmReviews(InvokeListener<CommentItemList> listener, String parentId, int chargeUnit, int status);
    
    /**
     * 获取通票
     */
    public void getCommTickets(InvokeListener<List<AutoTicketItem>> listener, String parentId);
	
	/**
	 * 获取活动
	 */
	public void getActivityList(InvokeListener<MovieActList> listener, String parentId, int chargeUnit, int status);
	
	/**
	 * 获取电影列表
	 */
	public void getHotFilms(InvokeListener<List<FilmItem>> listener, String parentId, String oprToken);
	
	/**
	 * 获取电影详情
	 */
	public void getFilmDetails(InvokeListener<FilmDetailItem> listener, String parentId);
	
	/**
     * 查询影城
     */
	public void getCinemas(InvokeListener<List<CinemaItem>> listener, String oprToken, String oprToken1);

	public void qryOrders(InvokeListener<MovieOrderList> listener, String oprToken, String confirmToken,
			int pageIndex, int pageSize);

	public void qryOrderDetail(InvokeListener<MovieOrderItem> listener, String oprToken, String parentId);

	public void submitReview(InvokeListener<OperationResult> listener, String nchar, int point, String parentId,
			String oprToken, String auditStateName, float midpriceCost);

	/**
	 * 获取排期
	 */
	public void getShowTime(InvokeListener<List<FilmScheduleItem>> listener, String cinemaToken, String basicItemToken);
	
	public void getSeat(InvokeListener<SeatItem> listener, String cinemaToken, String anchorTokens, String anchorTokens1);
}
