package com.gl.service;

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
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

import java.util.List;

public interface MemberService {

	/**
	 * 用户注册
	 * 
	 * @param listener
	 * @param vipSN
	 * @param email
	 * @param phoneNum
	 * @param password
	 * @param inviteNum
	 * @param verifyCode
	 */
	void userRegister(InvokeListener<MemberEntry> listener, String vipSN, String email, String phoneNum,
			String password, String inviteNum, String verifyCode);

	/**
	 * 获取注册验证码
	 */
	void getRegisterVerifyCode(InvokeListener<OperationResult> listener, String phone);

	/**
	 * 获取验证码
	 * 
	 */
	void gainVerifyCode(InvokeListener<OperationResult> listener, String phoneNum);

	/**
	 * 删除收货地址
	 * 
	 * @param listener
	 * @param userId
	 * @param addressId
	 */
	void deleteAddressStore(InvokeListener<OperationResult> listener, String userId, String addressId);

	/**
	 * 获取推送消息
	 * 
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param vipSn
	 * @param agentSn
	 */
	void queryPushMessage(InvokeListener<ListResultWrapper<HistoryMessage>> listener, int pageSize, int pageNumber, String vipSn,
			String agentSn);

	/**
	 * 移动软件deviceId解绑定
	 * 
	 * @param listener
	 * @param vipSN
	 */
	void deviceIdUnLogin(InvokeListener<OperationResult> listener, String vipSN);

	/**
	 * 查询会员详情
	 * 
	 * @param listener
	 * @param vipSn
	 */
	void loadMemberInformation(InvokeListener<MemberEntry> listener, String vipSn);

	/**
	 * 会员评论
	 * 
	 * @param listener
	 * @param vipSn
	 * @param content
	 * @param userName
	 */
	void submitComment(InvokeListener<OperationResult> listener, String vipSn, String content, String userName);

	/**
	 * G金转账
	 * 
	 * @param listener
	 * @param vipSn
	 * @param saletype
	 * @param salemoney
	 */
	void goldTransfer(InvokeListener<OperationResult> listener, String vipSn, String saletype, String salemoney);

	/**
	 * 查询用户对应代理提成
	 */
	void queryAgentPeaList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageSize, int pageNumber, String vipcardId, String agentSn);

	/**
	 * 购物金转换
	 */
	void submitConvertPea(InvokeListener<ConvertPeaOperationResult> listener, String vipSn, String credit, String remark, String agentSn);

	/**
	 * 查询收货地址
	 */
	void queryAddressList(InvokeListener<List<AddressItem>> listener, String userId);
	
	/**
	 * 查询银行卡列表
	 * @param listener
	 * @param vipSn
	 */
	void queryBankCardList(InvokeListener<List<BankCardItem>> listener, String vipSn);
	
	/**
	 * 绑定银行卡
	 * @param listener
	 * @param channelID
	 * @param cardID
	 * @param mobileNumber
	 */
	void bindBankCard(InvokeListener<OperationResult> listener, String channelID, String cardID, String mobileNumber);

	/**
	 * 查询默认收货地址
	 */
	void queryDefaultAddressList(InvokeListener<AddressItem> listener, String userId);

	/**
	 * 修改登录密码
	 * 
	 * @param listener
	 * @param vipSN
	 * @param originalPassword
	 * @param password
	 */
	void changePassword(InvokeListener<OperationResult> listener, String vipSN, String originalPassword, String password);

	/**
	 * 查询会员资产
	 * 
	 * @param listener
	 * @param vipSn
	 */
	void queryMemberAsset(InvokeListener<AccountAsset> listener, String vipSn);

	/**
	 * 查询会员 授信-还款流水
	 * 
	 * @param listener
	 * @param opType 1 授信流水  2还款流水
	 */
	void queryMemberCreditList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageSize, int pageNumber, String vipSn, String beginDate,
			String endDate, String opType);

	/**
	 * 查询会员 购物金流水
	 * 
	 * @param listener
	 */
	void queryMemberPeaList(InvokeListener<ListResultWrapper<PeaTransactionItem>> listener, int pageSize, int pageNumber, String vipSn, String beginDate,
			String endDate, String opType);

	/**
	 * 查询G币流水
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param vipSn
	 */
	void queryGlcoinDetailsList(InvokeListener<ListResultWrapper<GlcoinDetailsItem>> listener,  int pageSize, int pageNumber, String vipSn);
	
	/**
	 * 确认G币收付款
	 *
	 * @param listener
	 * @param vipSn
	 * @param password
	 * @param agentSn
	 * @param voucherId
	 * @param operId
	 * @param payType
	 */
	void submitConfirmPay(InvokeListener<OperationResult> listener, String vipSn, String password, String agentSn, String voucherId, String operId,
						  String payType);

	/**
	 * 取消G币收付款
	 *
	 * @param listener
	 * @param vipSn
	 * @param agentSn
	 * @param voucherId
	 * @param operId
	 */
	void submitPayCancel(InvokeListener<OperationResult> listener, String vipSn, String agentSn, String voucherId, String operId);

	/**
	 * 查询付款详情
	 *
	 * @param listener
	 * @param orderSn
	 * @param vipSn
	 * @param agentSn
	 * @param payMoney
	 * @param payType
	 */
	void queryPayDetail(InvokeListener<OperationResult> listener, String orderSn, String vipSn, String agentSn, String payMoney, String payType);

	/**
	 * 查询G币收付款
	 *
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param vipSn
	 * @param agentSn
	 */
	void queryPayInfo(InvokeListener<ListResultWrapper<PayInfoEntry>> listener, int pageSize, int pageNumber, String vipSn, String agentSn);

	/**
	 * 确认收付款信息
	 * @param listener
	 * @param voucherId
	 */
	void confirmPayInfo(InvokeListener<OperationResult> listener, String voucherId);

	/**
	 * 解绑银行卡
	 * @param listener
	 * @param vipsn
	 * @param cardID
	 */
	void cancelBankCard(InvokeListener<OperationResult> listener, String vipsn, String cardID);
	/**
	 * 提交收货地址
	 * 
	 * @param userId
	 * @param item
	 */
	void submitAddressList(InvokeListener<OperationResult> listener, String userId, AddressItem item);
	
	/**
	 * 修改新密码
	 * @param listener
	 * @param phoneNum
	 * @param verifyCode
	 * @param newPassword	新密码
	 */
	void modifyNewPassword(InvokeListener<OperationResult> listener, String phoneNum, String verifyCode, String newPassword);
	
	/**
	 * 完善会员资料
	 * @param listener
	 * @param item
	 */
	void modifyInformation(InvokeListener<OperationResult> listener, MemberEntry item);
	/**
	 * 查询有礼可享送礼信息
	 */
	void queryGiftInfo(InvokeListener<ListResultWrapper<GiftRecordItem>> listener, int pageSize, int pageNumber, String vipSn, String agentSn, String giftType);

	/**
	 * G币转账
	 * 
	 * @param listener
	 * @param vipSn
	 * @param password
	 * @param inAccount
	 * @param opType
	 * @param opMoney
	 * @param remark
	 */
	void submitTransfer(InvokeListener<OperationResult> listener, String vipSn, String password, String inAccount, String opType,
			String opMoney, String remark);

	/**
	 * 获取APP版本信息
	 * 
	 * @param listener
	 * @param version     app版本
	 * @param softType
	 * @param vipSn
	 */
	void getAppInfomation(InvokeListener<UpdateInfo> listener, String version, String softType, String vipSn);

	
	/**
	 * 查询vip图片
	 * @param listener
	 * @param vipSn
	 * @param vipicoBinary
	 */
	void getUserVipIcon(InvokeListener<OperationResult> listener, String vipSn, String vipicoBinary);
	
	/**启用GL币交易
	 * @param listener
	 * @param	vipsn
	 * @param	state
	 */
	void glCoinSwitch(InvokeListener<OperationResult> listener, String vipsn, String state);
	
	/**启用POS机交易
	 * @param listener
	 * @param	vipsn
	 * @param	state
	 */
	void posPaySwitch(InvokeListener<OperationResult> listener, String vipsn, String state);
	
	/**G币赠送
	 * @param listener
	 * @param vipSn	赠送会员卡号
	 * @param qrcode
	 */
	void presentGlcoinByQrcode(InvokeListener<OperationResult> listener, String vipSn, String qrcode);

	/**查询聚宝盆他方VIPid
	 *@param listener
	 *@param vipSn
	 *@param mobilephone
	 */
	void getGlOtherVipID(InvokeListener<OperationResult> listener, String vipSn, String mobilephone);
	
	/**扫描二维码获取G币
	 * @param listener
	 * @param	vipSn
	 * @param	opType
	 * @param	ldmoneyNum
	 */
	void getGlgiftByScan(InvokeListener<OperationResult> listener, String vipSn, String opType, String ldmoneyNum);
}
