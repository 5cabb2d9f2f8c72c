/*
 * Computes MD5 digests of files, streams and UTF-8 strings as 32 lowercase hex characters, and
 * returns null when hashing fails. The File overload opens a stream and passes it to the
 * InputStream overload. The InputStream overload reads until end of stream and closes the stream
 * itself.
 */
package com.zalnotra.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static String byteArrayToHex(byte[] byteArray) {

		char[] resultCharArray = new char[byteArray.length * 2];

        for(int i=0,j=0;i<byteArray.length;i++){
			byte b = byteArray[i];
			// The byte is promoted to a sign-extended int, and & 0xf keeps only the four wanted
			// bits. For example, 0xAB (-85) gives 'a' and then 'b'.
			resultCharArray[j++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[j++] = hexDigits[b & 0xf];
		}
		return new String(resultCharArray);
	}
	
	public static String md5(File file) {
		String hashCode = null;
		try {
			// Directories and missing paths print a message to standard error and return null.
			if (file.isFile()) {
				FileInputStream fileinputstream = new FileInputStream(file);
				hashCode = md5(fileinputstream);
				fileinputstream.close();
			} else {
				System.err
						.println("文件" + file.getAbsolutePath() + "不存在或者不是文件");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hashCode;
	}
	
	public static String md5(InputStream inputStream)  {
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len = 0;
			
			// The stream is read in chunks of at most 1024 bytes, and each chunk is fed to the
			// digest.
			while((len = inputStream.read(buffer)) != -1){
				messagedigest.update(buffer, 0 ,len);
			}
			
			// The caller's stream is closed here, so it cannot be read again after this call.
			inputStream.close();
			
			return byteArrayToHex(messagedigest.digest());
		} catch (NoSuchAlgorithmException | FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String md5(String text) {
		if(text == null){
			return null;
		}
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			// Any exception, including an unsupported encoding, is swallowed and gives null.
			messagedigest.update(text.getBytes("utf-8"));
			return byteArrayToHex(messagedigest.digest());
		} catch (Exception e) {
		}
		return null;
	}
}
