/*
 * Builds JDK dynamic proxies for a given interface, with every call on them routed through a
 * HessianProxyHandler bound to this factory's register center.
 */
package com.prirator.cief.filemanage.client.rpc;

import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class FileRpcProxyFactory {
	private RegisterCenter consumerClient;

	public FileRpcProxyFactory() {
		super();
	}

	/**
	 * The register center passed here is what each handler reads for the name server node and the
	 * data server URL.
	 */
	public FileRpcProxyFactory(RegisterCenter consumerClient) {
		super();
		this.consumerClient = consumerClient;
	}

	/**
	 * Get proxy bean by given interface
	 * 
	 * @param api
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Object create(Class api) {
		// A new handler is made for each proxy, and all of them share the factory's register
		// center.
		InvocationHandler handler = new HessianProxyHandler(
				this.consumerClient);

		// 根据上面设计的三个要素，通过Proxy。newProxyInstance 建立proxyInstance
		return Proxy.newProxyInstance(api.getClassLoader(),
				new Class[] { api }, handler);
	}

}
