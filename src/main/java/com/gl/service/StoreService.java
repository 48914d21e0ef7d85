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
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param cropToken
	 * @param bgColor
	 * @param wx
	 * @param srcRongyi
	 * @param specweight
	 * @param nbackParams
	 * @param oprToken1
	 * @param pollToken
	 * @param pollToken1
	 * @param pollToken2
	 * @param pollToken3
	 */
	void queryStoreList(InvokeListener<ListResultWrapper<StoreItem>> listener, int pageIndex, int pageSize,
			String oprToken, String cropToken, String bgColor, String wx, String srcRongyi, String specweight,
			String nbackParams, String oprToken1, String pollToken, String pollToken1, String pollToken2,
			String pollToken3);

	/**
	 * 查询专享内容
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param cropToken
	 * @param priceType
	 * @param statusNum
	 * @param idiomToken
	 * @param shackToken
	 */
	void querySpecialProduct(InvokeListener<ListResultWrapper<SpecailProductItem>> listener, int pageIndex,
			int pageSize, String oprToken, String cropToken, String priceType, String statusNum, String idiomToken,
			String shackToken);

	/**
	 * 查询促销商品
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param cropToken
	 * @param priceType
	 * @param statusNum
	 * @param idiomToken
	 * @param shackToken
	 */
	void querySalesProduct(InvokeListener<ListResultWrapper<SpecailProductItem>> listener, int pageIndex,
			int pageSize, String oprToken, String cropToken, String priceType, String statusNum, String idiomToken,
			String shackToken);

	/**
	 * 查询门店活动
	 * 
	 * @param listener
	 * @param oprToken
	 * @param pageIndex
	 * @param pageSize
	 */
	void queryEventList(InvokeListener<ListResultWrapper<EventItem>> listener, String oprToken, int pageIndex,
			int pageSize);

	/**
	 * 摇一摇抽奖
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void shakeEventActivity(InvokeListener<List<EventItem>> listener, String oprToken);

	/**
	 * 查询会员等级信息
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryMemberLevelInfo(InvokeListener<List<MemberLevelEntry>> listener, String oprToken);

	/**
	 * 查询代理商有礼可享赠送列表
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param oprToken1
	 * @param lineType
	 * @param cropToken
	 */
	void queryAgentGiftInfo(InvokeListener<ListResultWrapper<ActivityItem>> listener, int pageIndex, int pageSize,
			String oprToken, String oprToken1, String lineType, String cropToken);

	/**
	 * 查询代理商数量变化历史
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param oprToken1
	 * @param salesToken
	 */
	void queryDiscountHistory(InvokeListener<ListResultWrapper<DiscountItem>> listener, int pageIndex, int pageSize,
			String oprToken, String oprToken1, String salesToken);

	/**
	 * 查询代理商家的优惠信息
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param oprToken1
	 * @param lineType
	 */
	void queryDiscountList(InvokeListener<ListResultWrapper<AgentDiscount>> listener, int pageIndex, int pageSize,
			String oprToken, String oprToken1, String lineType);

	/**
	 * 查询我的优惠券
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param oprToken1
	 * @param lineType
	 */
	void queryMyDiscountList(InvokeListener<List<DiscountItem>> listener, int pageIndex, int pageSize, String oprToken,
			String oprToken1, String lineType);

	/**
	 * 领取优惠券
	 * 
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 * @param lineType
	 * @param cardToken
	 * @param idiomToken
	 * @param oprToken2
	 */
	void getDiscountCard(InvokeListener<OperationResult> listener, String oprToken, String oprToken1, String lineType,
			String cardToken, String idiomToken, String oprToken2);

	/**
	 * 获取用户的G币value 和 积分
	 * 
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 */
	void getUserPeaInfo(InvokeListener<UserValueItem> listener, String oprToken, String oprToken1);

	/**
	 * G金消费
	 * 
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 * @param priceValue
	 * @param opr
	 * @param pollToken
	 * @param payToken
	 * @param promoteRuleToken
	 * @param calToken
	 */
	void payPeaPrice(InvokeListener<OperationResult> listener, String oprToken, String oprToken1, String priceValue,
			String opr, String pollToken, String payToken, String promoteRuleToken, String calToken);

	/**
	 * 查询商圈
	 * 
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 */
	void queryAgentList(InvokeListener<ListResultWrapper<StoreItem>> listener, int pageIndex, int pageSize,
			String oprToken, String cropToken, String bgColor, String wx, String srcRongyi, String specweight,
			String nbackParams, String oprToken1, String pollToken, String pollToken1, String pollToken2);

	/**
	 * 查询代理商图片
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryAgentPhoto(InvokeListener<List<AgentShowItem>> listener, String oprToken);

	/**
	 * 查询行业类型
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryMarketType(InvokeListener<ListResultWrapper<MarketItem>> listener, String oprToken);

	/**
	 * 查询商家精品
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryMallCategory(InvokeListener<ListResultWrapper<MallCategoryItem>> listener, String oprToken);

	/**
	 * 查询商户促销活动
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param statusNum
	 * @param sliceToken
	 */
	void queryActivityList(InvokeListener<ListResultWrapper<ActivityItem>> listener, int pageIndex, int pageSize,
			String oprToken, String statusNum, String sliceToken);

	/**
	 * 查询代理商我记添加的图片
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryAgentGuide(InvokeListener<AgentShowItem> listener, String oprToken);

	/**
	 * 查询最新动态
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 */
	void queryActionList(InvokeListener<ListResultWrapper<ActionItem>> listener, int pageIndex, int pageSize,
			String oprToken);

	/**
	 * 提交微信或支付宝扫码后的优惠
	 * 
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 * @param cardNo
	 * @param priceValue
	 * @param calToken
	 */
	void updateComment(InvokeListener<OperationResult> listener, String oprToken, String oprToken1, String cardNo,
			String priceValue, String promoteRuleToken, String calToken, String imgSource, String measureToken, String idiom,
			String oprToken2);

	/**
	 * 查询评论列表
	 * 
	 * @param listener
	 * @param oprToken
	 */
	void queryCommentList(InvokeListener<ListResultWrapper<CommentItem>> listener, int pageIndex, int pageSize,
			String oprToken, String address);
}
