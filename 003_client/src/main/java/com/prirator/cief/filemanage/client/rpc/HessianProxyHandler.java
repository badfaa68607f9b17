/*
 * Serves file read calls made on a proxy by trying a memcached client from the name server node
 * first, then falling back to a Hessian call to the data server. Calls are dispatched by method
 * name. fetchFile returns bytes, or writes them to a given OutputStream and returns a success
 * flag. getFileInfo and getFileInfoByUse return attribute maps completed with an app server path.
 * The first argument is always taken as the file id and also serves as the cache key.
 */
package com.prirator.cief.filemanage.client.rpc;

import com.caucho.hessian.client.HessianProxyFactory;
import com.prirator.cief.filemanage.client.ClientNode;
import com.prirator.cief.filemanage.client.constant.FileAttributeEnum;
import com.prirator.cief.filemanage.client.constant.FileClientConstant;
import com.prirator.cief.filemanage.client.registercenter.RegisterCenter;
import com.prirator.cief.filemanage.client.utils.FileUtil;
import com.prirator.common.utils.TCUtil;
import com.prirator.focus3d.bundle.fileserver.data.rpc.DataServerHessianService;
import com.prirator.focus3d.cache.memcache.client.IMemcachedClient;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用data server实现的hessian接口
 */
public class HessianProxyHandler implements InvocationHandler {

	private static final Logger log = LoggerFactory
			.getLogger(HessianProxyHandler.class);

	private RegisterCenter consumerClient;// 客户端服务类

	/**
	 * One Hessian factory is shared by all handlers, but a new service stub is still created on
	 * every call that misses the cache.
	 */
	private static HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

	/**
	 * These are compared with the proxied method's name, so both fetchFile overloads share one
	 * branch and are told apart by argument count.
	 */
	private static final String METHOD_NAME_FETCH_FILE = "fetchFile";
	private static final String METHOD_NAME_GET_FILE_INFO = "getFileInfo";
	private static final String METHOD_NAME_GET_FILE_INFO_BY_USE = "getFileInfoByUse";

	/**
	 * 用于读取app server列表及data server地址
	 * 
	 * @param consumerClient
	 */
	public HessianProxyHandler(RegisterCenter consumerClient) {
		super();
		this.consumerClient = consumerClient;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		String methodName = method.getName();
		log.debug("methodname:" + methodName);

		// Every proxied method needs at least one argument, since args[0] is read before dispatch.
		String key = TCUtil.sv(args[0]);// 文件id，所有获取文件的调用方式，第一个参数总是文件id
		ClientNode nameServerNode = this.consumerClient.getNameServerNode();
		IMemcachedClient memcachedClient = nameServerNode.getMemcachedClient();
		Object returnVal = null;
		if (memcachedClient != null) {
			log.debug("客户端配置了mecached缓存");
			String memcacheKey = key;
			// Only getFileInfo uses a prefixed key, so its metadata map and fetchFile's bytes for
			// the same id are kept under different keys.
			if (METHOD_NAME_GET_FILE_INFO.equals(methodName)) {
				memcacheKey = FileClientConstant.MEMCACHE_KEY_FILE_META + key;
			}
			log.debug("memcacheKey:" + memcacheKey);
			if (METHOD_NAME_FETCH_FILE.equals(methodName)) {
				log.debug("fetchFile data from memcache start");
				byte[] data = memcachedClient.get(memcacheKey, byte[].class);
				log.debug("fetchFile data from memcache end");
				// A cache miss leaves null here in both forms, so the call falls through to the
				// data server.
				if (args.length != 2 || data == null) {
					returnVal = data;
				} else {
					boolean flag = true;

					// If the second argument is not an OutputStream, returnVal stays null and the
					// data server is asked.
					if (args[1] instanceof OutputStream) {
						OutputStream outputStream = (OutputStream) args[1];
						try {
							outputStream.write(data);
						} catch (IOException e) {
							flag = false;
						}
						returnVal = flag;
					}
				}
			} else if (METHOD_NAME_GET_FILE_INFO.equals(methodName)) {
				log.debug("getFileInfo data from memcache start");
				@SuppressWarnings("unchecked")
				Map<String, String> data = memcachedClient.get(memcacheKey,
						Map.class);
				log.debug("getFileInfo data from memcache end");
				// 补充app server访问路径
				FileUtil.addAppServerPath(data,
						this.consumerClient.chooseAppServerPath(key));
				returnVal = data;
			} else if (!METHOD_NAME_GET_FILE_INFO_BY_USE.equals(methodName)) {
				// getFileInfoByUse is not cached by use type, so it always asks the data server.
				returnVal = memcachedClient.get(memcacheKey);
			}
		}
		// Any non-null cache result skips the data server, including Boolean false from a failed
		// stream write.
		if (returnVal != null) {
			log.debug("从memcached取得数据");
		} else {// returnVal为null则通过rpc从data server取
			if (memcachedClient != null) {
				log.debug("memcache 未取到数据");
			}

			// The URL is the data server base, a slash, this client's name, then the Hessian
			// service suffix.
			String serverUrl = consumerClient.getDataServerUrl() + "/"
					+ consumerClient.getClientNode().getClientName()
					+ FileClientConstant.HESSIAN_SERVER_URL;
			log.info("连接dataServer:" + serverUrl + "获取数据");
			DataServerHessianService service = null;
			try {
				service = (DataServerHessianService) hessianProxyFactory.create(
						DataServerHessianService.class, serverUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if (service != null) {
				log.debug("通过rpc取得数据");
				if (METHOD_NAME_FETCH_FILE.equals(methodName)) {

					log.info("调用 " + METHOD_NAME_FETCH_FILE + "(" + key + ") 方法。");
					byte[] data = service.fetchFile(key);
					if (args.length != 2 || data == null) {
						// A missing file gives null, or false to the OutputStream form.
						returnVal = args.length != 2 ? data : Boolean.FALSE;
					} else {
						boolean flag = true;

						if (args[1] instanceof OutputStream) {
							OutputStream outputStream = (OutputStream) args[1];
							try {
								outputStream.write(data);
							} catch (IOException e) {
								flag = false;
							}
							returnVal = flag;
						}

					}
				} else if (METHOD_NAME_GET_FILE_INFO.equals(methodName)) {
					// The string id is converted back to long for select.
					log.info("调用 select(" + TCUtil.lv(key) + ") 方法。");
					Map<String, String> data = service
							.select(TCUtil.lv(key)); // 再转为long
					// Maps without VISIT_ADDR are returned unchanged.
					if (data != null && data.containsKey(FileAttributeEnum.VISIT_ADDR.name())) {
						// 补充app server访问路径
						FileUtil.addAppServerPath(data,
								consumerClient.chooseAppServerPath(data
										.get(FileAttributeEnum.VISIT_ADDR.name())));
					}
					returnVal = data;
				} else if (METHOD_NAME_GET_FILE_INFO_BY_USE.equals(methodName)) {
					// The second argument is the use type, converted to int.
					int useType = TCUtil.iv(args[1]); // 文件适用类型和文件的规格
					log.info("调用 select(" + TCUtil.lv(key) + "," + useType + ") 方法。");
					Map<String, String> data = service.selectByUse(
							TCUtil.lv(key), useType);
					if (data != null && data.containsKey(FileAttributeEnum.VISIT_ADDR.name())) {
						// 补充app server访问路径
						FileUtil.addAppServerPath(data,
								consumerClient.chooseAppServerPath(data
										.get(FileAttributeEnum.VISIT_ADDR.name())));
					}
					returnVal = data;
				}
			}
		}
		// Methods with other names never reach the data server, so they return only what the cache
		// held, or null.
		return returnVal;
	}

}
