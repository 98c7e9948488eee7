/*
 * Reads and writes single keys in a Properties file at a fixed path on external storage.
 * getConfigKey loads the whole file on every call and returns the value it finds. The two-argument
 * form maps a missing key and a failed read to the caller's default. setConfigKey loads the file,
 * sets the key and rewrites the whole file, so other keys are kept; nothing is cached between
 * calls.
 */
package ting.com;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class configfile {
	/**
	 * Used by every read and write; no directory is created, so if the parent is missing, writes
	 * end in the FileNotFoundException branch and return false.
	 */
	private static final String ConfigUrl = "/sdcard/ting/config.dat";

	// 配置文件读取
	public static String getConfigKey(String key) {
		try {
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream(ConfigUrl);
			prop.load(in);
			in.close();
			// A missing key returns null here, while a failed read falls through to the empty
			// string below.
			return (String) prop.get(key);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 配置文件读取, def when the key is not set
	public static String getConfigKey(String key, String def) {
		String value = getConfigKey(key);
		return value == null || value.length() == 0 ? def : value;
	}

	public static boolean setConfigKey(String key, String value) {
		Properties props = new Properties();

		try {
			File file = new File(ConfigUrl);

			// The file is fully loaded before the output stream is opened, because opening it
			// truncates the file.
			if (file.exists()) {
				FileInputStream in = new FileInputStream(ConfigUrl);
				props.load(in);
				in.close();
				FileOutputStream out = new FileOutputStream(ConfigUrl);

				Enumeration<?> e = props.propertyNames();

				if (e.hasMoreElements()) {

					while (e.hasMoreElements()) {

						String s = (String) e.nextElement();

						if (!s.equals(key))

							props.setProperty(s, props.getProperty(s));

					}

				}

				props.setProperty(key, value);

				props.store(out, null);
				out.close();

				String mvalue = props.getProperty(key);

				System.out.println(key + " " + mvalue);
			} else {
				// No file yet: a new one is written that holds only this key.
				FileOutputStream foutStream = new FileOutputStream(ConfigUrl,
						false);
				Properties prop = new Properties();
				prop.put(key, value);
				prop.store(foutStream, "");
				foutStream.close();
			}

		} catch (FileNotFoundException e) {
			Log.e("fff", "config.properties Not Found Exception", e);
			return false;
		}catch (IOException e) {
			Log.e("fff", "config.properties IO Exception", e);
			return false;
		}

		return true;
	}
}
