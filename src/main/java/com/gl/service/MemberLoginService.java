package com.gl.service;

public interface MemberLoginService {
	/**
	 * 移动软件deviceId登录
	 * 
	 * @param memberId     
	 */
	void deviceIdLogin(String memberId);
	/**
	 * 商户登录
	 * 
	 * @param lt
	 * @param bc
	 * @param password
	 */
	void merchantLogin(String lt,String bc,String password);
    
}
