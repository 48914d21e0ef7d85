/*
 * Mutable holder for one member's profile, contact details, balances and running totals, nearly
 * all kept as strings; changeRate is the only float. Six constructors each fill a different subset
 * of fields and leave the rest null, or 0.0f for changeRate. Which getters return data therefore
 * depends on which constructor built the object, and setters can fill the gaps afterwards. No
 * setter checks or converts its value.
 */
package com.gl.entry;

/**
 * No no-arg constructor is declared, so every instance must be built through one of the six below,
 * with at least a user id.
 */
public class MemberEntry {
	private String userId;//id
	private String vipSn;//卡号
	private String vipName;//会员名称
	private String cardId;//身份证号
	private String vipAlias;//购物用名
	private String email;//电子邮件
	private String sex;//性别
	private String birthday;//生日
	/**
	 * Balances and totals are strings, so any sum or comparison needs them parsed first. A null
	 * here means the constructor that built the object did not supply the value.
	 */
	private String vipmoney;//储值款
	private String ldmoney;//绿豆数
	private String integral;//积分
	private String sumoutldmoney;//消费绿豆
	private String suminldmoney;//累计绿豆
	private String sumbuymoney;//购物总额
	private String sumoutintegral;//消费积分
	private String suminintegral;//累计积分
	/**
	 * Dates and times are plain strings as well; no format is imposed here.
	 */
	private String regdate;//注册时间
	private String lastlogindate;//最后登录时间
	private String lastloginip;//最后登录地址
	private String lastsalegiftdate;//最后赠品销售时间
	private String lastnetsaledate;//最后网售时间
	private String lastsalepaydate;//最后付款时间
	private String lastupdate;//最后更新时间
	private String visitcount;//访问次数
	private String msn;
	private String qq;
	private String officephone;//公司电话
	private String homephone;//住宅电话
	private String mobilephone;//移动电话
	private String vipcertid;
	private String lastupdatepasswd;//最后更新密码时间
	private String emailverifi;//邮件验证码
	private String mobileverifi;//电话验证码
	private String canrecmessages;//可接收消息
	private String passwdquestion;//密码问题
	private String passwdanswer;//密码答案
	private String vipico;//大头像
	private String vipicoSub;//小头像
	private String agentSn;//牧场编号
	/**
	 * Filled only by the 21- and 45-argument constructors or by setShortid.
	 */
	private String shortid;//新增随机ID
	/**
	 * Every constructor except the single-argument one assigns this. It stays at 0.0f only for
	 * objects built from a user id alone and never given setChangeRate.
	 */
	private float changeRate;//变动率
	/**
	 * giftInfo and glcoin are never set by a constructor; only their setters fill them.
	 */
	private String giftInfo;
	private String glcoin;
	/**
	 * Separate from changeRate: the float parameters named rate in two constructors go to
	 * changeRate, and this string is filled only by setRate.
	 */
	private String rate;
	/**
	 * Filled only by the 21-argument constructor or setCanAllcomm.
	 */
	private String canAllcomm;
	/**
	 * Not the same field as commLDMoney below. This one is filled only by the 21-argument
	 * constructor or its setter; the other is filled by the 43- and 18-argument constructors. Each
	 * has its own getter.
	 */
	private String commldmoney;
	/**
	 * Filled only by the 21-argument constructor or its setter.
	 */
	private String YHDChangeIntegral;
	private String YHDMoney;
	/**
	 * Filled by the 43-, 21-, 18- and 45-argument constructors, even where the parameter carries
	 * another name such as YBMoney or AgentVipMony.
	 */
	private String agnetVipMoney;	// 牧场余额
	/**
	 * agentvipsn and othervipid are filled only by the 21- and 45-argument constructors or their
	 * setters.
	 */
	private String  agentvipsn;  //牧场会员ID
	private String  othervipid; //推荐人微信号
	private String commLDMoney;
	
	
	
	public String getYHDChangeIntegral() {
		return YHDChangeIntegral;
	}
	public void setYHDChangeIntegral(String yHDChangeIntegral) {
		YHDChangeIntegral = yHDChangeIntegral;
	}
	/**
	 * Leaves every field but userId null and changeRate at 0.0f; everything else must come from
	 * setters.
	 */
	public MemberEntry(String userId)
	{
		this.userId = userId;
	}
	/**
	 * The 43-argument form takes the 38 profile strings in a fixed order, then agentSn, YHDMoney,
	 * commLDMoney, agnetVipMoney and changeRate. Among others, shortid, agentvipsn, othervipid,
	 * canAllcomm, commldmoney and YHDChangeIntegral stay null. Almost every argument is a string,
	 * so a value passed in the wrong position still compiles and lands in the wrong field.
	 */
	public MemberEntry(String userId, String vipSn, String vipName,String cardId,String vipAlias, String email, String sex, String birthday, String vipmoney, String ldmoney, String integral,String sumoutldmoney, String suminldmoney, String sumbuymoney, String sumoutintegral, String suminintegral,String regdate, String lastlogindate, String lastloginip, String lastsalegiftdate, String lastnetsaledate,String lastsalepaydate, String lastupdate, String visitcount, String msn, String qq, String officephone,String homephone, String mobilephone, String vipcertid, String lastupdatepasswd, String emailverifi,String mobileverifi, String canrecmessages, String passwdquestion, String passwdanswer,String vipico,String vipicoSub, String agentSn,String YHDMony,String commLDMoney,String AgentVipMony,float changeRate)
	{
		this.userId=userId;
		this.vipSn=vipSn;
		this.vipName=vipName;
		this.cardId=cardId;
		this.vipAlias=vipAlias;
		this.email=email;
		this.sex=sex;
		this.birthday=birthday;
		this.vipmoney=vipmoney;
		this.ldmoney=ldmoney;
		this.integral=integral;
		this.sumoutldmoney=sumoutldmoney;
		this.suminldmoney=suminldmoney;
		this.sumbuymoney=sumbuymoney;
		this.sumoutintegral=sumoutintegral;
		this.suminintegral=suminintegral;
		this.regdate=regdate;
		this.lastlogindate=lastlogindate;
		this.lastloginip=lastloginip;
		this.lastsalegiftdate=lastsalegiftdate;
		this.lastnetsaledate=lastnetsaledate;
		this.lastsalepaydate=lastsalepaydate;
		this.lastupdate=lastupdate;
		this.visitcount=visitcount;
		this.msn=msn;
		this.qq=qq;
		this.officephone=officephone;
		this.homephone=homephone;
		this.mobilephone=mobilephone;
		this.vipcertid=vipcertid;
		this.lastupdatepasswd=lastupdatepasswd;
		this.emailverifi=emailverifi;
		this.mobileverifi=mobileverifi;
		this.canrecmessages=canrecmessages;
		this.passwdquestion=passwdquestion;
		this.passwdanswer=passwdanswer;
		this.vipico=vipico;
		this.vipicoSub=vipicoSub;
		this.agentSn=agentSn;
		this.changeRate=changeRate;	
		this.YHDMoney=YHDMony;
		this.commLDMoney=commLDMoney;
		this.agnetVipMoney=AgentVipMony;
	}

	/**
	 * The 21-argument form leaves null the email, birthday, running totals, dates, most contact
	 * fields and vipicoSub. Its float rate goes to changeRate. It is the only constructor that
	 * fills canAllcomm, YHDChangeIntegral and the lower-case commldmoney.
	 */
	public MemberEntry(String userid,String vipsn,String vipname,String cardid,String vipalias,String sex,String vipmoney,String ldmoney,String integral,String mobilephone,String vipico,
			String agentSn,float rate,String canallcomm,String YHDChangeIntegral,String commldmoney,String YHDMoney,String shortid,String agnetVipMoney,String agentvipsn,String othervipid)
	{
		this.userId=userid;
		this.vipSn=vipsn;
		this.vipName=vipname;
		this.cardId=cardid;
		this.vipAlias=vipalias;
		this.sex=sex;
		this.vipmoney=vipmoney;
		this.ldmoney=ldmoney;
		this.integral=integral;
		this.mobilephone=mobilephone;
		this.vipico=vipico;
		this.agentSn=agentSn;
		this.changeRate=rate;
		this.canAllcomm=canallcomm;
		this.YHDChangeIntegral=YHDChangeIntegral;
		this.commldmoney=commldmoney;
		this.YHDMoney=YHDMoney;
		this.shortid=shortid;
		this.agnetVipMoney=agnetVipMoney;
		this.agentvipsn=agentvipsn;
		this.othervipid=othervipid;		
	}
	/**
	 * The 18-argument form adds email and birthday to a short profile, then takes YHDMoney,
	 * commLDMoney and YBMoney; YBMoney is stored in agnetVipMoney. shortid, agentvipsn, othervipid
	 * and vipicoSub stay null.
	 */
	public MemberEntry(String userid,String vipsn,String vipname,String cardid,String vipalias,String email, String sex,String birthday,
			String vipmoney, String ldmoney, String integral,String mobilephone,String vipico,String agentSn,float rate,
			String YHDMoney,String commLDMoney,String YBMoney)
	{
		this.userId=userid;
		this.vipSn=vipsn;
		this.vipName=vipname;
		this.cardId=cardid;
		this.vipAlias=vipalias;
		this.email=email;
		this.sex=sex;
		this.birthday=birthday;
		this.vipmoney=vipmoney;
		this.ldmoney=ldmoney;
		this.integral=integral;
		this.mobilephone=mobilephone;
		this.vipico=vipico;
		this.agentSn=agentSn;
		this.changeRate=rate;
		this.YHDMoney=YHDMoney;
		this.commLDMoney=commLDMoney;
		this.agnetVipMoney=YBMoney;
	}
	/**
	 * The 45-argument form shares its 38 leading strings with the 43-argument one. After agentSn
	 * it takes shortid, YHDMoney, agnetVipMoney, agentvipsn and othervipid before changeRate, and
	 * it leaves both commLDMoney and commldmoney null. Only the argument count tells the two forms
	 * apart, so callers must match the trailing order exactly.
	 */
	public MemberEntry(String userId, String vipSn, String vipName,String cardId,String vipAlias, String email, String sex, String birthday, String vipmoney, String ldmoney, String integral,String sumoutldmoney, String suminldmoney, String sumbuymoney, String sumoutintegral, String suminintegral,String regdate, String lastlogindate, String lastloginip, String lastsalegiftdate, String lastnetsaledate,String lastsalepaydate, String lastupdate, String visitcount, String msn, String qq, String officephone,String homephone, String mobilephone, String vipcertid, String lastupdatepasswd, String emailverifi,String mobileverifi, String canrecmessages, String passwdquestion, String passwdanswer,String vipico,String vipicoSub, 
	String agentSn,String shortid,String YHDMony,String AgentVipMony,String agentvipsn,String othervipid,float changeRate)
	{
		this.userId=userId;
		this.vipSn=vipSn;
		this.vipName=vipName;
		this.cardId=cardId;
		this.vipAlias=vipAlias;
		this.email=email;
		this.sex=sex;
		this.birthday=birthday;
		this.vipmoney=vipmoney;
		this.ldmoney=ldmoney;
		this.integral=integral;
		this.sumoutldmoney=sumoutldmoney;
		this.suminldmoney=suminldmoney;
		this.sumbuymoney=sumbuymoney;
		this.sumoutintegral=sumoutintegral;
		this.suminintegral=suminintegral;
		this.regdate=regdate;
		this.lastlogindate=lastlogindate;
		this.lastloginip=lastloginip;
		this.lastsalegiftdate=lastsalegiftdate;
		this.lastnetsaledate=lastnetsaledate;
		this.lastsalepaydate=lastsalepaydate;
		this.lastupdate=lastupdate;
		this.visitcount=visitcount;
		this.msn=msn;
		this.qq=qq;
		this.officephone=officephone;
		this.homephone=homephone;
		this.mobilephone=mobilephone;
		this.vipcertid=vipcertid;
		this.lastupdatepasswd=lastupdatepasswd;
		this.emailverifi=emailverifi;
		this.mobileverifi=mobileverifi;
		this.canrecmessages=canrecmessages;
		this.passwdquestion=passwdquestion;
		this.passwdanswer=passwdanswer;
		this.vipico=vipico;
		this.vipicoSub=vipicoSub;
		this.agentSn=agentSn;
		this.changeRate=changeRate;		
		this.shortid=shortid;
		this.YHDMoney=YHDMony;
		this.agnetVipMoney=AgentVipMony;
		this.agentvipsn=agentvipsn;
		this.othervipid=othervipid;
	}
	/**
	 * The 40-argument form stops after agentSn and changeRate, leaving YHDMoney, agnetVipMoney,
	 * shortid, agentvipsn, othervipid, commLDMoney and commldmoney null.
	 */
	public MemberEntry(String userId, String vipSn, String vipName,String cardId,String vipAlias, String email, String sex, String birthday, String vipmoney, String ldmoney, String integral,String sumoutldmoney, String suminldmoney, String sumbuymoney, String sumoutintegral, String suminintegral,String regdate, String lastlogindate, String lastloginip, String lastsalegiftdate, String lastnetsaledate,String lastsalepaydate, String lastupdate, String visitcount, String msn, String qq, String officephone,String homephone, String mobilephone, String vipcertid, String lastupdatepasswd, String emailverifi,String mobileverifi, String canrecmessages, String passwdquestion, String passwdanswer,String vipico,String vipicoSub,
	String agentSn,float changeRate)
	{
		this.userId=userId;
		this.vipSn=vipSn;
		this.vipName=vipName;
		this.cardId=cardId;
		this.vipAlias=vipAlias;
		this.email=email;
		this.sex=sex;
		this.birthday=birthday;
		this.vipmoney=vipmoney;
		this.ldmoney=ldmoney;
		this.integral=integral;
		this.sumoutldmoney=sumoutldmoney;
		this.suminldmoney=suminldmoney;
		this.sumbuymoney=sumbuymoney;
		this.sumoutintegral=sumoutintegral;
		this.suminintegral=suminintegral;
		this.regdate=regdate;
		this.lastlogindate=lastlogindate;
		this.lastloginip=lastloginip;
		this.lastsalegiftdate=lastsalegiftdate;
		this.lastnetsaledate=lastnetsaledate;
		this.lastsalepaydate=lastsalepaydate;
		this.lastupdate=lastupdate;
		this.visitcount=visitcount;
		this.msn=msn;
		this.qq=qq;
		this.officephone=officephone;
		this.homephone=homephone;
		this.mobilephone=mobilephone;
		this.vipcertid=vipcertid;
		this.lastupdatepasswd=lastupdatepasswd;
		this.emailverifi=emailverifi;
		this.mobileverifi=mobileverifi;
		this.canrecmessages=canrecmessages;
		this.passwdquestion=passwdquestion;
		this.passwdanswer=passwdanswer;
		this.vipico=vipico;
		this.vipicoSub=vipicoSub;
		this.agentSn=agentSn;
		this.changeRate=changeRate;		
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getVipSn() {
		return vipSn;
	}
	public void setVipSn(String vipSn) {
		this.vipSn = vipSn;
	}
	public String getVipName() {
		return vipName;
	}
	public void setVipName(String vipName) {
		this.vipName = vipName;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getVipAlias() {
		return vipAlias;
	}
	public void setVipAlias(String vipAlias) {
		this.vipAlias = vipAlias;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * Returns the raw string as supplied. It is null if neither the constructor used nor
	 * setVipmoney provided it.
	 */
	public String getVipmoney() {
		return vipmoney;
	}
	public void setVipmoney(String vipmoney) {
		this.vipmoney = vipmoney;
	}
	public String getLdmoney() {
		return ldmoney;
	}
	public void setLdmoney(String ldmoney) {
		this.ldmoney = ldmoney;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getSumoutldmoney() {
		return sumoutldmoney;
	}
	public void setSumoutldmoney(String sumoutldmoney) {
		this.sumoutldmoney = sumoutldmoney;
	}
	public String getSuminldmoney() {
		return suminldmoney;
	}
	public void setSuminldmoney(String suminldmoney) {
		this.suminldmoney = suminldmoney;
	}
	public String getSumbuymoney() {
		return sumbuymoney;
	}
	public void setSumbuymoney(String sumbuymoney) {
		this.sumbuymoney = sumbuymoney;
	}
	public String getSumoutintegral() {
		return sumoutintegral;
	}
	public void setSumoutintegral(String sumoutintegral) {
		this.sumoutintegral = sumoutintegral;
	}
	public String getSuminintegral() {
		return suminintegral;
	}
	public void setSuminintegral(String suminintegral) {
		this.suminintegral = suminintegral;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public String getLastlogindate() {
		return lastlogindate;
	}
	public void setLastlogindate(String lastlogindate) {
		this.lastlogindate = lastlogindate;
	}
	public String getLastloginip() {
		return lastloginip;
	}
	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}
	public String getLastsalegiftdate() {
		return lastsalegiftdate;
	}
	public void setLastsalegiftdate(String lastsalegiftdate) {
		this.lastsalegiftdate = lastsalegiftdate;
	}
	public String getLastnetsaledate() {
		return lastnetsaledate;
	}
	public void setLastnetsaledate(String lastnetsaledate) {
		this.lastnetsaledate = lastnetsaledate;
	}
	public String getLastsalepaydate() {
		return lastsalepaydate;
	}
	public void setLastsalepaydate(String lastsalepaydate) {
		this.lastsalepaydate = lastsalepaydate;
	}
	public String getLastupdate() {
		return lastupdate;
	}
	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}
	public String getVisitcount() {
		return visitcount;
	}
	public void setVisitcount(String visitcount) {
		this.visitcount = visitcount;
	}
	public String getMsn() {
		return msn;
	}
	public void setMsn(String msn) {
		this.msn = msn;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getOfficephone() {
		return officephone;
	}
	public void setOfficephone(String officephone) {
		this.officephone = officephone;
	}
	public String getHomephone() {
		return homephone;
	}
	public void setHomephone(String homephone) {
		this.homephone = homephone;
	}
	/**
	 * Every constructor except the single-argument one fills mobilephone.
	 */
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getVipcertid() {
		return vipcertid;
	}
	public void setVipcertid(String vipcertid) {
		this.vipcertid = vipcertid;
	}
	public String getLastupdatepasswd() {
		return lastupdatepasswd;
	}
	public void setLastupdatepasswd(String lastupdatepasswd) {
		this.lastupdatepasswd = lastupdatepasswd;
	}
	public String getEmailverifi() {
		return emailverifi;
	}
	public void setEmailverifi(String emailverifi) {
		this.emailverifi = emailverifi;
	}
	public String getMobileverifi() {
		return mobileverifi;
	}
	public void setMobileverifi(String mobileverifi) {
		this.mobileverifi = mobileverifi;
	}
	public String getCanrecmessages() {
		return canrecmessages;
	}
	public void setCanrecmessages(String canrecmessages) {
		this.canrecmessages = canrecmessages;
	}
	public String getPasswdquestion() {
		return passwdquestion;
	}
	public void setPasswdquestion(String passwdquestion) {
		this.passwdquestion = passwdquestion;
	}
	public String getPasswdanswer() {
		return passwdanswer;
	}
	public void setPasswdanswer(String passwdanswer) {
		this.passwdanswer = passwdanswer;
	}
	public String getVipico() {
		return vipico;
	}
	public void setVipico(String vipico) {
		this.vipico = vipico;
	}
	/**
	 * Filled by the 43-, 45- and 40-argument constructors; the 21- and 18-argument ones leave it
	 * null.
	 */
	public String getVipicoSub() {
		return vipicoSub;
	}
	public void setVipicoSub(String vipicoSub) {
		this.vipicoSub = vipicoSub;
	}
	public String getAgentSn() {
		return agentSn;
	}
	public void setAgentSn(String agentSn) {
		this.agentSn = agentSn;
	}
	/**
	 * Returns the float set from the constructors' rate or changeRate argument, not the string
	 * that getRate returns.
	 */
	public float getChangeRate()
	{
		return changeRate;
	}
	public void setChangeRate(float changeRate)
	{
		this.changeRate = changeRate;
	}
	public String getCanAllcomm() {
		return canAllcomm;
	}
	public void setCanAllcomm(String canAllcomm) {
		this.canAllcomm = canAllcomm;
	}
	public String getGiftInfo() {
		return giftInfo;
	}
	public void setGiftInfo(String giftInfo) {
		this.giftInfo = giftInfo;
	}
	public String getGlcoin() {
		return glcoin;
	}
	public void setGlcoin(String glcoin) {
		this.glcoin = glcoin;
	}
	/**
	 * Returns the string field, not changeRate, so it is null unless setRate was called.
	 */
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	/**
	 * Reads the lower-case commldmoney field; getCommLDMoney near the end reads a different one.
	 */
	public String getCommldmoney() {
		return commldmoney;
	}
	public void setCommldmoney(String commldmoney) {
		this.commldmoney = commldmoney;
	}
	/**
	 * Null for objects built by the single-argument or 40-argument constructors until setYHDMoney
	 * is called.
	 */
	public String getYHDMoney() {
		return YHDMoney;
	}
	/**
	 * The parameter name differs in case from the field, so the assignment reaches the field
	 * without this.
	 */
	public void setYHDMoney(String yHDMoney) {
		YHDMoney = yHDMoney;
	}
	public String getShortid() {
		return shortid;
	}
	public void setShortid(String shortid) {
		this.shortid = shortid;
	}
	/**
	 * Holds the value passed as agnetVipMoney, AgentVipMony or YBMoney, depending on the
	 * constructor used.
	 */
	public String getAgnetVipMoney() {
		return agnetVipMoney;
	}
	public void setAgnetVipMoney(String agnetVipMoney) {
		this.agnetVipMoney = agnetVipMoney;
	}
	public String getAgentvipsn() {
		return agentvipsn;
	}
	public void setAgentvipsn(String agentvipsn) {
		this.agentvipsn = agentvipsn;
	}
	public String getOthervipid() {
		return othervipid;
	}
	public void setOthervipid(String othervipid) {
		this.othervipid = othervipid;
	}
	/**
	 * Filled by the 43- and 18-argument constructors or by setCommLDMoney; it is unrelated to the
	 * value getCommldmoney returns.
	 */
	public String getCommLDMoney() {
		return commLDMoney;
	}
	public void setCommLDMoney(String commLDMoney) {
		this.commLDMoney = commLDMoney;
	}
	
	
	
	
}
