/*
 * Holds the API's base URL settings and the bearer token, which the request interceptor adds to
 * each request when it is not blank.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {

    /**
     * The system property that holds the API's base URL; tests and the start point it at 127.0.0.1.
     */
    public static final String API_URL_PROPERTY = "veltaren.api.url";
    public static final String DEFAULT_API_URL = "https://www.veltaren.com";

    public static String bearerToken;
}
