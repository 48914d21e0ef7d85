package com.gl.service;

/**
 * Neither method takes a listener or returns a value, unlike the other services.
 */
public interface MemberLoginService {
	/**
	 * 移动软件deviceId登录
	 * 
	 * @param machinecode     
	 */
	void deviceIdLogin(String machinecode);
	/**
	 * 商户登录
	 * 
	 * @param vipSN
	 * @param vipPassword
	 * @param machinecode
	 */
	void merchantLogin(String vipSN,String vipPassword,String machinecode);
    
}
