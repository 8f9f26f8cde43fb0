/*
 * Shifts the scroll container up by topView's top offset, using a negative top margin, and then
 * requests a relayout.
 */
package com.talvotra.iceworld;

final class ScrollOffsetTask implements Runnable {

	final WeiboShareDialog owner;
	
	ScrollOffsetTask(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.scrollParams.topMargin = -owner.topView.getTop();
		owner.scrollContainer.requestLayout();
	}

}
