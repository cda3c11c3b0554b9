package com.galbefen.herorummyapp.api;

/**
 * Receives the game server's answer to one request, mapped onto the response class it is built with.
 */
public abstract class OnResponseListener {

    private final Class<?> responseClass;

    /**
     * Gson maps the response element's JSON onto this class; onResponse gets an instance of it, on
     * the main thread.
     */
    public OnResponseListener(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public abstract void onResponse(Object response);
}
