package com.garsazo.easydoc.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.easydoc.util.DateUtils;

public class HttpFetcher {
	public static String fetch(String url, HashMap<?, ?> prop) throws Exception {
		String content = "";
		InputStream in = null;
		try {
			StringBuffer param = new StringBuffer();
			for (Iterator<?> iter = prop.keySet().iterator(); iter.hasNext();) {
				 String key = (String) iter.next();
				 String value = (String) prop.get(key);
				 param.append(key + "=" + value + "&");
			}
			
			url = "http://" + url + "?" + param.toString();
			url = DateUtils.replace(url, " ", "%20");
			URL urlObj = new URL(url);
			in = urlObj.openStream();
			int BUFFER_SIZE = 1024 * 10;
			DataInputStream bin = new DataInputStream(new BufferedInputStream(in));
			byte[] buffer = new byte[BUFFER_SIZE];
			int byteread = 0; 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(baos, BUFFER_SIZE);
			while ((byteread = bin.read(buffer, 0, BUFFER_SIZE)) != -1)
                bos.write(buffer, 0, byteread);
            bos.flush();
            bos.close();
            content = baos.toString();
            bin.close();
		} catch (MalformedURLException e) {
			throw new Exception(e);
		} catch (IOException e) {
			throw new Exception(e);
		} finally {
			try {
				// the stream is still null when opening the connection failed
				if (in != null)
					in.close();
			} catch (IOException e) {

			}
		}

		return content;
	}
}
