/*
 * Turns a Retrofit failure into a plain Exception whose message describes it. The text is picked
 * by checking, in order, for no connectivity, a missing response, HTTP status 408 or 500, and
 * otherwise the message field of the JSON error body. Retrofit uses the returned Throwable in
 * place of the raw RetrofitError.
 */
package com.pritelor.system.webservices;

import android.content.Context;

import com.pritelor.system.R;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.utils.NetworkManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class RetroErrorHandler implements ErrorHandler {

    private final Context ctx;

    public RetroErrorHandler(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        String errorDescription = null;

        // A null cause yields an Exception with a null message.
        if (cause == null) return new Exception(errorDescription);

        // Connectivity is checked first, so while offline the network message wins even when a
        // response did come back.
        if (!NetworkManager.getNetworkManagerInstance().isNetworkAvailable(ctx)) {
            errorDescription = ctx.getString(R.string.network_error);
        } else if (cause.getResponse() == null) {
            errorDescription = ctx.getString(R.string.response_null);
        } else if (cause.getResponse().getStatus() == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
        {
            errorDescription = "Unable to connect to the server. Please try again after some time!";
        }
        else if (cause.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR)
        {

            errorDescription= ctx.getString(R.string.ERR_NETWORK_CONN_CANT_RETRIEVE_DATA);

        }
        else {
            try {
                if (!GeneralUtils.isNullObj(cause.getResponse())) {
                    if (!GeneralUtils.isNullObj(cause.getResponse().getBody())) {
                        // A body held in any other TypedInput type fails this cast and ends in the
                        // catch below.
                        TypedByteArray body = (TypedByteArray)cause.getResponse().getBody();
                        String bodyString = new String(body.getBytes());

                        // For a body such as {"status":422,"message":"Invalid id"}, this yields
                        // "Invalid id". An empty body makes fromJson return null, so reading
                        // message throws and the catch sets the generic text.
                        errorDescription = new Gson().fromJson(bodyString, RestError.class).message;

                    }else{
                        return new Exception("No Fields");
                    }
                } else {
                    return new Exception("No Fields");
                }
            } catch (Exception ex) {

                try
                {
                    ex.printStackTrace();
                    errorDescription = "Network Error Exception";
                }
                catch (Exception ex1)
                {
                    errorDescription = "Unknown Error";
                }

            }
        }

        return new Exception(errorDescription);
    }
}
