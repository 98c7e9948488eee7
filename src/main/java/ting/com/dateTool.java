/*
 * Turns timestamps laid out as "EEE MMM dd HH:mm:ss Z yyyy" into "yyyy-MM-dd HH:mm:ss" text,
 * either through SimpleDateFormat or by slicing fixed character positions.
 */
package ting.com;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class dateTool {
	// 微博发贴时间显示转换
	public static String GlwsTime2String(String str) {
		SimpleDateFormat sdf_from = new SimpleDateFormat(
				"EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		SimpleDateFormat sdf_to = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss",
				Locale.ENGLISH);

		// Returned unchanged when parsing fails.
		String s = "错误时间";

		try {
			Date date = sdf_from.parse(str);
			s = sdf_to.format(date);

		} catch (ParseException e) {
		}
		return s;
	}

	public static String GlwsTime2Stringex(String str) {
		String mminfo1 = new String("JanFebMarAprMayJunJulAugSepOctNovDec");
		String mminfo2 = new String("01 02 03 04 05 06 07 08 09 10 11 12");
		
		// Positions assume the fixed layout, e.g. "Tue May 31 17:46:55 +0800 2011" gives month
		// 4-7, day 8-10, time 11-19 and year 26-30.
		CharSequence mm = str.subSequence(4, 7);
		CharSequence dd = str.subSequence(8, 10);
		CharSequence hh = str.subSequence(11, 19);
		CharSequence yy = str.subSequence(26, 30);
		
		if (mm.equals("Sept"))
			mm="sep";
		// Month names and numbers both take three characters per month, so one index serves both:
		// "May" is at 12, giving "05".
		int index=mminfo1.indexOf((String)mm);
		mm = mminfo2.subSequence(index, index+2);
		return yy + "-" + mm + "-" + dd + " " + hh;
	}
}
