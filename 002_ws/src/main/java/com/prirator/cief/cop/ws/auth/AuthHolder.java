/*
 * Holds the current Auth per thread; threads started afterwards inherit the same Auth reference,
 * and getCurrentAuth returns null until setAuth runs.
 */
package com.prirator.cief.cop.ws.auth;

public class AuthHolder {

	private static InheritableThreadLocal<Auth> currentAuth = new InheritableThreadLocal<Auth>();
	
	
	public static void setAuth(String username){
		setAuth(new Auth(username));
	}

	public static void setAuth(Auth auth){
		currentAuth.set(auth);
	}
	
	public static Auth getCurrentAuth(){
		return currentAuth.get();
	}
}
