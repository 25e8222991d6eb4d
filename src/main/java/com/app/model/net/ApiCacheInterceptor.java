/*
 * Short-circuits GET requests whose URL has bytes in HttpCacheModel, returning a built JSON
 * response instead of going to the network. Other methods, cache misses and lookup exceptions fall
 * through to chain.proceed.
 */
package com.app.model.net;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiCacheInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		if (request.method().equals("GET")) {
			// 拦截GET请求
			try {
				// The full URL string, query included, is the cache key.
				byte[] data = HttpCacheModel.getInstance().hit(
						request.url().toString());
				if (data != null) {
					return processed(data, request);
				}
			} catch (Exception e) {
				// A failing lookup is only printed, so the request still goes to the network.
				e.printStackTrace();
			}
		}

		return chain.proceed(request);
	}

	private Response processed(final byte[] data, Request request) {
		// 模拟数据请求
		final Source source = Okio.source(new ByteArrayInputStream(data));
		ResponseBody requestBody = new ResponseBody() {

			@Override
			public MediaType contentType() {
				return MediaType.parse("application/json");
			}

			@Override
			public long contentLength() {
				return data.length;
			}

			@Override
			public BufferedSource source() {
				return Okio.buffer(source);
			}
		};

		Response.Builder responseBuilder = new Response.Builder();
		// Status 299 stays in the 2xx range yet differs from 200; DownloadFileHandler, for
		// example, treats it as success but writes nothing for it.
		responseBuilder.code(299);
		responseBuilder.request(request);
		responseBuilder.body(requestBody);
		responseBuilder.protocol(Protocol.HTTP_1_1);
		responseBuilder.message("cache");
		return responseBuilder.build();
	}
}
