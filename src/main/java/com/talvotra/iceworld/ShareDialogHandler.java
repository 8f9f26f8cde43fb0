/*
 * Maps message codes from the share flow to UI effects on the owning SinaShareDialog: toasts,
 * closing its progress dialog or the dialog itself, cancelling its timeout timer and starting
 * Weibo authorization. When a share ends, it calls ShareHelper.snsGiveNest if isSns is set and
 * clears ShareHelper.needSend. Any exception in a case is swallowed, so a failing step silently
 * skips the steps after it.
 */
package com.talvotra.iceworld;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvotra.iceworld.util.NetworkHelper;

final class ShareDialogHandler extends Handler {

	ShareDialogHandler(SinaShareDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 100:
				Toast.makeText(CarrotFantasy.instance, (String) message.obj, Toast.LENGTH_SHORT).show();
				if (owner.progressDialog.isShowing())
					owner.progressDialog.dismiss();
				break;

			// 101 starts authorization and also sends code 2 to CarrotFantasy.shareHandler,
			// whereas 102 only authorizes.
			case 101:
				owner.weiboAuth.anthorize(new SinaShareDialog.SinaAuthListener());
				Message message1 = new Message();
				message1.what = 2;
				CarrotFantasy.shareHandler.sendMessage(message1);
				if (owner.progressDialog.isShowing())
					owner.progressDialog.dismiss();
				break;

			case 102:
				owner.weiboAuth.anthorize(new SinaShareDialog.SinaAuthListener());
				if (owner.progressDialog.isShowing())
					owner.progressDialog.dismiss();
				break;

			case 4098:
				owner.dismiss();
				if (SinaShareDialog.isSns) {
					ShareHelper.snsGiveNest();
				}
				ShareHelper.needSend = false;
				break;

			// 4097, 4100 and any unknown code are ignored.
			case 4097:
			case 4100:
			default:
				break;

			case 4099:
				String screenName = (String) message.obj;
				owner.screenNameView.setText(screenName);
				break;

			case 4101:
				Toast.makeText(CarrotFantasy.instance, R.string.share_please_login, Toast.LENGTH_SHORT).show();
				break;

			// Unlike 4098, this path also cancels the timeout timer; CancelClickListener's 0x1006
			// equals 4102.
			case 4102:
				owner.progressDialog.dismiss();
				owner.timeoutTimer.cancel();
				owner.dismiss();
				if (SinaShareDialog.isSns) {
					ShareHelper.snsGiveNest();
				}
				ShareHelper.needSend = false;
				break;

			case 4103:
				owner.shareTask.stop();
				// A timeout that arrives after the progress dialog has closed only stops
				// shareTask. Otherwise the first timeout offers a retry, and a later one just
				// shows a toast.
				if (owner.progressDialog.isShowing()) {
					owner.progressDialog.dismiss();
					if (!owner.retried)
						owner.showRetryDialog(CarrotFantasy.instance);
					else
						Toast.makeText(CarrotFantasy.instance, R.string.share_timeover, Toast.LENGTH_SHORT).show();
				}
				break;

			case 4113:
				owner.progressDialog.dismiss();
				owner.timeoutTimer.cancel();
				String error = (String) message.obj;
				// retried chooses between a plain failure toast and an error dialog showing
				// message.obj.
				if (owner.retried)
					Toast.makeText(CarrotFantasy.instance, R.string.share_fail, Toast.LENGTH_SHORT).show();
				else
					owner.showErrorDialog(CarrotFantasy.instance, error);
				System.gc();
				break;

			case 4114:
				NetworkHelper.handleNetworkError(CarrotFantasy.instance);
				if (SinaShareDialog.isSns) {
					ShareHelper.snsGiveNest();
				}
				break;

			case 4116:
				int count = message.arg1;
				// arg1 carries the count placed into the share_char_over format string.
				String text = CarrotFantasy.instance.getResources().getString(R.string.share_char_over, count);
				Toast.makeText(CarrotFantasy.instance, text, Toast.LENGTH_SHORT).show();
				break;

			case 4105:
				owner.timeoutTimer.cancel();
				// Both branches do the same steps in a different order, then send code 38 to
				// CarrotFantasy.shareHandler.
				if (!owner.retried) {
					Toast.makeText(CarrotFantasy.instance, R.string.share_success, Toast.LENGTH_SHORT).show();
					owner.dismiss();
					if (SinaShareDialog.isSns) {
						ShareHelper.snsGiveNest();
					}
					ShareHelper.needSend = false;
					owner.progressDialog.dismiss();
				} else {
					Toast.makeText(CarrotFantasy.instance, R.string.share_success, Toast.LENGTH_SHORT).show();
					owner.dismiss();
					owner.progressDialog.dismiss();
					if (SinaShareDialog.isSns) {
						ShareHelper.snsGiveNest();
					}
					ShareHelper.needSend = false;
				}
				Message msg = new Message();
				msg.what = 38;
				CarrotFantasy.shareHandler.sendMessage(msg);

				break;

			case 4121:
				// The token value is read and discarded before the user info is reloaded.
				SinaShareDialog.accessToken.getToken();
				owner.loadUserInfo();
				break;
			}


		} catch (Exception exception) {
		}
	}

	final SinaShareDialog owner;
}
