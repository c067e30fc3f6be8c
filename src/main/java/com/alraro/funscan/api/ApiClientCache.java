/*
 * Builds and sends a cacheable JSON request for the book list that matches a keyword, and passes
 * the resulting JSON to the caller's finish handler. Each keyword's response is cached for 30
 * seconds, and a bundled asset file supplies the initial data.
 */
package com.alraro.funscan.api;

import android.net.Uri;

import com.alraro.funscan.AppConstant;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

public class ApiClientCache implements AppConstant {

	/**
	 * useCacheAnyway and disableCache are handed straight to the request, and requestFinishHandler
	 * receives the data from each finish callback.
	 */
	public static void bookList(boolean useCacheAnyway, boolean disableCache,
			String keyword, final RequestFinishHandler<JsonData> requestFinishHandler) {
		CacheAbleRequestHandler requestHandler = new CacheAbleRequestJsonHandler() {

			@Override
			public void onRequestFail(FailData failData) {
				// TODO 添加自己网络请求错误的处理策略, 以下默认实现, 参考
				super.onRequestFail(failData);
			}

			@Override
			public void onCacheAbleRequestFinish(JsonData data,
					CacheAbleRequest.ResultType resultType, boolean outOfDate) {
				// The result type and the out-of-date flag are dropped here, so the caller cannot
				// tell cached data from fresh data.
				requestFinishHandler.onRequestFinish(data);
			}
		};
		CacheAbleRequest<JsonData> request = new CacheAbleRequest<>(requestHandler);

		request.setUseCacheAnyway(useCacheAnyway);

		// 请求超时时间
		request.setTimeout(1000);

		// 启用缓存
		{
			// 缓存的 key, 每个关键词一份
			String cacheKey = "api/book_list_" + Uri.encode(keyword);

			// 缓存的更新时间, 单位秒
			final long cacheTimeInSec = 30;

			request.setCacheTime(cacheTimeInSec).setCacheKey(cacheKey);
		}

		request.setDisableCache(disableCache);

		// 根据自己的情况, 设置服务器端的 URL 等
		request.getRequestData().setRequestUrl(API_URL);
		request.getRequestData().addQueryData("m", "Api");
		request.getRequestData().addQueryData("a", "book_list");
		// The query carries the raw keyword, and only the cache key uses the encoded form.
		request.getRequestData().addQueryData("keyword", keyword);

		// 初始数据, 取自 assets 中的 json 文件
		request.setAssertInitDataPath("request_init/demo/book-list.json");

		// 最后发起网络请求
		request.send();
	}

}
