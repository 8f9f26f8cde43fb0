/*
 * Routes main-handler messages to UI and SDK work by their what code: sharing, toasts, ad display,
 * reset dialogs, pay-channel setup and payment, a progress spinner, weibo login and logout, and
 * pay-result reporting. Some cases forward work by posting another message: 28 posts 30 to
 * shareHandler, and 30 posts 31 to umHandler. The order of that work therefore depends on the
 * message queues. The type of msg.obj is fixed for each code: a String for 4, 5 and 27, and a
 * String array for 15, 16, 18, 26 and 36.
 */
package com.talvotra.iceworld;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.talvotra.iceworld.util.NetworkHelper;

final class MainMessageHandler extends ShareHelper {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				CarrotFantasy.shareHandler.ShareToSina();
				break;
			case 1:
				ShareToTencent();
				break;
			case 4:
				String str = (String) msg.obj;
				// The literal "noNet" shows the network notice instead of text; any other string
				// is shown as a long toast as it is.
				if (str.equalsIgnoreCase("noNet")) {
					NetworkHelper.showNetworkNotice(CarrotFantasy.instance);
				} else {
					Toast.makeText(CarrotFantasy.instance, str, Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				AdHelper.showADView((String) msg.obj);
				break;
			case 7:
				CarrotFantasy.resetDialog = new AlertDialog.Builder(CarrotFantasy.instance).setTitle(R.string.reset_title).setMessage(R.string.reset_message).setPositiveButton(R.string.reset_reset, CarrotFantasy.resetListener).setNeutralButton(R.string.reset_cancel, null).create();
				CarrotFantasy.resetDialog.show();
				break;
			case 8:
				resetGame();
				break;
			case 14:
				new AlertDialog.Builder(CarrotFantasy.instance).setTitle(R.string.i9100_title).setMessage(R.string.i9100_massage).setNegativeButton(R.string.i9100_OK, null).create().show();
				break;
			case 12:
				NetworkHelper.showNetworkNotice(CarrotFantasy.instance);
				if (WeiboShareDialog.shouldGiveNest == true) {
					snsGiveNest();
				}
				break;
			case 13:
				Toast.makeText(CarrotFantasy.instance, R.string.downloading, Toast.LENGTH_SHORT).show();
				break;
			case 15:
				// Array layout: [0] theme, [1] amount, [2] props, [3] content, [4] request code,
				// [5] type. Elements 0, 1 and 4 must parse as integers, or parseInt throws.
				String[] s = (String[]) msg.obj;
				CarrotFantasy.payTheme = Integer.parseInt(s[0]);
				int money = Integer.parseInt(s[1]);
				String props = s[2];
				String content = s[3];
				String type = s[5];
				int payRequestCode = Integer.parseInt(s[4]);
				PayHelper.startPay(payRequestCode, money, props, content, type, CarrotFantasy.payTheme);
				break;
			case 16:
				String[] egamePay = (String[]) msg.obj;
				CarrotFantasy.payTheme = Integer.parseInt(egamePay[0]);
				String payNum = egamePay[1];
				PayHelper.goEgamePay(payNum);
				break;
			case 17:
				// Any exception from ad setup is caught and dropped here, so it does not escape
				// the handler.
				try {
					AdHelper.initAD();
				} catch (Exception e) {
				}
				break;
			case 18:
				String[] cuccPay = (String[]) msg.obj;
				CarrotFantasy.payTheme = Integer.parseInt(cuccPay[0]);
				String cuccPayNum = cuccPay[1];
				PayHelper.goCuccPay(cuccPayNum);
				break;

			case 19:
				CarrotFantasy.progressDialog = new ProgressDialog(CarrotFantasy.instance);
				CarrotFantasy.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CarrotFantasy.progressDialog.setCancelable(false);
				CarrotFantasy.progressDialog.show();
				break;

			case 20:
				if (CarrotFantasy.progressDialog != null && CarrotFantasy.progressDialog.isShowing()) {
					CarrotFantasy.progressDialog.dismiss();
				}
				break;
			case 23:
				CarrotFantasy.shareHandler.WeiboOauth_ing();
				break;
			case	24:
				CarrotFantasy.shareHandler.revokeOauth_ing();
				break;

			case 25:
				Toast.makeText(CarrotFantasy.instance, R.string.sina_login_out ,Toast.LENGTH_SHORT).show();
				break;
			case 26:
				String[] cucc = (String[]) msg.obj;
				PayHelper.goinitCucc_pay(cucc[0], cucc[1], cucc[2], cucc[3],  cucc[4], cucc[5]);
				break;
			case 27:
				String appid = (String) msg.obj;
				PayHelper.goInit_ipay(appid);
				break;
			case 28:
				//初始化爱贝
				Message m = new Message();
				m.what = 30;
				CarrotFantasy.shareHandler.sendMessage(m);
				new Thread(new PayInitTask(this)).start();
				break;
			case 29:
				PayHelper.init_cmcc();
				break;
			case 30:
				Message m1 = new Message();
				m1.what = 31;
				CarrotFantasy.umHandler.sendMessage(m1);
				break;
			case 36:
				String[] wxShare = (String[]) msg.obj;
				shareToWX_Go(wxShare[0], wxShare[1]);
				break;
			case 37:
				// Reports the stored outcome only while a payment is in progress and reports
				// failure otherwise; both flags are then cleared, so the next result starts from
				// false.
				if (PayHelper.isPaying == true) {
					bbs(PayHelper.isPaySuccess, CarrotFantasy.payTheme);
					
				}else {
					bbs(false, CarrotFantasy.payTheme);
					
				}
				PayHelper.isPaying = false;
				PayHelper.isPaySuccess = false;
				break;
			case 38:
				setWeiboShare();
				break;
			default:
				break;
		}
	}
}
