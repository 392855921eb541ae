/*
 * Static network helpers: fetch an image from a URL as a bitmap, optionally scaled; read a text
 * resource into a string; and post a form to a fixed mail endpoint. Each one swallows failures and
 * reports them through its return value (a null bitmap, an empty string or false), so callers must
 * check results. Every call does blocking I/O on the calling thread.
 */
package no.welvimex.android.gofootie.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class _Funcs {
	
	public static Bitmap GetBitmapFromURL(URL url) {
		Bitmap Image=null;
		try {
        	// decodeStream returns null for data that is not an image, and that null is returned
        	// as is.
        	InputStream in = url.openConnection().getInputStream();

			Image = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (Exception e) {
        }
		return Image;
	}
    
	public static Bitmap GetScaledBitmapFromURL(URL url, double Scale) {
        Bitmap Image = null, Thumbnail = null;
		try {
        	InputStream in = url.openConnection().getInputStream();
            Image = BitmapFactory.decodeStream(in);
            in.close();
            // Sides are multiplied and truncated, so 200x150 at 0.5 gives 100x75. A null decode
            // makes getWidth throw, and so does a side truncated to 0. Both end in a null result.
            Thumbnail = Bitmap.createScaledBitmap(Image, (int)(Image.getWidth() * Scale), (int)(Image.getHeight() * Scale), false);
            // Only the scaled copy is kept and returned. A scale that keeps the size returns the
            // decoded bitmap itself, which is then kept.
            if (Thumbnail != Image)
                Image.recycle();
		}
		catch (Exception e) {
        }
        return Thumbnail;
    }
	
	public static String DownloadFile(String strURL) {
		String strOutput = "";
		try {
            URL url = new URL(strURL);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(url.openStream()));
            String str;
            while ((str = in.readLine()) != null) {
                // readLine strips line ends, so every line, including the last, gets a "\n"
                // appended.
                strOutput += str + "\n";
            }
            in.close();
                }
            catch (Exception e) {
                try {
                    // A failure returns an empty string, which callers cannot tell apart from an
                    // empty file. String.valueOf guards against a null message.
                    Log.v("EXCEPTION", String.valueOf(e.getMessage()));
                    return "";
                }
                catch (Exception ee) { }
            }
		return strOutput;
	}
	
	public static boolean postData(String replyToAddress, String body) {
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost("http://api.mailer.example/app/sendmail.php");
	    // body must not be null: its length is read outside the try, so a null throws instead of
	    // returning false.
	    Log.v("TEST", "Sending a message of " + body.length() + " characters");
	    try {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        nameValuePairs.add(new BasicNameValuePair("replytoaddress", replyToAddress));
	        nameValuePairs.add(new BasicNameValuePair("subject", "Henvendelse fra Android app"));
	        nameValuePairs.add(new BasicNameValuePair("body", body));
	        // Form-encoding as UTF-8 keeps non-ASCII text in the subject and body intact.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
	        // The response status is not checked, so any reply counts as success. Only an
	        // exception yields false.
	        httpclient.execute(httppost);
	        return true;
	        }	        
	    catch (Exception e) {
	    	return false;
	    }
	}
}
