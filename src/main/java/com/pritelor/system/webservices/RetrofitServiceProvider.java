/*
 * Supplies Retrofit REST service proxies that send requests through OkHttp clients which accept
 * all cookies. At class load the singleton's constructor picks the shared adapter builder's
 * endpoint, and the static initializer then builds and caches the main service from that builder.
 * The endpoint is a per-domain host read from secure preferences, or a default URL if none is
 * stored. A separate method builds a fresh service for the basic-label flow on each call, with a
 * fixed endpoint and its own client.
 */
package com.pritelor.system.webservices;

import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.ApplicationData;
import com.pritelor.system.utils.GeneralUtils;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * The type Retrofit service provider.
 *
 */
public final class RetrofitServiceProvider {

	/**
	 * Created before the other static initializers run, so its constructor sees
	 * mRestAdapterBuilder still null and builds it.
	 */
	private static final RetrofitServiceProvider INSTANCE = new RetrofitServiceProvider();

	private static RestAdapter.Builder mRestAdapterBuilder;

	/**
	 * Runs after INSTANCE exists, so the builder is already set and the service is built once, at
	 * class load.
	 */
	private static RetrofitService retrofitService = getcallBackServices();
	Boolean isBasicLabelCall = false;

	private RequestInterceptor requestInterceptor = new RequestInterceptor() {
		@Override
		public void intercept(RequestInterceptor.RequestFacade request) {
		}
	};

	/**
	 * Instantiates a new Retrofit service provider.
	 */
	private RetrofitServiceProvider() {
		if (mRestAdapterBuilder == null) {
			initialiseRestAdapterBuilder();
		}
	}

	/**
	 * Gets call back services.
	 *
	 * @return the RetrofitService
	 */
	public static RetrofitService getcallBackServices() {
		// The cached service is reused until setRetrofitService(null) clears it, so changing only
		// the builder has no effect on later calls.
		if (retrofitService == null) {
			if (mRestAdapterBuilder == null) {
				getInstance().initialiseRestAdapterBuilder();
			}
			retrofitService = mRestAdapterBuilder.build().create(RetrofitService.class);
		}

		return retrofitService;
	}

	/**
	 * Gets the Call back service for Basic-label flow
	 *
	 * @return the RetrofitService
	 */
	public static RetrofitService getCallbackForBasicLabel() {

		// Each call gets a new client with its own cookie store, so cookies here are not shared
		// with the main service.
		OkHttpClient okHttpClient = getOkHttpClient();
		CookieManager cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		okHttpClient.setCookieHandler(cookieManager);

		OkClient ok = new OkClient(okHttpClient);

		RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
				.setEndpoint("https://c21.service-host.example/ws/")
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setErrorHandler(new RetroErrorHandler(ApplicationData.getContext()))
				.setClient(ok);

		return restAdapterBuilder.build().create(RetrofitService.class);
	}

	/**
	 * Creates the OkHttpClient used by the rest adapters, relying on the platform's
	 * default certificate and hostname verification.
	 *
	 * @return the ok http client
	 */
	public static OkHttpClient getOkHttpClient() {
		// A new client on every call, so no connection pool or cookie handler is shared between
		// adapters.
		return new OkHttpClient();
	}

	/**
	 * Initialise rest adapter builder.
	 */
	private void initialiseRestAdapterBuilder() {
		OkHttpClient okHttpClient = getOkHttpClient();
		CookieManager cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		okHttpClient.setCookieHandler(cookieManager);

		OkClient ok = new OkClient(okHttpClient);

		Boolean useDefaultEndpoint = true;

		// Without an app context, the preference cannot be read and the default endpoint is used.
		if (AppCacheManager.getInstance().getAppContext() != null) {

			String domainUrl = GeneralUtils.getSecurePrefValues(AppCacheManager.getInstance().getAppContext(),
					"URL_DOMAIN");

			if (!GeneralUtils.isNullObj(domainUrl)) {
				useDefaultEndpoint = false;
				domainUrl = domainUrl.replace("\"", "");
				String endPoint = domainUrl + ".service-host.example/ws/";
				endPoint = "https://" + endPoint;

				mRestAdapterBuilder = new RestAdapter.Builder()
						.setEndpoint(endPoint)
						.setRequestInterceptor(requestInterceptor)
						.setLogLevel(RestAdapter.LogLevel.FULL)
						.setErrorHandler(new RetroErrorHandler(ApplicationData.getContext()))
						.setClient(ok);
			}
		}

		if (useDefaultEndpoint) {
			mRestAdapterBuilder = new RestAdapter.Builder()
					.setEndpoint("https://www.service-host.example/service.php")
					.setRequestInterceptor(requestInterceptor)
					.setLogLevel(RestAdapter.LogLevel.FULL)
					.setErrorHandler(new RetroErrorHandler(ApplicationData.getContext()))
					.setClient(ok);
		}
	}

	/**
	 * Gets instance.
	 *
	 * @return the instance
	 */
	public static RetrofitServiceProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets m rest adapter builder.
	 *
	 * @param mRestAdapterBuilder the m rest adapter builder
	 */
	public static void setmRestAdapterBuilder(RestAdapter.Builder mRestAdapterBuilder) {
		// Takes effect only when getcallBackServices next finds retrofitService null.
		RetrofitServiceProvider.mRestAdapterBuilder = mRestAdapterBuilder;
	}

	/**
	 * Sets retrofit service.
	 *
	 * @param retrofitService the retrofit service
	 */
	public static void setRetrofitService(RetrofitService retrofitService) {
		RetrofitServiceProvider.retrofitService = retrofitService;
	}

}
