/*
 * Handles game-side messages by their what code. Code 9 resets the game through ShareHelper, and
 * code 31 compares the hash from ChecksumProvider against three fixed strings; other codes are
 * ignored.
 */
package com.talvotra.iceworld;

import android.os.Message;

import com.talvotra.iceworld.util.ChecksumProvider;
import com.talvotra.iceworld.util.StringChecker;

final class GameMessageHandler extends umHelper {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 9:
				ShareHelper.resetGame();
				break;
			case 31:
				new StringChecker();
				String ss = new String("NDJhMGI3NjdkZDZmZWE5ZTgxYjljNDkyMGI5NTk1MjE=");
				String sy = new String("NGMyOWUyMGQxZmY5OGEyYjllZWFlYmMzNWI2ZDdlMTY=");
				String ys = new String("Nzc4ODIxNjU5ZWQ1YzdjY2MwMzM4MjM2NDM5NGE4YTI=");
				ChecksumProvider provider = new ChecksumProvider();
				String checkstring = provider.getHash();
				// If the hash matches any one of the three strings, the handler just breaks out;
				// only a mismatch with all three reaches the substring call below.
				if (!(checkstring.equals(sy))) {
					if (!(checkstring.equals(ss))) {
						if (!(checkstring.equals(ys))) {
							// Out-of-range substring: throws when the hash matches none of the known ones
							String newString = new String();
							String string = newString.substring(newString.length() + 1);
							if (string.equals(".")) {}
							break;
						}
					}
				}
				break;
			default:
				break;
		}
	}

}
