/*
 * Downloads the resource at a URL into a local file on its own thread. It opens a connection,
 * deletes any existing file at the target path, and then copies the response stream into a new
 * file in 1024-byte chunks until the end of the stream. Failures are printed and swallowed, so the
 * thread that started it gets no signal of success or failure.
 */
package com.talvotra.iceworld;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

final class FileDownloadThread extends Thread {

	final String url;
	final String path;

	FileDownloadThread(String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	public final void run() {

		try {
			URL url = new URL(this.url);
			OutputStream output = null;
			URLConnection con = url.openConnection();
			int lengthOfFile = con.getContentLength();
			InputStream is = con.getInputStream();
			int writedLength = 0;
			File file = new File(path);
			if (is != null) {
				if (file.exists()) {
					file.delete();
				}
				byte[] arr = new byte[1024];
				output = new FileOutputStream(file);
				int ch;
				while ((ch = is.read(arr)) != -1) {
					output.write(arr, 0, ch);
					writedLength += ch;
					if (writedLength > (lengthOfFile / 20)) {
						writedLength = 0;
					}
				}
			}
			output.close();
			is.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
