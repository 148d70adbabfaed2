// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf, not served by any registry): runs the Apache HttpClient request as it is, measuring nothing.
package com.google.firebase.perf.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class FirebasePerfHttpClient {

    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest request, ResponseHandler<T> responseHandler)
            throws IOException {
        return httpClient.execute(request, responseHandler);
    }
}
