/*
 * Receives the outcome of a request and ignores every reply, error and I/O failure, so a caller
 * can send a request without reacting to its result.
 */
package com.talvotra.iceworld;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class EmptyWeiboListener implements RequestListener {

	final WeiboShareDialog owner;
	
	EmptyWeiboListener(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onComplete(String response) {

	}

	@Override
	public final void onComplete4binary(ByteArrayOutputStream stream) {

	}

	@Override
	public final void onError(WeiboException e) {

	}

	@Override
	public final void onIOException(IOException e) {

	}

}
