package com.velrora.nesteddataset.common;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

public class HessianFactory {

	/**
	 * 创建 Hessian 客户端代理
	 * @param api 服务接口
	 * @param url 服务地址，如 http://localhost:8080/NestedDS/rmi/nesteddataset
	 * @return 实现 api 接口的代理
	 * @throws MalformedURLException
	 */
	public static Object create(Class<?> api, String url) throws MalformedURLException {
		// Each call builds a new factory. The caller casts the result to api.
		return new HessianProxyFactory().create(api, url);
	}
}
