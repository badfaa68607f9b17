/*
 * Serializable record of who is calling and from where, stored per thread by AuthHolder. Fields
 * are plain values with no checks, and any field not set stays null.
 */
package com.prirator.cief.cop.ws.auth;

import java.io.Serializable;

public class Auth implements Serializable{
	/**
	 * Fixed serial version, so serialized copies stay readable while the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 935690428659804250L;
	private String username;
	private Long userSn;
	private String uuid;
	private String currentToken;
	private String fromSubSystem;
	private String fromIp;
	
	public Auth(){}
	
	/**
	 * Sets only the username; the serial number, token and origin fields stay null.
	 */
	public Auth(String username){
		setUsername(username);
	}
	
	public Long getUserSn() {
		return userSn;
	}
	public void setUserSn(Long userSn) {
		this.userSn = userSn;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getCurrentToken() {
		return currentToken;
	}

	public void setCurrentToken(String currentToken) {
		this.currentToken = currentToken;
	}

	public String getFromSubSystem() {
		return fromSubSystem;
	}

	public void setFromSubSystem(String fromSubSystem) {
		this.fromSubSystem = fromSubSystem;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setFromIp(String fromIp) {
		this.fromIp = fromIp;
	}

	public String getFromIp() {
		return fromIp;
	}


}
