package com.pritelor.system.webservices;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} keeps.
 */
public final class GlideOptions extends RequestOptions {
}
