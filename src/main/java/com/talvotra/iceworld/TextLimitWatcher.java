/*
 * Enforces a 140-unit limit on the share text. Before each change it saves the text; after the
 * change it counts the weighted length and shows the remaining count. On overflow it shows a toast
 * and undoes the edit.
 */
package com.talvotra.iceworld;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.talvotra.iceworld.util.StringChecker;

final class TextLimitWatcher implements TextWatcher {

	final WeiboShareDialog owner;
	
	private String previousText;
	private int selectionStart;
	private int selectionEnd;

	TextLimitWatcher(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		int charCount = StringChecker.getWeightedLength(owner.editText.getText().toString());
		// Halves the weighted length and rounds up: 5 gives 5 % 2 + 5 / 2 = 1 + 2 = 3.
		owner.textCount = charCount % 2 + (charCount / 2);
		owner.countView.setText(140 - owner.textCount + "");
		selectionStart = owner.editText.getSelectionStart();
		selectionEnd = owner.editText.getSelectionEnd();
		if (owner.textCount > 140) {
			Toast.makeText(CarrotFantasy.instance, R.string.share_text_toolong, Toast.LENGTH_SHORT).show();
			// With a selection, deletes from one character before its start to its end; otherwise
			// restores the text saved in beforeTextChanged.
			if (selectionStart != selectionEnd) {
				editable.delete(selectionStart - 1, selectionEnd);
				owner.editText.setText(editable);
			} else {
				owner.editText.setText(previousText);
			}
			owner.editText.setSelection(selectionStart);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		previousText = owner.editText.getText().toString();
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {

	}

}
