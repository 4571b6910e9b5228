/*
 * Shows a request error's message in a long toast over FirstFbActivity.activity, so it must run on
 * the UI thread, for example through runOnUiThread.
 */
package com.briveria.fbphotoeditor;

import android.widget.Toast;

import com.facebook.FacebookRequestError;

class RequestErrorToast implements Runnable{
private final FacebookRequestError error;
RequestErrorToast(FacebookRequestError error){this.error = error;}
@Override
public void run() {
    // The empty-string prefix turns a null message into the text "null" instead of failing.
    Toast.makeText(FirstFbActivity.activity, ""+error.getErrorMessage(), Toast.LENGTH_LONG).show();
}}
