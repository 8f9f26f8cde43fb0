/*
 * Updates the share dialog's friend list on the UI thread according to the message code. Code 1
 * shows the loaded friends or a placeholder list, code 2 starts a FriendLoader thread, and code 3
 * shows the empty adapter.
 */
package com.talvotra.iceworld;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

final class ListUiHandler extends Handler {

	final WeiboShareDialog owner;
	
	ListUiHandler(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Results are applied only while the current query still equals the loaded one, so
				// a reply for an older search is dropped. A null or zero-length friendItems falls
				// back to emptyItems.
				if (owner.currentQuery.equalsIgnoreCase(owner.loadedQuery)) {
					if (owner.friendItems == null) {
						owner.emptyAdapter = new ArrayAdapter<String>(CarrotFantasy.instance, R.layout.at_listview, owner.emptyItems);
						owner.friendListView.setAdapter(owner.emptyAdapter);
					} else {
						if (owner.friendItems.length > 0) {
							owner.friendListView.setAdapter(owner.new FriendAdapter(CarrotFantasy.instance));
						} else {
							owner.emptyAdapter = new ArrayAdapter<String>(CarrotFantasy.instance, R.layout.at_listview, owner.emptyItems);
							owner.friendListView.setAdapter(owner.emptyAdapter);
						}
					}
				}
				break;
			case 2:
				new Thread(owner.new FriendLoader()).start();
				break;
			case 3:
				owner.friendListView.setAdapter(owner.emptyAdapter);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
	
}
