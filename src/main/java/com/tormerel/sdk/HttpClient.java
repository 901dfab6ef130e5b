/*
 * Sends a raw POST body to a URL and returns the reply bytes. A non-200 reply is retried, and the
 * request switches once between the two configured hosts. postBytes opens a fresh connection for
 * each attempt and writes the bytes with a JSON content type. It passes a 200 reply stream to
 * readBytes, which drains it into an array. The static useBackupHost flag records which host the
 * last switch moved to, and every call shares it.
 */
package com.tormerel.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient{
	/**
	 * Flipped on each host switch in postBytes and never reset, so it records which host the last
	 * switch chose. The next switch in any later call goes the opposite way.
	 */
	public static boolean useBackupHost;
    public static byte[] postBytes(String url,byte[] params){
    	HttpURLConnection connection = null;
    	byte[] results=null;
    	try{
    		int retryCount = 0;
    		boolean tryBackup=false;
    		while(true){
	            try{
		            URL requestUrl = new URL(url);
		            connection = (HttpURLConnection) requestUrl.openConnection();
		            connection.setDoInput(true);
		            connection.setDoOutput(true);
		            connection.setRequestMethod("POST");
		            connection.setRequestProperty("Content-Type", "application/json");
		            connection.setRequestProperty("Charset", "utf-8");
		            
		            LogUtil.logDebugObject("connection = "+connection.toString());
		            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		            out.write(params);
		            out.flush();
		            out.close();
		            
		            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		            	  results = readBytes(connection.getInputStream());
		            	  break;
		            } else {
		            	LogUtil.logDebugObject("post connection failed. code:" +connection.getResponseCode());
		            	connection.disconnect();
		            	 retryCount++;
				         // Worked case: three failed replies on the first host bring retryCount to
				         // 3, so the URL is rewritten and retryCount is reset. Three more failures
				         // find tryBackup set and break. That makes at most six POSTs with five
				         // 2-second pauses, and the method returns null.
				         if(retryCount>2){
				        	 if(tryBackup)
				        		 break;
				        	 tryBackup=true;
				        	 if(!useBackupHost){
				        		 useBackupHost=true;
				        		 url=url.replace(AppConfig.baseUrl,AppConfig.logBaseUrl);
				        	 }else{
				        		 useBackupHost=false;
				        		 url=url.replace(AppConfig.logBaseUrl,AppConfig.baseUrl);
				        	 }
				        	 retryCount=0;
				         }
				         try {
				        	 Thread.sleep(1000*2);//线程睡眠 避免一直发送请求
				         } catch (InterruptedException e) {
				        	 return null;
				         }
		            }
	            }catch(Exception ex){
	        		// Any URL or I/O error ends the loop at once without retrying, so the method
	        		// returns the current results, which is null.
	        		ex.printStackTrace();
	                break;
	        	}
    		}
        }finally {
    	    if (connection != null) {
    	        connection.disconnect();
    	    }
    	}
		return results;
	}
    
    public static final byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        final int BUFFER_SIZE = 100;
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int count = inputStream.read(buffer, 0, BUFFER_SIZE);
            // read returns -1 at end of stream, so the loop stops there.
            if (count <= 0) {
                break;
            }
            byteStream.write(buffer, 0, count);
        }

        return byteStream.toByteArray();
    }
}
