/*
 * Gson target for a JSON error body with a numeric status and a message.
 */
package com.pritelor.system.webservices;

import com.google.gson.annotations.SerializedName;

public class RestError {
	@SerializedName("status")
	public int status;
	@SerializedName("message")
	public String message;

}
