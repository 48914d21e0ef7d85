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
	 * @param phone
	 * @param password
	 * @param verifyCode
	 * @param oprToken
	 * @param agentId
	 * @param agent_phone
	 */
	void userRegister(InvokeListener<MemberEntry> listener, String phone, String password, String verifyCode,
			String oprToken, String agentId, String agent_phone);

	/**
	 * 获取注册验证码
	 */
	void getRegisterVerifyCode(InvokeListener<OperationResult> listener, String phone);

	/**
	 * 获取验证码
	 * 
	 */
	void gainVerifyCode(InvokeListener<OperationResult> listener, String phone);

	/**
	 * 删除收货地址
	 * 
	 * @param listener
	 * @param memberId
	 * @param addressId
	 */
	void deleteAddressStore(InvokeListener<OperationResult> listener, String memberId, String addressId);

	/**
	 * 获取推送消息
	 * 
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param memberId
	 */
	void queryPushMessage(InvokeListener<ListResultWrapper<HistoryMessage>> listener, int pageIndex, int pageSize, String oprToken,
			String memberId);

	/**
	 * 移动软件deviceId解绑定
	 * 
	 * @param listener
	 * @param deviceId
	 */
	void deviceIdUnLogin(InvokeListener<OperationResult> listener, String deviceId);

	/**
	 * 查询会员详情
	 * 
	 * @param listener
	 * @param memberId
	 */
	void loadMemberInformation(InvokeListener<MemberEntry> listener, String memberId);

	/**
	 * 会员评论
	 * 
	 * @param listener
	 * @param memberId
	 * @param orderId
	 * @param comment
	 */
	void submitComment(InvokeListener<OperationResult> listener, String memberId, String orderId, String comment);

	/**
	 * G金转账
	 * 
	 * @param listener
	 * @param oprToken
	 * @param inMemberId
	 * @param glNum
	 */
	void goldTransfer(InvokeListener<OperationResult> listener, String oprToken, String inMemberId, String glNum);

	/**
	 * 查询用户对应代理提成
	 */
	void queryAgentPeaList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageIndex, int pageSize, String oprToken, String memberId);

	/**
	 * 购物金转换
	 */
	void submitConvertPea(InvokeListener<ConvertPeaOperationResult> listener, String oprToken, String memberId, String peaNum, String peaOpt);

	/**
	 * 查询收货地址
	 */
	void queryAddressList(InvokeListener<List<AddressItem>> listener, String memberId);
	
	/**
	 * 查询银行卡列表
	 * @param listener
	 * @param memberId
	 */
	void queryBankCardList(InvokeListener<List<BankCardItem>> listener, String memberId);
	
	/**
	 * 绑定银行卡
	 * @param listener
	 * @param memberId
	 * @param cardNo
	 * @param oprToken
	 */
	void bindBankCard(InvokeListener<OperationResult> listener, String memberId, String cardNo, String oprToken);

	/**
	 * 查询默认收货地址
	 */
	void queryDefaultAddressList(InvokeListener<AddressItem> listener, String memberId);

	/**
	 * 修改登录密码
	 * 
	 * @param listener
	 * @param memberId
	 * @param oldPassword
	 * @param newPassword
	 */
	void changePassword(InvokeListener<OperationResult> listener, String memberId, String oldPassword, String newPassword);

	/**
	 * 查询会员资产
	 * 
	 * @param listener
	 * @param memberId
	 */
	void queryMemberAsset(InvokeListener<AccountAsset> listener, String memberId);

	/**
	 * 查询会员 授信-还款流水
	 * 
	 * @param listener
	 * @param creditType 1 授信流水  2还款流水
	 */
	void queryMemberCreditList(InvokeListener<ListResultWrapper<CreditTransactionItem>> listener, int pageIndex, int pageSize, String dateFlag, String startDate,
			String endDate, String creditType);

	/**
	 * 查询会员 购物金流水
	 * 
	 * @param listener
	 */
	void queryMemberPeaList(InvokeListener<ListResultWrapper<PeaTransactionItem>> listener, int pageIndex, int pageSize, String dateFlag, String startDate,
			String endDate, String peaType);

	/**
	 * 查询G币流水
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 */
	void queryGlcoinDetailsList(InvokeListener<ListResultWrapper<GlcoinDetailsItem>> listener,  int pageIndex, int pageSize, String oprToken);
	
	/**
	 * 确认G币收付款
	 *
	 * @param listener
	 * @param oprToken
	 * @param cardNo
	 * @param payNo
	 * @param mobile
	 * @param payPass
	 * @param result
	 */
	void submitConfirmPay(InvokeListener<OperationResult> listener, String oprToken, String cardNo, String payNo, String mobile, String payPass,
						  String result);

	/**
	 * 取消G币收付款
	 *
	 * @param listener
	 * @param oprToken
	 * @param cardNo
	 * @param payNo
	 * @param result
	 */
	void submitPayCancel(InvokeListener<OperationResult> listener, String oprToken, String cardNo, String payNo, String result);

	/**
	 * 查询付款详情
	 *
	 * @param listener
	 * @param oprToken
	 * @param cardNo
	 * @param payNo
	 * @param result
	 * @param payNoFlag
	 */
	void queryPayDetail(InvokeListener<OperationResult> listener, String oprToken, String cardNo, String payNo, String result, String payNoFlag);

	/**
	 * 查询G币收付款
	 *
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param inOut
	 */
	void queryPayInfo(InvokeListener<ListResultWrapper<PayInfoEntry>> listener, int pageIndex, int pageSize, String oprToken, String inOut);

	/**
	 * 确认收付款信息
	 * @param listener
	 * @param oprToken
	 */
	void confirmPayInfo(InvokeListener<OperationResult> listener, String oprToken);

	/**
	 * 解绑银行卡
	 * @param listener
	 * @param gln
	 * @param oprToken
	 */
	void cancelBankCard(InvokeListener<OperationResult> listener, String gln, String oprToken);
	/**
	 * 提交收货地址
	 * 
	 * @param memberId
	 * @param item
	 */
	void submitAddressList(InvokeListener<OperationResult> listener, String memberId, AddressItem item);
	
	/**
	 * 修改新密码
	 * @param listener
	 * @param phone
	 * @param password	新密码
	 * @param verifyCode
	 */
	void modifyNewPassword(InvokeListener<OperationResult> listener, String phone, String password, String verifyCode);
	
	/**
	 * 完善会员资料
	 * @param listener
	 * @param member
	 */
	void modifyInformation(InvokeListener<OperationResult> listener, MemberEntry member);
	/**
	 * 查询有礼可享送礼信息
	 */
	void queryGiftInfo(InvokeListener<ListResultWrapper<GiftRecordItem>> listener, int pageIndex, int pageSize, String oprToken, String resend, String cardNo);

	/**
	 * G币转账
	 * 
	 * @param listener
	 * @param oprToken
	 * @param inCardNo
	 * @param outCardNo
	 * @param glNum
	 * @param payPassword
	 * @param comment
	 */
	void submitTransfer(InvokeListener<OperationResult> listener, String oprToken, String inCardNo, String outCardNo, String glNum,
			String payPassword, String comment);

	/**
	 * 获取APP版本信息
	 * 
	 * @param listener
	 * @param product_id    产品编号
	 * @param needVersion   app版本
	 * @param channel       渠道编号
	 */
	void getAppInfomation(InvokeListener<UpdateInfo> listener, String product_id, String needVersion, String channel);

	
	/**
	 * 查询vip图片
	 * @param listener
	 * @param oprToken
	 * @param vipId
	 */
	void getUserVipIcon(InvokeListener<OperationResult> listener, String oprToken, String vipId);
	
	/**启用GL币交易
	 * @param listener
	 * @param	oprToken
	 * @param	cardNo
	 */
	void glCoinSwitch(InvokeListener<OperationResult> listener, String oprToken, String cardNo);
	
	/**启用POS机交易
	 * @param listener
	 * @param	oprToken
	 * @param	cardNo
	 */
	void posPaySwitch(InvokeListener<OperationResult> listener, String oprToken, String cardNo);
	
	/**G币赠送
	 * @param listener
	 * @param cardNo	赠送会员卡号
	 * @param qrCode
	 */
	void presentGlcoinByQrcode(InvokeListener<OperationResult> listener, String cardNo, String qrCode);

	/**查询聚宝盆他方VIPid
	 *@param listener
	 *@param cardNo
	 *@param token
	 */
	void getGlOtherVipID(InvokeListener<OperationResult> listener, String cardNo, String token);
	
	/**扫描二维码获取G币
	 * @param listener
	 * @param	qrCode
	 * @param	cardNo
	 * @param	oprToken
	 */
	void getGlgiftByScan(InvokeListener<OperationResult> listener, String qrCode, String cardNo, String oprToken);
}
