package com.gl.service;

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
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

import java.util.List;

public interface StoreService {

	/**
	 * 获取门店列表
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 * @param vipSn
	 * @param city
	 * @param district
	 * @param industryId
	 * @param latitude
	 * @param longitude
	 * @param agentName
	 * @param distance
	 * @param flag
	 * @param orderByField
	 * @param rateFlag
	 */
	void queryStoreList(InvokeListener<ListResultWrapper<StoreItem>> listener, int pageSize, int pageNumber,
			String agentSn, String vipSn, String city, String district, String industryId, String latitude,
			String longitude, String agentName, String distance, String flag, String orderByField,
			String rateFlag);

	/**
	 * 查询专享内容
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param saleType
	 * @param itemName
	 * @param cityId
	 * @param districtId
	 * @param industryId
	 * @param orderBy
	 */
	void querySpecialProduct(InvokeListener<ListResultWrapper<SpecailProductItem>> listener, int pageSize,
			int pageNumber, String saleType, String itemName, String cityId, String districtId, String industryId,
			String orderBy);

	/**
	 * 查询促销商品
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param saleType
	 * @param itemName
	 * @param cityId
	 * @param districtId
	 * @param industryId
	 * @param orderBy
	 */
	void querySalesProduct(InvokeListener<ListResultWrapper<SpecailProductItem>> listener, int pageSize,
			int pageNumber, String saleType, String itemName, String cityId, String districtId, String industryId,
			String orderBy);

	/**
	 * 查询门店活动
	 * 
	 * @param listener
	 * @param vipSn
	 * @param pageSize
	 * @param pageNumber
	 */
	void queryEventList(InvokeListener<ListResultWrapper<EventItem>> listener, String vipSn, int pageSize,
			int pageNumber);

	/**
	 * 摇一摇抽奖
	 * 
	 * @param listener
	 * @param activecheckcode
	 */
	void shakeEventActivity(InvokeListener<List<EventItem>> listener, String activecheckcode);

	/**
	 * 查询会员等级信息
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryMemberLevelInfo(InvokeListener<List<MemberLevelEntry>> listener, String agentSn);

	/**
	 * 查询代理商有礼可享赠送列表
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 * @param activeType
	 * @param activeFlag
	 * @param cityCode
	 */
	void queryAgentGiftInfo(InvokeListener<ListResultWrapper<ActivityItem>> listener, int pageSize, int pageNumber,
			String agentSn, String activeType, String activeFlag, String cityCode);

	/**
	 * 查询代理商数量变化历史
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 * @param vipMobile
	 * @param discountState
	 */
	void queryDiscountHistory(InvokeListener<ListResultWrapper<DiscountItem>> listener, int pageSize, int pageNumber,
			String agentSn, String vipMobile, String discountState);

	/**
	 * 查询代理商家的优惠信息
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 * @param shopid
	 * @param bookType
	 */
	void queryDiscountList(InvokeListener<ListResultWrapper<AgentDiscount>> listener, int pageSize, int pageNumber,
			String agentSn, String shopid, String bookType);

	/**
	 * 查询我的优惠券
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 * @param vipMobile
	 * @param discountState
	 */
	void queryMyDiscountList(InvokeListener<List<DiscountItem>> listener, int pageSize, int pageNumber, String agentSn,
			String vipMobile, String discountState);

	/**
	 * 领取优惠券
	 * 
	 * @param listener
	 * @param activeId
	 * @param shopId
	 * @param opUser
	 * @param vipMobile
	 * @param vipPwd
	 * @param releaseType
	 */
	void getDiscountCard(InvokeListener<OperationResult> listener, String activeId, String shopId, String opUser,
			String vipMobile, String vipPwd, String releaseType);

	/**
	 * 获取用户的G币value 和 积分
	 * 
	 * @param listener
	 * @param vipSn
	 * @param agentSn
	 */
	void getUserPeaInfo(InvokeListener<UserValueItem> listener, String vipSn, String agentSn);

	/**
	 * G金消费
	 * 
	 * @param listener
	 * @param agentSn
	 * @param vipSn
	 * @param saleMoney
	 * @param payType
	 * @param optype
	 * @param opUserId
	 * @param opUserName
	 * @param orivoucherId
	 */
	void payPeaPrice(InvokeListener<OperationResult> listener, String agentSn, String vipSn, String saleMoney,
			String payType, String optype, String opUserId, String opUserName, String orivoucherId);

	/**
	 * 查询商圈
	 * 
	 * @param listener
	 * @param agentSn
	 * @param agentName
	 */
	void queryAgentList(InvokeListener<ListResultWrapper<StoreItem>> listener, int pageSize, int pageNumber,
			String agentSn, String vipSn, String city, String district, String industryId, String latitude,
			String longitude, String agentName, String distance, String flag, String orderByField);

	/**
	 * 查询代理商图片
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryAgentPhoto(InvokeListener<List<AgentShowItem>> listener, String agentSn);

	/**
	 * 查询行业类型
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryMarketType(InvokeListener<ListResultWrapper<MarketItem>> listener, String agentSn);

	/**
	 * 查询商家精品
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryMallCategory(InvokeListener<ListResultWrapper<MallCategoryItem>> listener, String agentSn);

	/**
	 * 查询商户促销活动
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param cityId
	 * @param districtId
	 * @param activeType
	 */
	void queryActivityList(InvokeListener<ListResultWrapper<ActivityItem>> listener, int pageSize, int pageNumber,
			String cityId, String districtId, String activeType);

	/**
	 * 查询代理商我记添加的图片
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryAgentGuide(InvokeListener<AgentShowItem> listener, String agentSn);

	/**
	 * 查询最新动态
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 */
	void queryActionList(InvokeListener<ListResultWrapper<ActionItem>> listener, int pageSize, int pageNumber,
			String agentSn);

	/**
	 * 提交微信或支付宝扫码后的优惠
	 * 
	 * @param listener
	 * @param agentSn
	 * @param vipSn
	 * @param vipName
	 * @param vipPic
	 * @param itemId
	 */
	void updateComment(InvokeListener<OperationResult> listener, String agentSn, String vipSn, String vipName,
			String vipPic, String commentText, String itemId, String itemName, String sort1, String sort2,
			String sort3);

	/**
	 * 查询评论列表
	 * 
	 * @param listener
	 * @param agentSn
	 */
	void queryCommentList(InvokeListener<ListResultWrapper<CommentItem>> listener, int pageSize, int pageNumber,
			String agentSn, String cityId);
}
