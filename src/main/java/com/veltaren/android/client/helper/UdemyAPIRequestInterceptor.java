/*
 * Adds auth and visit headers to every API request from static fields, so a value set anywhere in
 * the app applies to the next request without rebuilding the adapter.
 */
package com.veltaren.android.client.helper;

import org.apache.commons.lang3.StringUtils;

import retrofit.RequestInterceptor;

public class UdemyAPIRequestInterceptor implements RequestInterceptor {

    public static String visitToken;
    public static String visitorToken;
    public static long visitLastRefreshTime;

    @Override
    public void intercept(RequestFacade request) {
        // A blank value sends no header, so setting a token to null or empty stops it being sent.
        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken)) {
            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
        }
        if (StringUtils.isNotBlank(visitToken)) {
            request.addHeader("X-Visit-Token", visitToken);
        }
        if (StringUtils.isNotBlank(visitorToken)) {
            request.addHeader("X-Visitor-Token", visitorToken);
        }
    }
}
