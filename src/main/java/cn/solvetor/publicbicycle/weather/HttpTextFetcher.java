/*
 * Downloads the body of an HTTP URL as one string, reading it line by line and joining the lines
 * without their line breaks.
 */
package cn.solvetor.publicbicycle.weather;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTextFetcher {
	private URL url;
	/**
	 * Kept across calls, so a second fetchText on the same instance returns the earlier text
	 * followed by the new one.
	 */
	StringBuffer content = new StringBuffer();
	String line = null;
	BufferedReader reader = null;
	
	public final String fetchText(String url,Context context){
		try {
            this.url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)this.url.openConnection();	
			reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
			while ((line = reader.readLine()) != null){
				content.append(line);
			}
        }catch(Exception e) {
        	// Any failure to open or read shows a short toast and falls through, so the result is
        	// whatever was read before the error, or empty if nothing was read.
        	Toast.makeText(context, "目前为最新版本", Toast.LENGTH_SHORT).show();
        }finally {
        	try {
                if (reader != null)
                    reader.close();
        	}
        	catch (IOException ex) {
    			Toast.makeText(context, "网络数据异常", Toast.LENGTH_SHORT).show();
        	}
        }
		return content.toString();
	}
}
