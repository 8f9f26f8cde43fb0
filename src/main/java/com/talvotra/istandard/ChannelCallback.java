/*
 * Callback pair through which channel code reports success or failure with a code and a message.
 */
package com.talvotra.istandard;

public interface ChannelCallback {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
